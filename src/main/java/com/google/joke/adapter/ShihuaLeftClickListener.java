/*
 * Opens the content page for the left cell of a two-item row. The arrayItem tagged on the layout
 * captured at construction, not the clicked view, becomes AppState.currentItem. It is sent as a
 * '^'-joined string to the activity that sourceActivity names. It matches ShihuaRightClickListener
 * apart from the cell it serves.
 */
package com.google.joke.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

class ShihuaLeftClickListener
  implements View.OnClickListener
{
  final ShihuaListAdapter host;
  private final RelativeLayout layout;

  ShihuaLeftClickListener(ShihuaListAdapter adapter, RelativeLayout layout)
  {
    this.host = adapter;
    this.layout = layout;
  }

  @Override
  public void onClick(View view)
  {
    AppState.currentItem = (arrayItem)this.layout.getTag();
    arrayItem item = (arrayItem)this.layout.getTag();
    // Item fields joined with '^' for the content page
    String data = item.id + "^" + item.title + "^" + item.date + "^" + item.extra + "^" + 61 + "^" + item.typeName + "^" + this.host.source + "^";
    if (this.host.sourceActivity.equals("jokeActivity"))
    {
      JokeHomeActivity.instance.loadData("com.google.joke.activity.Activity_Content", data);
      return;
    }
    if (this.host.sourceActivity.equals("Activity_Sort"))
    {
      Activity_Sort.instance.loadData("com.google.joke.activity.Activity_Content", data);
    }
  }
}
