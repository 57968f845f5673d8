package com.google.joke;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.joke.item.arrayItem;

/**
 * Shares the item it is sent, its title and its summary where it has one, through the system
 * chooser.
 */
class ShareHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		try {
			arrayItem item = (arrayItem) msg.obj;
			// An item with an empty summary shares its title alone; otherwise the title and
			// summary go on two lines.
			String text = item.summary.equals("") ? item.title : item.title + "\n" + item.summary;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, item.title);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			JokeHomeActivity.activity.startActivity(Intent.createChooser(intent, "分享"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
