/*
 * Receives item batches from PositionHolder's loading thread and passes them to showItems for
 * display.
 */
package com.google.joke.list;

import android.os.Handler;
import android.os.Message;

import com.google.joke.item.arrayItem;

	class ItemHandler extends Handler {
		final PositionHolder owner;

		ItemHandler(PositionHolder positionHolder) {
			owner = positionHolder;
		}
		
		public void handleMessage(Message msg) {
			arrayItem items = (arrayItem) msg.obj;
			if (owner.category.equals("史话")){
				// 史话类每收到两组数据才刷新一次
				owner.pendingItems.children.add(items);
				// A lone batch waits in pendingItems; the second one triggers display of both, and
				// the buffer is replaced.
				if (owner.pendingItems.children.size() == 2){
					owner.showItems(owner.pendingItems, false);
					owner.pendingItems = new arrayItem();
				}
			}else{
				owner.showItems(items, false);
			}
		}
	}
