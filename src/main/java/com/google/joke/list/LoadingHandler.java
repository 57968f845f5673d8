/*
 * On any message, creates and shows a fresh loading dialog on the owner's activity, storing it
 * where DismissHandler can find it.
 */
package com.google.joke.list;

import android.os.Handler;
import android.os.Message;

import com.google.joke.dialog.LoadingDialog;

class LoadingHandler extends Handler{
	final PositionHolder owner;
	LoadingHandler(PositionHolder positionHolder) {
		owner = positionHolder;
	}
	public void handleMessage(Message msg) {
		owner.loadingDialog = new LoadingDialog(owner.activity);
		owner.loadingDialog.setMessage("加载中，请稍后...");
		owner.loadingDialog.show();
	}
}
