/*
 * Checks the list tabs of the home screen: loading, paging, the history layout, reload timing, the
 * saved position and the column grid. writeList puts a list for a category and sub-list on the
 * stub server, and tap selects a tab by its one-based view number. Tab view 1 sets
 * TabMenu.currentTab to 0 and fills list key "0". Lists come 15 rows a page, and scrollToEnd asks
 * for the next. The last two tests open Activity_Sort, from the recorded intent or from
 * AppState.resultMap, and check its list or the home tab's thumbnails after it closes.
 */
package com.google.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.joke.activity.Activity_Sort;
import com.google.joke.adapter.BannerPagerAdapter;
import com.google.joke.cache.PageCache;
import com.google.joke.dialog.LoadingDialog;
import com.google.joke.menu.TabMenu;
import com.google.joke.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The list tabs load and page their lists; a column of 更多 opens its own list. */
public class ListTabsTest extends AppTestBase {

	/**
	 * Views are named gameTitle1 to gameTitle5; view 3, for example, is TabMenu tab 2 and list key
	 * "2".
	 */
	private static void tap(JokeHomeActivity home, int tab) {
		view(home.findViewById(android.R.id.content), "gameTitle" + tab).performClick();
	}

	@Test
	public void aTabLoadsItsListAndTheEndOfTheListLoadsTheNextPage() throws Exception {
		writeJokes(1);
		writeList("科普", "all", "k", 20);
		JokeHomeActivity home = startHome();
		tap(home, 1);
		assertEquals(0, TabMenu.currentTab);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		ListView science = (ListView) JokeHomeActivity.listViewMap.get("0");
		// Of the 20 items written, the first page brings 15; the dialog shown by the tap must also
		// be dismissed.
		idleUntil(() -> count(science) == 15 && !ShadowDialog.getLatestDialog().isShowing());

		View first = row(science, 0);
		assertEquals("title1", text(first, "tv_new_title"));
		// The type field shows the sub-list name the list was written under, here "all".
		assertEquals("all", text(first, "iv_new_type"));
		assertEquals("2013-05-02", text(first, "tv_new_date"));
		assertEquals("summary1", text(first, "tv_new_content"));

		scrollToEnd(science);
		idleUntil(() -> count(science) == 20);
		assertEquals("title20", text(row(science, 19), "tv_new_title"));
	}

	@Test
	public void historyShowsTwoItemsARowAndASwipeSelectsItsTab() throws Exception {
		writeJokes(1);
		writeList("史话", "all", "s", 4);
		JokeHomeActivity home = startHome();
		// Changing the pager page stands in for the swipe and must select the same tab.
		JokeHomeActivity.viewPager.setCurrentItem(3);
		assertEquals(3, TabMenu.currentTab);
		ListView history = (ListView) JokeHomeActivity.listViewMap.get("3");
		// Four items at two per row give two rows.
		idleUntil(() -> count(history) == 2);
		assertEquals("title1", text(row(history, 0), "tv_shihua_title"));
		assertEquals("title2", text(row(history, 0), "tv_shihua_title2"));
		assertEquals("title4", text(row(history, 1), "tv_shihua_title2"));
		int screenWidth = home.getResources().getDisplayMetrics().widthPixels;
		// Each of a row's two images fits in half the screen width.
		assertTrue(view(row(history, 0), "iv_shihua_img2").getLayoutParams().width <= screenWidth / 2);
	}

	@Test
	public void aTabReselectedWithin3SecondsDoesNotLoadAgain() throws Exception {
		writeJokes(1);
		writeList("有趣", "all", "y", 20);
		JokeHomeActivity home = startHome();
		tap(home, 3);
		ListView fun = (ListView) JokeHomeActivity.listViewMap.get("2");
		idleUntil(() -> count(fun) == 15);
		tap(home, 2);
		tap(home, 3);
		Thread.sleep(300);
		// Reselecting within 3 s leaves the count at 15, even after a 300 ms wait.
		idleUntil(() -> count(fun) == 15);

		// Moving funnyLoadTime back 3001 ms puts the last load just over 3 s ago, so the next
		// reselect loads page two and the count reaches 20.
		TabMenu.funnyLoadTime -= 3001;
		tap(home, 2);
		tap(home, 3);
		idleUntil(() -> count(fun) == 20);
	}

