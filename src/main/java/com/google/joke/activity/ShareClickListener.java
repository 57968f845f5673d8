/*
 * Sends the item captured when the content screen opened to JokeHomeActivity.shareHandler, but
 * only for clicks on the view whose id is content_iv_fenxiang.
 */
package com.google.joke.activity;

import android.os.Message;
import android.view.View;

import com.google.joke.JokeHomeActivity;
import com.google.joke.util.ResourceUtil;

class ShareClickListener implements View.OnClickListener{
	final Activity_Content content;

	ShareClickListener(Activity_Content content){
		this.content = content;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(Activity_Content.activity, "id", "content_iv_fenxiang")) {
			Message msg = Message.obtain();
			msg.obj = content.item;
			JokeHomeActivity.shareHandler.sendMessage(msg);
		}

	}

}
