package com.google.joke.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.joke.JokeHomeActivity;
import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the next page of a joke list from the server on a background thread. Each joke,
 * "id,user,content,hasImage", is kept in the cache's "_joke" and its id appended to the AppState
 * list of that name; the home screen's handlers show the loading dialog, redraw the list and
 * close the dialog. When the server cannot be reached, the next page of the cached jokes is shown
 * instead.
 */
public class ItemSocketClient {
	public boolean running = false;
	/** The next server page of each list. */
	public static Map nextPages = new HashMap();

	public void requestItems(final Context context, final String key, final int type, final ImageDownloader2 downloader) {
		running = true;
		// The dialog is asked for before the thread starts, so it shows even when the answer is
		// immediate.
		JokeHomeActivity.loadingDialogHandler.sendEmptyMessage(0);
		new Thread(new Runnable() {
			public void run() {
				final ArrayList ids = new ArrayList();
				PageCache cache = new PageCache(context);
				try {
					Integer page = (Integer) nextPages.get(key);
					// A list that has never loaded starts at page 0.
					int pageIndex = page == null ? 0 : page;
					for (String line : fetchText("joke/" + type + ".txt?page=" + pageIndex).split("\n")) {
						String[] fields = line.split(",");
						if (fields.length < 4) {
							continue;
						}
						// Only the first copy of a joke is kept; later fetches of the same id
						// leave the cached line alone.
						if (!cache.exists(fields[0], "_joke")) {
							cache.saveRecord(fields[0], line.getBytes("UTF-8"), "_joke");
						}
						ids.add(fields[0]);
						if ("1".equals(fields[3])) {
							// The joke's id is also its image's key, so the id is what is queued.
							downloader.enqueue(context, fields[0], 1);
						}
					}
					if (!ids.isEmpty()) {
						// The page advances only when it gave jokes, so an empty answer is asked
						// for again.
						nextPages.put(key, pageIndex + 1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// When the server cannot be reached, the ids come from the cache's "_joke"
					// instead.
					for (Object item : cache.listIds("_joke")) {
						ids.add(((arrayItem) item).id);
					}
				}
				cache.close();
				// The shared list is changed only on the main thread, and running is cleared there
				// once it holds the new ids.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						ArrayList list = AppState.getList(key);
						for (Object id : ids) {
							// An id already in the list is not added twice, whether it comes from
							// an earlier page or from the cache.
							if (!contains(list, (String) id)) {
								arrayItem item = new arrayItem();
								item.jokeId = (String) id;
								list.add(item);
							}
						}
						running = false;
					}
				});
				JokeHomeActivity.updateHandler.sendEmptyMessage(0);
				JokeHomeActivity.dismissDialogHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private static boolean contains(ArrayList list, String id) {
		for (Object item : list) {
			if (((arrayItem) item).jokeId.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** The text at url, relative to the server, read as UTF-8. */
	public static String fetchText(String url) throws IOException {
		return new String(fetchBytes(url), "UTF-8");
	}

	/** The bytes at url, relative to the server or whole. */
	public static byte[] fetchBytes(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** A connection to url, relative to the server or whole, with the app's timeouts. */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(AppState.resolve(url)).openConnection();
		// A server that does not answer within 10 s, or stalls for 20 s while sending, throws a
		// SocketTimeoutException, an IOException, so the cached fallbacks take over.
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(20 * 1000);
		return conn;
	}
}
