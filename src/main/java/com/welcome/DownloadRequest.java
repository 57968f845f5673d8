package com.welcome;

import android.os.Handler;

/**
 * A file to download: from url to WelcomeUtils.storageDir + fileName; handler is messaged when it
 * is done. An APK download also carries its app's number (priority) and its state: 0 queued, 11
 * downloading, 1 done, -1 failed.
 */
public class DownloadRequest {
	public int priority = 0;
	public String fileName = "";
	public String url = "";
	public Handler handler = null;
	/**
	 * Only the values 0, 11, 1 and -1 are in use.
	 */
	public int state = 0;
}
