/*
 * On each finger lift, asks for the next page once the first visible row is within four of the
 * generic adapter's last item, at most once every 3000 ms, then saves the position.
 */
package com.google.joke.list;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

	class ScrollTouchListener implements OnTouchListener {
		final PositionHolder owner;

		ScrollTouchListener(PositionHolder positionHolder) {
			owner = positionHolder;
		}
		
		@Override
        public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP){
				if (owner.firstVisible >= owner.genericAdapter.items.size() - 4){
					long now = System.currentTimeMillis();
					if (now - owner.lastLoadTime > 3000){
						owner.lastLoadTime = now;
						owner.loadNextPage(owner.activity);
					}
				}
				owner.savePosition();
			}
			System.out.println("当前第一个元素----------------" + owner.firstVisible);
			// Returning false lets the list handle the touch itself.
			return false;
		}
	};
