package com.google.joke.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.joke.activity.Activity_Content;
import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches the content of an item, a paragraph a line ("1,text" or "2,image URL"), from the
 * cache's "_content" when it is there, else from the server, and then keeps it there, which
 * marks the item read. The paragraphs go to handler; the detail screen's "downing" overlay shows
 * meanwhile.
 */
public class ListFetchThread extends Thread {
	private final Context context;
	private final Handler handler;
	private final String id;

	public ListFetchThread(Context context, Handler handler, Activity activity, String id, int commentCount) {
		this.context = context;
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		Activity_Content.showHandler.sendEmptyMessage(0);
		PageCache cache = new PageCache(context);
		// An empty text means the item is not in the cache.
		String text = cache.getText("_content", id);
		if (text.equals("")) {
			try {
				text = ItemSocketClient.fetchText("content/" + URLEncoder.encode(id, "UTF-8") + ".txt");
				// An empty answer is not kept, so it is asked for again and does not mark the item
				// read.
				if (!text.equals("")) {
					cache.saveRecord(id, text.getBytes("UTF-8"), "_content");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		cache.close();
		ArrayList paragraphs = new ArrayList();
		for (String line : text.split("\n")) {
			// The limit of 2 keeps commas in the content: "1,a,b" gives type "1" and content
			// "a,b".
			String[] fields = line.split(",", 2);
			if (fields.length == 2) {
				arrayItem paragraph = new arrayItem();
				paragraph.paragraphType = fields[0];
				paragraph.paragraphContent = fields[1];
				paragraphs.add(paragraph);
			}
		}
		// Sent after a failure too, as an empty list, and the overlay is hidden after it.
		handler.sendMessage(Message.obtain(handler, 0, paragraphs));
		Activity_Content.hideHandler.sendEmptyMessage(0);
	}
}
