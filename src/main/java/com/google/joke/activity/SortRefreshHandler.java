/*
 * Redraws the sort screen's loader for any message; the message contents are ignored.
 */
package com.google.joke.activity;

import android.os.Handler;
import android.os.Message;

class SortRefreshHandler extends Handler{
	public void handleMessage(Message msg) {
		try {
			Activity_Sort.loader.showItems(null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