	@Test
	public void aNewHomeScreenLoadsATabTappedAtOnce() throws Exception {
		writeJokes(1);
		writeList("科普", "all", "k", 15);
		tap(startHome(), 1);
		idleUntil(() -> count((ListView) JokeHomeActivity.listViewMap.get("0")) == 15);
		// A second home screen reuses the static map, so the list is looked up again after the tap
		// to check the new screen's list.
		tap(startHome(), 1);
		ListView science = (ListView) JokeHomeActivity.listViewMap.get("0");
		idleUntil(() -> count(science) == 15);
		assertEquals("title1", text(row(science, 0), "tv_new_title"));
	}

	@Test
	public void theSavedPositionOfAListComesBack() throws Exception {
		writeJokes(1);
		writeList("科普", "all", "k", 15);
		PageCache cache = new PageCache(Robolectric.buildActivity(JokeHomeActivity.class).get());
		// Two writes to the same key; the expected position 9 shows the later one is kept, its
		// first number being the first visible row.
		cache.setConfig("科普_all", "6_0");
		cache.setConfig("科普_all", "9_0");
		cache.close();
		JokeHomeActivity home = startHome();
		tap(home, 1);
		ListView science = (ListView) JokeHomeActivity.listViewMap.get("0");
		idleUntil(() -> count(science) == 15);
		// The restore is checked after the main looper runs 100 ms more past the load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(9, science.getFirstVisiblePosition());
	}

	@Test
	public void aColumnOpensItsOwnList() throws Exception {
		writeJokes(1);
		writeList("科普", "DIY", "d", 3);
		JokeHomeActivity home = startHome();
		tap(home, 5);
		// Tab view 5 is pager item 4, a GridView held in the adapter's items, with 25 columns.
		GridView columns = (GridView) ((BannerPagerAdapter) JokeHomeActivity.viewPager.getAdapter()).items.get(4);
		View diy = columns.getAdapter().getView(0, null, columns);
		assertEquals("DIY", text(diy, "tv_column_typename"));
		assertEquals(25, columns.getAdapter().getCount());
		view(diy, "ll_column_type").performClick();

		Intent opened = shadowOf(home).getNextStartedActivity();
		ActivityController<Activity_Sort> sort = Robolectric.buildActivity(Activity_Sort.class, opened).create().start().resume().visible();
		assertEquals("DIY", text(sort.get().findViewById(android.R.id.content), "tv_typeName"));
		ListView list = (ListView) view(sort.get().findViewById(android.R.id.content), "type_lv");
		idleUntil(() -> count(list) == 3);
		assertEquals("title3", text(row(list, 2), "tv_new_title"));
		assertEquals("DIY", text(row(list, 2), "iv_new_type"));
	}

	@Test
	public void thumbnailsOfAHomeTabStillComeAfterAColumnScreenCloses() throws Exception {
		writeJokes(1);
		writeList("科普", "all", "k", 15);
		writeList("科普", "DIY", "d", 3);
		JokeHomeActivity home = startHome();
		tap(home, 1);
		// Activity_Sort takes the same sub-list and category from resultMap, joined by ^, when
		// built without an intent.
		AppState.resultMap.put(Activity_Sort.class.getName(), "DIY^科普");
		ActivityController<Activity_Sort> sort = Robolectric.buildActivity(Activity_Sort.class).create();
		ListView science = (ListView) JokeHomeActivity.listViewMap.get("0");
		idleUntil(() -> count(science) == 15);
		// The column screen is destroyed while the home tab keeps its 15 rows.
		sort.destroy();

		PageCache cache = new PageCache(home);
		assertFalse(cache.exists("thumb/k15.png", "_img"));
		// Building row 14 starts its thumbnail load; k15's thumbnail was not cached before.
		row(science, 14);
		idleUntil(() -> cache.exists("thumb/k15.png", "_img"));
		cache.close();
	}
}
