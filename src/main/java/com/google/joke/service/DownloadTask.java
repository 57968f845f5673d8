package com.google.joke.service;

import android.os.Message;

import com.google.joke.util.AppState;

import java.io.File;

class DownloadTask implements Runnable {
		final DolAppService owner;

		DownloadTask(DolAppService service) {
			owner = service;
		}
		
		public void run() {
			// The APK comes into a ".part" file that is renamed once whole, so that its row offers to
			// install only a whole APK.
			File part = null;
			try {
				if (!owner.apkDir.exists()) {
					owner.apkDir.mkdirs();
				}
				part = new File(owner.apkFile.getPath() + ".part");
				long downloadLen = owner.downloadApk(owner.apkUrl, part);
				// Success is reported only after the rename, so apkFile is whole whenever the
				// install row appears.
				if (downloadLen > 0 && part.renameTo(owner.apkFile)) {
					Message msg = Message.obtain();
					msg.what = 0;
					owner.handler.sendMessage(msg); 
					Message msg2 = Message.obtain();
					AppState.apkDownload.state = 1;
					AppState.apkDownload.handler.sendMessage(msg2);
					// Cleared only on success, so a later restart with no new request stops at
					// once.
					AppState.apkDownload = null;
				} else {
					// An empty or unsaved APK is a failed download.
					throw new Exception("fail!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (part != null) {
					// Removes the partial file so that no stale .part remains after a failure.
					part.delete();
				}
				Message msg = Message.obtain();
				msg.what = 1;
				owner.handler.sendMessage(msg);
				Message msg2 = Message.obtain();
				// The failed request stays, so that its row says 下载失败 until it is tapped again.
				AppState.apkDownload.state = -1;
				AppState.apkDownload.handler.sendMessage(msg2);
			}
		}
	}
