package com.google.joke.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

/**
 * Opens the content page for the right item of a row; same format as the left listener.
 */
class ShihuaRightClickListener
  implements View.OnClickListener
{
  final ShihuaListAdapter host;
  private final RelativeLayout layout;

  ShihuaRightClickListener(ShihuaListAdapter paramShihuaListAdapter, RelativeLayout paramRelativeLayout)
  {
    this.host = paramShihuaListAdapter;
    this.layout = paramRelativeLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    AppState.currentItem = (arrayItem)this.layout.getTag();
    arrayItem localarrayItem1 = (arrayItem)this.layout.getTag();
    // Item fields joined with '^' for the content page
    String str1 = String.valueOf(localarrayItem1.id) + "^" + localarrayItem1.title + "^" + localarrayItem1.date + "^" + localarrayItem1.extra + "^" + 61 + "^" + localarrayItem1.typeName + "^" + this.host.source + "^";
    // Unknown source names leave the click without effect.
    if (this.host.sourceActivity.equals("jokeActivity"))
    {
      JokeHomeActivity localJokeHomeActivity2 = JokeHomeActivity.instance;
      String str2 = str1;
      localJokeHomeActivity2.loadData("com.google.joke.activity.Activity_Content", str2);
      return;
    }
    if (this.host.sourceActivity.equals("Activity_Sort"))
    {
      Activity_Sort localActivity_Sort = Activity_Sort.instance;
      String str3 = str1;
      localActivity_Sort.loadData("com.google.joke.activity.Activity_Content", str3);
    }
  }
}
