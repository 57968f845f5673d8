/*
 * Whenever the list comes to rest, records the first visible row and its pixel offset, saves them
 * and redraws the adapter; onScroll notes whether the last row is on screen, so that stopping at
 * the bottom loads the next page and saves again.
 */
package com.google.joke.list;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollListener implements OnScrollListener {
		final PositionHolder owner;

		ScrollListener(PositionHolder positionHolder) {
			owner = positionHolder;
		}																
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
		         // 当不滚动时
		         case OnScrollListener.SCROLL_STATE_IDLE:
		         	owner.firstVisible = view.getFirstVisiblePosition();
					// On an empty list there is no child, so the previous offset is kept.
					if (view.getChildAt(0) != null){
						owner.firstOffset = view.getChildAt(0).getTop();
					}
					//保存每个页面ID的位置.
					owner.savePosition();
					//重新显示当前页的内容
					owner.showItems(null, false);
		         	break;																	
		         // 是当用户开始触击屏幕并且手指在屏幕上滑动时
		         case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		         	break;
		         // 由于用户的操作，屏幕产生惯性滑动时
		         case OnScrollListener.SCROLL_STATE_FLING:
		         	break;
		 			}
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					if (owner.atBottom){
						owner.atBottom = false;
						owner.loadNextPage(owner.activity);
						owner.savePosition();
					}
				}
			}																			
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// E.g. rows 10 to 14 showing out of 15: 10 + 5 == 15, so the bottom is reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					owner.atBottom = true;
				} else {
					owner.atBottom = false;
				}
			}
		};
