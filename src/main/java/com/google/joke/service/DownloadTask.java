package com.google.joke.service;

import android.os.Message;

import com.google.joke.util.AppState;

class DownloadTask implements Runnable {
		final DolAppService owner;

		DownloadTask(DolAppService service) {
			owner = service;
		}
		
		public void run() {
			try {
				if (!owner.apkDir.exists()) {
					owner.apkDir.mkdirs();
				}
				if(!owner.apkFile.exists()){
				    owner.apkFile.createNewFile();
				}
				long downloadLen = owner.downloadApk(owner.apkName, owner.apkFile);
				if (downloadLen > 0) {
					Message msg = Message.obtain();
					msg.what = 0;
					owner.handler.sendMessage(msg); 
					Message msg2 = Message.obtain();
					AppState.welcomeConfig.state = 1;
					AppState.welcomeConfig.handler.sendMessage(msg2);
					AppState.welcomeConfig = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 1;
				owner.handler.sendMessage(msg);
				Message msg2 = Message.obtain();
				AppState.welcomeConfig.state = -1;
				AppState.welcomeConfig.handler.sendMessage(msg2);
				AppState.welcomeConfig = null;
			}
		}
	}
