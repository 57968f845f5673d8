/*
 * Checks the detail screen that opens from a row of the first list tab, together with the cache
 * and the home list it came from. openFirstScienceItem writes one joke, a two-row list and the
 * paragraph file to the stub server, and starts the home screen. It then taps the first tab, waits
 * for both rows and taps row 0. Finally it builds Activity_Content from the intent the home screen
 * recorded. It also sets the home and science fields that the first two tests read afterwards. The
 * last test skips it and builds the screen from an AppState.resultMap entry instead.
 */
package com.google.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.joke.activity.Activity_Content;
import com.google.joke.cache.PageCache;
import com.google.joke.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tap on a row opens its detail, which then counts as read; the detail shares its item. */
public class DetailTest extends AppTestBase {
	/**
	 * Set by openFirstScienceItem; tests use it to open a PageCache and to look up colours.
	 */
	private JokeHomeActivity home;
	private ListView science;

	private ActivityController<Activity_Content> openFirstScienceItem() throws Exception {
		// The default payload has three lines of number and value. The middle line names
		// img/c1.png, which the other overload writes, and the first test expects three paragraph
		// rows from it.
		return openFirstScienceItem("1,The sky is blue.\n2,img/c1.png\n1,Light scatters.\n");
	}

	private ActivityController<Activity_Content> openFirstScienceItem(String paragraphs) throws Exception {
		writeJokes(1);
		// Row k1 has a non-empty last field, which the share test expects after the title. Row k2
		// is never opened and serves as an unread row.
		write("list/%E7%A7%91%E6%99%AE/all.txt", "k1,Sky,Science News,thumb/k1.png,科普,2013-05-02 10:00,1,2,link,1,Why blue\n"
				+ "k2,Moon,Science News,thumb/k1.png,科普,2013-05-01 10:00,1,2,link,1,\n");
		write("content/k1.txt", paragraphs);
		write("img/c1.png", png(40, 20));
		home = startHome();
		view(home.findViewById(android.R.id.content), "gameTitle1").performClick();
		// Key "0" of the home screen's static map holds the first tab's list once that tab is
		// tapped.
		science = (ListView) JokeHomeActivity.listViewMap.get("0");
		idleUntil(() -> count(science) == 2);
		row(science, 0).performClick();
		// Robolectric only records the started intent. The detail screen is built from it by hand,
		// so the extras put on by the row reach Activity_Content.
		Intent opened = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(Activity_Content.class, opened).create().start().resume().visible();
	}

	@Test
	public void aRowOpensItsDetailWithTheParagraphsAndItThenCountsAsRead() throws Exception {
		ActivityController<Activity_Content> content = openFirstScienceItem();
		View screen = content.get().findViewById(android.R.id.content);
		assertEquals("Sky", text(screen, "content_tv_title"));
		assertEquals("2013-05-02 10:00", text(screen, "content_tv_date"));
		assertEquals("来源:Science News", text(screen, "content_tv_from"));
		ListView paragraphs = (ListView) view(screen, "content_lv_data");
		// Also waiting for downing to be GONE keeps the list's visibility from being checked while
		// loading still shows.
		idleUntil(() -> count(paragraphs) == 3 && view(screen, "downing").getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, paragraphs.getVisibility());
		// The expected text keeps the four leading spaces and the trailing newline, tab and spaces
		// that the row adds around the raw sentence.
		assertEquals("    The sky is blue.\n\t    ", text(row(paragraphs, 0), "glcontent"));

		PageCache cache = new PageCache(home);
		// Images arrive in the background; only after the file is cached under _img can row 1 hold
		// the 40-pixel-wide bitmap.
		idleUntil(() -> cache.exists("img/c1.png", "_img"));
		ImageView image = (ImageView) view(row(paragraphs, 1), "glimg");
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The image view is 80% of the screen width, truncated to int; a 480-pixel screen gives
		// 384.
		assertEquals((int) (screen.getResources().getDisplayMetrics().widthPixels * 0.8f), image.getLayoutParams().width);

		// Only the opened item k1 has content cached.
		assertTrue(cache.exists("k1", "_content"));
		assertFalse(cache.exists("k2", "_content"));
		cache.close();
		int read = home.getResources().getColor(com.lanyou.joke.R.color.joke_title);
		// Row 1 (k2, never opened) shows a colour other than the read colour, so the later match
		// on row 0 means something.
		assertTrue(((TextView) view(row(science, 1), "tv_new_title")).getCurrentTextColor() != read);
		// The home list is only seen recoloured after the detail is torn down and the main looper
		// drained.
		content.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(read, ((TextView) view(science.getChildAt(0), "tv_new_title")).getCurrentTextColor());
	}

	@Test
	public void onlyTheRowOfAnImageTallerThan4000PxIsHiddenAndItsViewShowsAgainWhenReused() throws Exception {
		// The 4100-pixel height is above the 4000-pixel limit in the test name.
		write("img/tall.png", png(10, 4100));
		View screen = openFirstScienceItem("2,img/tall.png\n1,After it.\n").get().findViewById(android.R.id.content);
		ListView paragraphs = (ListView) view(screen, "content_lv_data");
		PageCache cache = new PageCache(home);
		idleUntil(() -> count(paragraphs) == 2 && cache.exists("img/tall.png", "_img"));
		cache.close();
		View reused = row(paragraphs, 0);
		assertEquals(View.GONE, reused.getVisibility());
		// Handing the hidden row back as convertView for position 1 checks that the adapter makes
		// a reused view visible again.
		reused = paragraphs.getAdapter().getView(1, reused, paragraphs);
		assertEquals(View.VISIBLE, reused.getVisibility());
		assertEquals("    After it.\n\t    ", text(reused, "glcontent"));
	}

	@Test
	public void theShareIconSharesTheItemThroughTheChooser() throws Exception {
		ActivityController<Activity_Content> content = openFirstScienceItem();
		view(content.get().findViewById(android.R.id.content), "content_iv_fenxiang").performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a newline, then row k1's last field.
		assertEquals("Sky\nWhy blue", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anEmptyPayloadClosesTheScreen() {
		// An empty string under the class name, with no intent, is enough for the screen to finish
		// during create.
		AppState.resultMap.put(Activity_Content.class.getName(), "");
		Activity_Content content = Robolectric.buildActivity(Activity_Content.class).create().get();
		assertTrue(content.isFinishing());
	}
}
