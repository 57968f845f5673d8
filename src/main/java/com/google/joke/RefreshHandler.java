/*
 * Handles a refresh message. An obj of "1" redraws the cached "笑话" adapter; any other value clears
 * the night-mode flag. Exceptions, including a null obj, are printed and swallowed.
 */
package com.google.joke;

import android.os.Handler;
import android.os.Message;

import com.google.joke.adapter.JokePageHost;

class RefreshHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.obj.toString().equals("1")) {
				if (JokeHomeActivity.adapterCache.get("笑话") != null) {
					((JokePageHost) JokeHomeActivity.adapterCache.get("笑话"))
							.notifyDataSetChanged();
				}
			} else {
				JokeHomeActivity.setNightModeFlag(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
