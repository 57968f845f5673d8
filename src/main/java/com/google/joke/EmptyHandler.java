/*
 * A Handler that ignores every message; handleMessage has an empty body.
 */
package com.google.joke;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
	}

}
