package com.welcome;

import com.google.joke.util.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files one after another on a background thread, each to WelcomeUtils.storageDir plus
 * its file name, then messages the request's handler. A file already queued is not queued again;
 * a failed download leaves no file and no message, and is tried again when it is next asked for.
 */
public class DownloadQueue {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static final Set pending = new HashSet();

	public static void enqueue(final DownloadRequest request) {
		synchronized (pending) {
			if (!pending.add(request.fileName)) {
				return;
			}
		}
		worker.execute(new Runnable() {
			public void run() {
				File target = new File(WelcomeUtils.storageDir + request.fileName);
				File part = new File(target.getPath() + ".part");
				try {
					target.getParentFile().mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(AppState.resolve(request.url)).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(20 * 1000);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[4 * 1024];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					part.renameTo(target);
					if (request.handler != null) {
						request.handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					part.delete();
				} finally {
					synchronized (pending) {
						pending.remove(request.fileName);
					}
				}
			}
		});
	}
}
