/*
 * Opens the content screen for a clicked row. It stores the row's tagged item in AppState, builds
 * a caret-separated record and passes it to loadData on the screen named by the adapter's
 * sourceActivity. Other names do nothing.
 */
package com.google.joke.adapter;

import android.view.View;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

class ItemClickListener implements View.OnClickListener{
	final YouquListAdapter host;

	ItemClickListener(YouquListAdapter adapter){
		this.host = adapter;
	}
	@Override
	public void onClick(View v) {
		AppState.currentItem = (arrayItem) v.getTag();
		arrayItem item = (arrayItem)v.getTag();
		/*传给详情页的数据，以^分隔*/
		String data = item.id + "^" + item.title + "^" + item.date + "^" +item.from+"^"+"61"+"^"+item.extra+"^"+host.source+"^";
		if (host.sourceActivity.equals("jokeActivity")) {
			JokeHomeActivity.instance.loadData("com.google.joke.activity.Activity_Content", data);
		}else if (host.sourceActivity.equals("Activity_Sort")) {
			Activity_Sort.instance.loadData("com.google.joke.activity.Activity_Content", data);
			
		}

	}

}
