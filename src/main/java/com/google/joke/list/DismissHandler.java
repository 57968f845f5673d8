/*
 * Main-thread handler that, on any message, closes the owner's loading dialog if one has been
 * created.
 */
package com.google.joke.list;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final PositionHolder owner;
	DismissHandler(PositionHolder positionHolder) {
		owner = positionHolder;
	}
	
	public void handleMessage(Message msg) {
		if (owner.loadingDialog != null){
			owner.loadingDialog.dismiss();
		}
	}
   }
