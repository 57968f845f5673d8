package com.google.joke;

import android.os.Handler;
import android.os.Message;

import com.google.joke.dialog.LoadingDialog;

/** 加载进度条*/
class LoadingDialogHandler extends Handler {

	/**
	 * Builds a new dialog on each message, replacing the reference held in config; an older dialog
	 * still showing is not dismissed here.
	 */
	@Override
	public void handleMessage(Message msg) {
		JokeHomeActivity.config = new LoadingDialog(JokeHomeActivity.activity);// 实例化一个LoadingDialog
		JokeHomeActivity.config.setMessage("加载中，请稍后...");// 设置文字
		JokeHomeActivity.config.show();// 进度条显示

	}

}
