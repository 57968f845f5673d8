/*
 * Fetches the next page of items when the list stops scrolling at its end. onScroll records
 * whether the last row is visible in the shared JokeHomeActivity.atListEnd flag.
 * onScrollStateChanged reads and clears that flag once scrolling goes idle. For the current key
 * "笑话" or "段子" it then starts a new ItemSocketClient request, at most once per 4000 ms and only
 * when no earlier client is running. The two keys pass 2 and 3 as the request's third argument.
 */
package com.google.joke;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.google.joke.net.ItemSocketClient;
import com.google.joke.util.AppState;

// 下拉到底部时，自动拉取下一页内容
class LoadMoreScrollListener implements OnScrollListener {
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 40 plus 10 visible equals 50 total, so the last row is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			JokeHomeActivity.atListEnd = true;
		} else {
			JokeHomeActivity.atListEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (JokeHomeActivity.atListEnd) {
				// The flag is cleared before requesting, so a later idle event fetches again only
				// after onScroll sees the end anew.
				JokeHomeActivity.atListEnd = false;

				if (AppState.currentKey.equals("笑话")) {
					long currentTime = System.currentTimeMillis();
					// lastClickTime is shared and is updated even when the client below is still
					// running. For example, an idle at 10000 ms after one at 7000 ms is skipped,
					// since 3000 is not over 4000.
					if (currentTime - JokeHomeActivity.lastClickTime > 4000) {

						JokeHomeActivity.lastClickTime = currentTime;

						// A client whose running flag is still true is left alone, so a second
						// request does not start over it.
						if (JokeHomeActivity.socketClient == null || !JokeHomeActivity.socketClient.running) {

							JokeHomeActivity.socketClient = new ItemSocketClient();
							JokeHomeActivity.socketClient.requestItems(JokeHomeActivity.activity, "笑话", 2,
									JokeHomeActivity.instance.downloader);
						}
					}
				} else if (AppState.currentKey.equals("段子")) {
					long currentTime = System.currentTimeMillis();
					if (currentTime - JokeHomeActivity.lastClickTime > 4000) {

						JokeHomeActivity.lastClickTime = currentTime;

						if (JokeHomeActivity.socketClient == null || !JokeHomeActivity.socketClient.running) {

							JokeHomeActivity.socketClient = new ItemSocketClient();
							JokeHomeActivity.socketClient.requestItems(JokeHomeActivity.activity, "段子", 3,
									JokeHomeActivity.instance.downloader);
						}
					}
				}
			}
			break;
		}

	}
}
