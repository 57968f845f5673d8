/*
 * Finishes the download notification on the main thread: DownloadTask sends what 0 after the APK
 * is complete and renamed, which makes the row auto-cancel, play a sound and open the APK when
 * tapped; what 1, sent on failure, shows 下载失败. Either case stops the service; other codes do
 * nothing.
 */
package com.google.joke.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.joke.util.AppState;

class DownloadHandler extends Handler {
		final DolAppService owner;

		DownloadHandler(DolAppService service) {
			owner = service;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				owner.notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Uri uri = Uri.fromFile(owner.apkFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				// Replaces the home-activity intent, so a tap hands the file to whatever views
				// package archives.
				owner.pendingIntent = PendingIntent.getActivity(owner, 0, installIntent, 0);
				owner.notification.defaults = Notification.DEFAULT_SOUND;
				owner.notification.setLatestEventInfo(owner, AppState.apkDownloadName, "下载完成,点击安装。", owner.pendingIntent);
				owner.notificationManager.notify(0, owner.notification);
				owner.stopSelf();
				break;
			case 1:
				owner.notification.setLatestEventInfo(owner, AppState.apkDownloadName, "下载失败。", owner.pendingIntent);
				owner.notificationManager.notify(0, owner.notification);
				owner.stopSelf();
				break;
			}
		}
	}
