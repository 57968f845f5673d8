package com.google.joke.util;

import android.os.Environment;
import android.util.Log;

/**
 * Device helpers: where the app keeps its files, and its log.
 */
public class DeviceUtil {

	private static String storagePath = null;

	/** The external storage folder, ending in "/"; read once, as the cache's paths are. */
	public static String getStoragePath() {
		// The first path read is kept for the life of the process.
		if (storagePath == null) {
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return storagePath;
	}

	public static void logMessage(String message) {
		Log.d("joke", message);
	}
}
