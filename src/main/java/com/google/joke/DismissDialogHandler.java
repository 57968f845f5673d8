/*
 * Closes the shared JokeHomeActivity loading dialog on any message, doing nothing when no dialog
 * exists.
 */
package com.google.joke;

import android.os.Handler;
import android.os.Message;

/** 取消进度条*/
class DismissDialogHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (JokeHomeActivity.loadingDialog != null) {
			JokeHomeActivity.loadingDialog.dismiss(); // 显示完成之后取消进度条
		}
	}

}
