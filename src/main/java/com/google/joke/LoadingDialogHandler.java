package com.google.joke;

import android.os.Handler;
import android.os.Message;

import com.google.joke.dialog.LoadingDialog;

/** 加载进度条*/
class LoadingDialogHandler extends Handler {

	/**
	 * Builds a new dialog on each message, replacing the reference held in loadingDialog; an older
	 * dialog still showing is dismissed first, so that one dismiss message closes them all.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (JokeHomeActivity.loadingDialog != null) {
			JokeHomeActivity.loadingDialog.dismiss();
		}
		JokeHomeActivity.loadingDialog = new LoadingDialog(JokeHomeActivity.activity);// 实例化一个LoadingDialog
		JokeHomeActivity.loadingDialog.setMessage("加载中，请稍后...");// 设置文字
		JokeHomeActivity.loadingDialog.show();// 进度条显示

	}

}
