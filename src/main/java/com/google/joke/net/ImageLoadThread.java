package com.google.joke.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.list.PositionHolder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fetches page pageIndex of a category's list ("id,title,from,thumbUrl,typeName,date,likes,
 * comments,link,kind,summary" a line) and hands the items to the holder's itemHandler, one a
 * message. Each is kept in the cache's "_imgcon"; when the server cannot be reached, the next
 * cached items of the list that it does not show yet are shown instead. The first load shows the
 * loading dialog, then brings back the list's saved position.
 */
public class ImageLoadThread extends Thread {
	public boolean running = false;
	private final Context context;
	private final Handler itemHandler;
	private final PositionHolder holder;
	private final String category;
	private final String subCategory;

	public ImageLoadThread(Context context, Handler itemHandler, PositionHolder holder, int count, String category, String subCategory) {
		this.context = context;
		this.itemHandler = itemHandler;
		this.holder = holder;
		this.category = category;
		this.subCategory = subCategory;
		// Set at construction, so the holder sees the load as busy before the thread starts.
		running = true;
	}

	@Override
	public void run() {
		// Read once, so the dialog shown here and the one dismissed at the end belong to the same
		// load.
		boolean firstLoad = holder.firstLoad;
		if (firstLoad) {
			holder.loadingHandler.sendEmptyMessage(0);
		}
		ArrayList items = new ArrayList();
		PageCache cache = new PageCache(context);
		try {
			String url = "list/" + URLEncoder.encode(category, "UTF-8") + "/" + URLEncoder.encode(subCategory, "UTF-8")
					+ ".txt?page=" + holder.pageIndex;
			for (String line : ItemSocketClient.fetchText(url).split("\n")) {
				String[] fields = line.split(",");
				// Lines with fewer than ten fields are skipped.
				if (fields.length < 10) {
					continue;
				}
				arrayItem item = new arrayItem();
				item.id = fields[0];
				// Fields from the title on go to fillItem; the id has already been taken.
				PageCache.fillItem(item, Arrays.copyOfRange(fields, 1, fields.length));
				cache.saveRecord(item.id, PageCache.toRecord(item).getBytes("UTF-8"), "_imgcon", item.date, category, subCategory);
				items.add(item);
			}
			// The page advances only when it gave items, so an empty page is asked for again next
			// time.
			if (!items.isEmpty()) {
				holder.pageIndex++;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The cache pages from its newest row, not from where the list stands, so pages go by
			// until one holds items that the list does not show yet.
			ArrayList page;
			// The loop ends at the first page holding unseen items, or when the cache has no more.
			while (items.isEmpty() && !(page = cache.listItems("_imgcon", category, subCategory)).isEmpty()) {
				for (Object item : page) {
					if (!holder.shownIds.contains(((arrayItem) item).id)) {
						items.add(item);
					}
				}
			}
		}
		cache.close();
		// Ids are marked shown before they are sent, so the next offline page skips them.
		for (Object item : items) {
			holder.shownIds.add(((arrayItem) item).id);
			itemHandler.sendMessage(Message.obtain(itemHandler, 0, item));
		}
		// The dialog is dismissed before the saved position is restored.
		if (firstLoad) {
			holder.firstLoad = false;
			holder.dismissHandler.sendEmptyMessage(0);
			holder.restoreHandler.sendEmptyMessage(0);
		}
		running = false;
	}
}
