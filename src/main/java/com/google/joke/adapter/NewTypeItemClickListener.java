/*
 * Opens the content page for a tapped list row. The arrayItem stored as the row's tag becomes
 * AppState.currentItem, and its fields are joined into a '^'-separated string. That string goes to
 * whichever activity instance matches the adapter's sourceActivity, and any other sourceActivity
 * value does nothing.
 */
package com.google.joke.adapter;

import android.view.View;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

class NewTypeItemClickListener
  implements View.OnClickListener
{
  final NewTypeListAdapter host;

  NewTypeItemClickListener(NewTypeListAdapter adapter)
  {
    this.host = adapter;
  }

  @Override
  public void onClick(View view)
  {
    AppState.currentItem = (arrayItem)view.getTag();
    arrayItem item = (arrayItem)view.getTag();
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
