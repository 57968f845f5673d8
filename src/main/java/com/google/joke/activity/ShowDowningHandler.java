/*
 * Shows the downing progress view in the content screen's host activity; any failed lookup or cast
 * is printed and ignored, so nothing changes.
 */
package com.google.joke.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.joke.util.ResourceUtil;

class ShowDowningHandler extends Handler{
	public void handleMessage(Message msg) {
		try {
			RelativeLayout downing = (RelativeLayout) Activity_Content.activity.findViewById(ResourceUtil.getResourceId(Activity_Content.activity, "id", "downing"));
			downing.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
