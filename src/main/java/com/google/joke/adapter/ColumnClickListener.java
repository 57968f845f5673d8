/*
 * Opens the second-level list for one category. A tap builds name^科普, for example 物理^科普, and
 * passes it with the Activity_Sort class name to JokeHomeActivity.loadData.
 */
package com.google.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.google.joke.JokeHomeActivity;

class ColumnClickListener implements OnClickListener {
	final ColumnAdapter host;
	private final String columnName;

	ColumnClickListener(ColumnAdapter host, String columnName) {
		this.host = host;
		this.columnName = columnName;

	}

	@Override
	public void onClick(View v) {
		String data = this.columnName + "^" + "科普";

		JokeHomeActivity.instance.loadData("com.google.joke.activity.Activity_Sort",
				data);// 二级目录
	}
}
