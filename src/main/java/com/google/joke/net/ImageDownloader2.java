package com.google.joke.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.joke.JokeHomeActivity;
import com.google.joke.activity.Activity_Content;
import com.google.joke.activity.Activity_Sort;
import com.google.joke.cache.PageCache;
import com.google.joke.list.PositionHolder;
import com.google.joke.menu.TabMenu;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The image queue of one screen (its owner). Images come one after another on a background
 * thread, are kept in the cache's "_img" under their URL, and then the owner redraws: a joke's
 * image (type 1) the jokes list, otherwise Activity_Content, Activity_Sort or the home screen's
 * current tab. Once stopped, nothing more is fetched.
 */
public class ImageDownloader2 {
	public boolean stopped = false;
	private final Context context;
	private final String owner;
	private final LinkedList queue = new LinkedList();
	private final Set waiting = new HashSet();
	private boolean working = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageDownloader2(Context context, String owner) {
		this.context = context.getApplicationContext();
		this.owner = owner;
	}

	/** Queues the image at url, unless it is queued already or has no URL. */
	public synchronized void enqueue(Context context, String url, int type) {
		// A URL stays in waiting until its fetch ends, so asking again while it is queued or on
		// its way adds nothing.
		if (stopped || url == null || url.equals("") || !waiting.add(url)) {
			return;
		}
		queue.add(new Object[] { url, type });
		// At most one worker per queue. next() clears working under the same lock, so an enqueue
		// after the last job starts a new thread.
		if (!working) {
			working = true;
			new Thread(new Runnable() {
				public void run() {
					work();
				}
			}).start();
		}
	}

	/** Drops what is queued; the image on its way still comes. */
	public synchronized void clear() {
		queue.clear();
		// Clearing waiting too lets a dropped URL be queued again.
		waiting.clear();
	}

	private synchronized Object[] next() {
		if (stopped || queue.isEmpty()) {
			working = false;
			return null;
		}
		return (Object[]) queue.removeFirst();
	}

	private void work() {
		Object[] job;
		while ((job = next()) != null) {
			String url = (String) job[0];
			int type = (Integer) job[1];
			try {
				// Only joke images report progress, through the home screen's refreshHandler.
				byte[] bytes = ImageDownloader.fetch(url, type == 1 ? JokeHomeActivity.refreshHandler : null);
				PageCache cache = new PageCache(context);
				// An image already cached is fetched again but not overwritten.
				if (!cache.exists(url, "_img")) {
					cache.saveRecord(url, bytes, "_img");
				}
				cache.close();
				// A queue stopped during a fetch still caches the image but redraws nothing.
				if (!stopped) {
					redraw(type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed after the fetch, failed or not, so a failed image can be asked for again.
			synchronized (this) {
				waiting.remove(url);
			}
		}
	}

	private void redraw(int type) {
		if (type == 1) {
			JokeHomeActivity.refreshHandler.sendMessage(Message.obtain(JokeHomeActivity.refreshHandler, 0, "1"));
		} else if (owner.equals("Activity_Content")) {
			Activity_Content.contentHandler.sendEmptyMessage(0);
		} else if (owner.equals("Activity_Sort")) {
			Activity_Sort.refreshHandler.sendEmptyMessage(0);
		} else {
			// Posted to the main thread because showItems touches views. It redraws whichever tab
			// is current then, which need not be the one that asked.
			mainHandler.post(new Runnable() {
				public void run() {
					PositionHolder holder = (PositionHolder) JokeHomeActivity.pageLoaders.get(TabMenu.currentTab);
					if (holder != null) {
						holder.showItems(null, false);
					}
				}
			});
		}
	}
}
