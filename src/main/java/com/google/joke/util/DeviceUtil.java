package com.google.joke.util;

import android.os.Environment;
import android.util.Log;

/**
 * Device helpers: where the app keeps its files, and its log.
 */
public class DeviceUtil {

	/** The external storage folder, ending in "/". */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static void logMessage(String message) {
		Log.d("joke", message);
	}
}
