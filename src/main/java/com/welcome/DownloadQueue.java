package com.welcome;

import com.google.joke.net.ItemSocketClient;

import java.io.File;
import java.io.FileOutputStream;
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
	/**
	 * One thread, so files come one at a time, in the order they were asked for.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private static final Set pending = new HashSet();

	public static void enqueue(final DownloadRequest request) {
		synchronized (pending) {
			// Requests are told apart by file name, so two URLs for one file download only once.
			if (!pending.add(request.fileName)) {
				return;
			}
		}
		worker.execute(new Runnable() {
			public void run() {
				File target = new File(WelcomeUtils.storageDir + request.fileName);
				// The bytes go to a ".part" file and are then renamed, so the target never holds
				// half a file.
				File part = new File(target.getPath() + ".part");
				try {
					target.getParentFile().mkdirs();
					byte[] bytes = ItemSocketClient.fetchBytes(request.url);
					FileOutputStream out = new FileOutputStream(part);
					out.write(bytes);
					out.close();
					part.renameTo(target);
					if (request.handler != null) {
						request.handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					part.delete();
				} finally {
					// Cleared in every case, so a failed file can be queued again.
					synchronized (pending) {
						pending.remove(request.fileName);
					}
				}
			}
		});
	}
}
