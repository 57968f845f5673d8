/*
 * Downloads one APK, described by AppState.apkDownload, into the apk folder under
 * WelcomeUtils.storageDir while showing progress in notification 0. onStartCommand reads the
 * request, builds the notification and starts a DownloadTask thread, which calls downloadApk and
 * then posts the outcome to DownloadHandler; that handler rewrites the same notification and stops
 * the service. The requester hears of state changes through AppState.apkDownload.handler.
 */
package com.google.joke.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.joke.JokeHomeActivity;
import com.google.joke.util.AppState;
import com.lanyou.joke.R;
import com.welcome.WelcomeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class DolAppService extends Service {
    
	String apkUrl = "";
	File apkDir = null;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent notifyIntent = null;
	/**
	 * Tap target of the notification: the home activity while downloading, replaced by the install
	 * intent on success.
	 */
	PendingIntent pendingIntent = null;
	
	Handler handler = new DownloadHandler(this);

	// 根据路径下载APK文件
	public long downloadApk(String apkUrl, File targetPath) throws Exception {
		// The message is empty, so the new state 11 reaches the requester only through the shared
		// field.
		Message msg = Message.obtain();
		AppState.apkDownload.state = 11;
		AppState.apkDownload.handler.sendMessage(msg);
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(apkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient"); 
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			int total = conn.getContentLength();
			int responseCode = conn.getResponseCode();
			// Only 404 is raised here; other HTTP errors surface from getInputStream as an
			// IOException.
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			in = conn.getInputStream();
			out = new FileOutputStream(targetPath, false);
			byte[] buffer = new byte[4 * 1024];
			int currentLen = 0;
			long downloadLen = 0;
			int percent = 0;
			while ((currentLen = in.read(buffer)) > 0) {
				out.write(buffer, 0, currentLen);
				downloadLen = downloadLen + currentLen;
				// With no length given (-1) or a zero one, no percentage can be shown.
				if (total > 0 && (percent == 0 || (int)(downloadLen * 100L / total) - 10 > percent)){
					percent += 10;
					notification.setLatestEventInfo(DolAppService.this, "正在下载    ", (int) (downloadLen * 100L / total) + "%", pendingIntent);
					notificationManager.notify(0, notification);
				}
			}
			return downloadLen;
		} finally {
			// Runs on success and on failure, so the connection and both streams are released
			// either way.
			if (conn != null) {
				conn.disconnect();
			}
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restarted by the system with no download asked for, e.g. after its process died.
		if (AppState.apkDownload == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		apkUrl = AppState.apkDownload.url;
		if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
			apkDir = new File(WelcomeUtils.storageDir + "apk/");
			apkFile = new File(WelcomeUtils.storageDir + "apk/" + AppState.apkDownload.fileName);
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notifyIntent = new Intent(DolAppService.this,JokeHomeActivity.class);
		pendingIntent = PendingIntent.getActivity(DolAppService.this,0, notifyIntent,0);
		
		notification.icon = R.drawable.ic_dol;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(DolAppService.this, AppState.apkDownload.fileName, "0%", pendingIntent);
		notificationManager.notify(0, notification);
		// Network I/O must stay off the main thread, so the download gets its own thread.
		new Thread(new DownloadTask(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
