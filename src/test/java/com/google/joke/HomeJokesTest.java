/*
 * Checks the jokes tab, which is ViewPager page 1 and list key "1", through its first page,
 * paging, loading dialog and share button. Each test writes jokes to the stub server, starts the
 * home screen and polls with idleUntil until the list holds the expected rows. Image checks first
 * wait for PageCache to hold the file under _img, since images load in the background. The paging
 * test drives the list's own scroll listener by hand and uses the identity of
 * JokeHomeActivity.socketClient to tell whether a new load began.
 */
package com.google.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.joke.cache.PageCache;
import com.google.joke.dialog.LoadingDialog;
import com.google.joke.net.ItemSocketClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The home screen opens on the jokes, pages them, and shares a joke's image. */
public class HomeJokesTest extends AppTestBase {

	@Test
	public void startShowsTheFirstPageOfJokesUnderALoadingDialog() throws Exception {
		writeJokes(20);
		JokeHomeActivity home = startHome();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		assertEquals(1, JokeHomeActivity.viewPager.getCurrentItem());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadingDialog);

		// Twenty jokes are on the server but the first page holds 15; the dialog must also be gone
		// by then.
		idleUntil(() -> count(jokes) == 15 && !dialog.isShowing());
		View first = row(jokes, 0);
		assertEquals("user1", text(first, "userName"));
		assertEquals("text1", text(first, "joke_content"));
		assertEquals(View.GONE, view(first, "jokeimage").getVisibility());

		PageCache cache = new PageCache(home);
		idleUntil(() -> cache.exists("joke/img/j3.png", "_img"));
		cache.close();
		// Row 2 shows its image once j3.png is cached, while row 0's image view stays GONE.
		ImageView image = (ImageView) view(row(jokes, 2), "jokeimage");
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Two loads begun before either ends: the one dismiss leaves no loading dialog on screen.
		JokeHomeActivity.loadingDialogHandler.sendEmptyMessage(0);
		// Two show messages and one dismiss; the loop below fails if any dialog shown is still
		// showing.
		JokeHomeActivity.loadingDialogHandler.sendEmptyMessage(0);
		JokeHomeActivity.dismissDialogHandler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAtMostOnceIn4Seconds() throws Exception {
		writeJokes(20);
		startHome();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		idleUntil(() -> count(jokes) == 15);
		// The private field mOnScrollListener is read by reflection so scroll events can be sent
		// without a real scroll.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(jokes, "mOnScrollListener");

		// First 10 plus 5 visible reaches the total of 15, so the idle state that follows counts
		// as the end and loads rows 16 to 20.
		scroll.onScroll(jokes, 10, 5, 15);
		scroll.onScrollStateChanged(jokes, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> count(jokes) == 20);
		assertEquals("user16", text(row(jokes, 15), "userName"));

		ItemSocketClient client = JokeHomeActivity.socketClient;
		// A second end-of-list within 4 s must not start a load, shown by socketClient staying the
		// same object.
		scroll.onScroll(jokes, 15, 5, 20);
		scroll.onScrollStateChanged(jokes, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertSame(client, JokeHomeActivity.socketClient);

		// Not at the end: nothing loads even once the 4 s have passed.
		JokeHomeActivity.lastClickTime = 0;
		// 5 plus 5 visible is 10, short of 20, so this is not the end of the list.
		scroll.onScroll(jokes, 5, 5, 20);
		scroll.onScrollStateChanged(jokes, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertSame(client, JokeHomeActivity.socketClient);
	}

	@Test
	public void theShareIconSharesACachedImageWithItsCaptionElseAsksToWait() throws Exception {
		writeJokes(3);
		JokeHomeActivity home = startHome();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		idleUntil(() -> count(jokes) == 3);

		view(row(jokes, 0), "joke_item_fenxiang").performClick();
		// Row 0 has no cached image yet, so the tap only shows the wait toast and starts no
		// activity.
		assertEquals("正在加载，请稍后...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		PageCache cache = new PageCache(home);
		idleUntil(() -> cache.exists("joke/img/j3.png", "_img"));
		cache.close();
		Thread.sleep(1300);
		view(row(jokes, 2), "joke_item_fenxiang").performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The caption ends with the joke text, and the stream points to a non-empty file.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("text3"));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(stream);
		assertTrue(new File(stream.getPath()).length() > 0);
	}
}
