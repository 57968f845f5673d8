/*
 * Passes a fetched list to Activity_Content.showList, reusing the current list when the message
 * carries none. With neither, nothing happens, and exceptions are printed.
 */
package com.google.joke.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ContentUpdateHandler extends Handler{
	public void handleMessage(Message msg) {
		try {
			ArrayList arrayList = null;
			if (msg.obj!=null) {
				arrayList = (ArrayList) msg.obj;
			}
			if (arrayList==null&&Activity_Content.list!=null) {
				arrayList = Activity_Content.list;
			}
			if (arrayList!=null) {
				Activity_Content.showList(arrayList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
