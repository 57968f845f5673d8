/*
 * On any message, scrolls the owner's list back to its saved position through restorePosition.
 */
package com.google.joke.list;

import android.os.Handler;
import android.os.Message;

class RestoreHandler extends Handler{
	final PositionHolder owner;
	RestoreHandler(PositionHolder positionHolder) {
		owner = positionHolder;
	}
	public void handleMessage(Message msg) {
		owner.restorePosition();
	}
}
