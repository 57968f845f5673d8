package com.google.joke.adapter;

import android.view.View;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

/**
 * Opens the content page for the tapped row's item.
 */
class NewTypeItemClickListener
  implements View.OnClickListener
{
  final NewTypeListAdapter host;

  NewTypeItemClickListener(NewTypeListAdapter paramNewTypeListAdapter)
  {
    this.host = paramNewTypeListAdapter;
  }

  @Override
  public void onClick(View paramView)
  {
    // The view's tag must be the arrayItem set in getView.
    AppState.currentItem = (arrayItem)paramView.getTag();
    arrayItem localarrayItem1 = (arrayItem)paramView.getTag();
    // Item fields joined with '^' for the content page
    String str1 = String.valueOf(localarrayItem1.id) + "^" + localarrayItem1.title + "^" + localarrayItem1.date + "^" + localarrayItem1.extra + "^" + 61 + "^" + localarrayItem1.typeName + "^" + this.host.source + "^";
    // Only "jokeActivity" and "Activity_Sort" are handled; other sources ignore the click.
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
