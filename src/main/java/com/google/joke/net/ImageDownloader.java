package com.google.joke.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches one image at a time from the server; currentUrl and progress tell the joke rows which
 * image is coming and how far it is.
 */
public class ImageDownloader {
	/** The key of the image being fetched, or of the last one. */
	public static String currentUrl = "";
	/** How much of it has come, from 0 to 1. */
	public static float progress = 0f;

	/**
	 * The bytes at url (relative to the server or whole). Each quarter that comes messages
	 * progressHandler, when there is one, with obj "1".
	 */
	static synchronized byte[] fetch(String url, Handler progressHandler) throws IOException {
		// Both are set before connecting, so the rows know at once which image is coming and that
		// none of it is here yet.
		currentUrl = url;
		progress = 0f;
		HttpURLConnection conn = ItemSocketClient.open(url);
		try {
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int len;
			int quarter = 0;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
				// With no length from the server (-1), progress stays 0 until the end and no
				// quarter is reported.
				if (total > 0) {
					progress = (float) out.size() / total;
					// For 20000 bytes read in 4 KB pieces, progress reaches 0.41, 0.61, 0.82 and
					// 1.0, sending one message per quarter passed: four in all.
					if (progressHandler != null && (int) (progress * 4) > quarter) {
						quarter = (int) (progress * 4);
						progressHandler.sendMessage(Message.obtain(progressHandler, 0, "1"));
					}
				}
			}
			in.close();
			progress = 1f;
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
