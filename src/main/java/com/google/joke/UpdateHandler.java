/*
 * Runs JokeHomeActivity.updateData on each message, printing and swallowing any exception.
 */
package com.google.joke;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		try {
			JokeHomeActivity.updateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
