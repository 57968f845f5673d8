/*
 * Checks night mode and the cache. The first test toggles night mode from the column screen and
 * checks that the column screen, the home title and the rows already shown follow both ways. The
 * next two show the lists from PageCache once the stub server is stopped. One restarts the app
 * with its static state cleared by startServerAndClearStateButTheCache; the other stops the server
 * mid-session. The last drives PageCache alone: saveRecord keeps each id once, and each listItems
 * call returns the next page of up to 15 rows. Pages are kept per category and sub-list, newest
 * first.
 */
package com.google.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.joke.activity.Activity_Sort;
import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ItemSocketClient;
import com.google.joke.util.AppState;
import com.lanyou.joke.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Night mode both ways, and the lists shown from the cache with the server down. */
public class NightAndCacheTest extends AppTestBase {

	private static int colour(View view) {
		// Throws ClassCastException if the background is not a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void theNightToggleRecoloursTheColumnScreenTheHomeScreenAndTheRowsBothWays() throws Exception {
		writeJokes(1);
		write("list/%E7%A7%91%E6%99%AE/DIY.txt", "d1,Rainbow,Lab,thumb/d1.png,DIY,2013-05-02 10:00,1,2,link,1,\n");
		JokeHomeActivity home = startHome();
		// The resultMap entry keyed by class name gives Activity_Sort its sub-list and category
		// without an intent.
		AppState.resultMap.put(Activity_Sort.class.getName(), "DIY^科普");
		Activity_Sort sort = Robolectric.buildActivity(Activity_Sort.class).create().start().resume().visible().get();
		View screen = sort.findViewById(android.R.id.content);
		ListView list = (ListView) view(screen, "type_lv");
		idleUntil(() -> count(list) == 1);
		View homeTitle = view(home.findViewById(android.R.id.content), "home_title");

		// The first click turns night on. It saves isNight, recolours both titles, shows
		// sort_layout and recolours the existing row.
		view(screen, "sort_night").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(JokeHomeActivity.nightPrefs.getBoolean("isNight", false));
		assertEquals(home.getResources().getColor(R.color.title_color_night), colour(view(screen, "title_Sort")));
		assertEquals(View.VISIBLE, view(screen, "sort_layout").getVisibility());
		assertEquals(home.getResources().getColor(R.color.title_color_night), colour(homeTitle));
		// getChildAt reads the row already laid out, so it checks that existing rows are
		// recoloured, not only new ones.
		View row = list.getChildAt(0);
		assertEquals(home.getResources().getColor(R.color.bg_item_night), colour(view(row, "ll_new_bg")));
		assertEquals(home.getResources().getColor(R.color.title_text_off), ((TextView) view(row, "tv_new_title")).getCurrentTextColor());

		// The second click undoes every change and stores isNight as false.
		view(screen, "sort_night").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(JokeHomeActivity.nightPrefs.getBoolean("isNight", true));
		assertEquals(home.getResources().getColor(R.color.title_color), colour(view(screen, "title_Sort")));
		assertEquals(View.GONE, view(screen, "sort_layout").getVisibility());
		assertEquals(home.getResources().getColor(R.color.title_color), colour(homeTitle));
		assertEquals(home.getResources().getColor(R.color.tv_title), ((TextView) view(list.getChildAt(0), "tv_new_title")).getCurrentTextColor());
	}

	@Test
	public void aRestartWithTheServerDownShowsWhatWasSeenFromTheCache() throws Exception {
		writeJokes(3);
		write("list/%E6%9C%89%E8%B6%A3/all.txt", "y1,Fish,Zoo,thumb/y1.png,有趣,2013-05-02 10:00,1,2,link,1,Fish walk\n");
		JokeHomeActivity home = startHome();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		idleUntil(() -> count(jokes) == 3);
		view(home.findViewById(android.R.id.content), "gameTitle3").performClick();
		idleUntil(() -> count((ListView) JokeHomeActivity.listViewMap.get("2")) == 1);
		// The online row is kept so that its four fields can be compared with the cached row after
		// the restart.
		View online = row((ListView) JokeHomeActivity.listViewMap.get("2"), 0);

		server.stop();
		startServerAndClearStateButTheCache();
		home = startHome();
		ListView cachedJokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		idleUntil(() -> count(cachedJokes) == 3);
		ArrayList<String> users = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			users.add(text(row(cachedJokes, i), "userName"));
		}
		// Only membership is checked, so the cached rows may come back in any order.
		assertTrue(users.contains("user1") && users.contains("user3"));

		view(home.findViewById(android.R.id.content), "gameTitle3").performClick();
		ListView fun = (ListView) JokeHomeActivity.listViewMap.get("2");
		idleUntil(() -> count(fun) == 1);
		for (String id : new String[] { "tv_new_title", "iv_new_type", "tv_new_date", "tv_new_content" }) {
			assertEquals(text(online, id), text(row(fun, 0), id));
		}
	}

	@Test
	public void theServerGoneMidSessionTheListGoesOnFromTheCacheWithNoRowTwice() throws Exception {
		writeJokes(1);
		writeList("科普", "all", "k", 20);
		JokeHomeActivity home = startHome();
		view(home.findViewById(android.R.id.content), "gameTitle1").performClick();
		ListView science = (ListView) JokeHomeActivity.listViewMap.get("0");
		idleUntil(() -> count(science) == 15);
		scrollToEnd(science);
		idleUntil(() -> count(science) == 20);

		PageCache cache = new PageCache(home);
		arrayItem older = new arrayItem();
		older.title = "older";
		older.summary = "from before";
		// k0 is cached with a date before every served item. Once the server is gone, the next
		// page from the cache is this one record: 21 rows, none of the first 20 repeated.
		cache.saveRecord("k0", PageCache.toRecord(older).getBytes("UTF-8"), "_imgcon", "2013-04-01 10:00", "科普", "all");
		cache.close();
		server.stop();
		scrollToEnd(science);
		idleUntil(() -> count(science) == 21);
		scrollToEnd(science);
		Thread.sleep(300);
		// A further end-of-list after 300 ms leaves 21 rows, so nothing is added twice.
		idleUntil(() -> count(science) == 21);
		assertEquals("older", text(row(science, 20), "tv_new_title"));
	}

	/** A new process with no server: the app's shared state cleared, the cache kept. */
	private void startServerAndClearStateButTheCache() {
		// Nothing listens at this address, so every load fails and the app has only its cache.
		AppState.serverUrl = "http://localhost:1";
		AppState.lists.clear();
		// Clearing the page indexes and the next-page state lets paging start from the first page
		// again, as in a new process.
		PageCache.pageIndexes.clear();
		ItemSocketClient.nextPages.clear();
		// Zero puts the last fun-tab load long past, so the 3 s reselect rule does not block it.
		com.google.joke.menu.TabMenu.funnyLoadTime = 0;
	}

	@Test
	public void theCachePagesEachListOnItsOwnAndKeepsARecordOnce() throws Exception {
		PageCache cache = new PageCache(Robolectric.buildActivity(JokeHomeActivity.class).get());
		for (int i = 1; i <= 17; i++) {
			arrayItem item = new arrayItem();
			item.title = "t" + i;
			item.summary = "a, b";
			item.date = String.format("2013-05-%02d", i);
			// Seventeen records in each of two categories, dated 2013-05-01 to 2013-05-17.
			cache.saveRecord("a" + i, PageCache.toRecord(item).getBytes("UTF-8"), "_imgcon", item.date, "科普", "all");
			cache.saveRecord("b" + i, PageCache.toRecord(item).getBytes("UTF-8"), "_imgcon", item.date, "有趣", "all");
		}
		// saveRecord returns false for an id already kept.
		assertFalse(cache.saveRecord("a1", "x".getBytes("UTF-8"), "_imgcon", "2013", "科普", "all"));

		ArrayList first = cache.listItems("_imgcon", "科普", "all");
		assertEquals(15, first.size());
		assertEquals("t17", ((arrayItem) first.get(0)).title);
		// The comma in the summary comes back as the full-width comma U+FF0C.
		assertEquals("a\uff0c b", ((arrayItem) first.get(0)).summary);
		assertEquals("2013-05-17", ((arrayItem) first.get(0)).date);
		// Paging the other category in between leaves this category's next page where it was.
		assertEquals(15, cache.listItems("_imgcon", "有趣", "all").size());
		// The second call returns the last 2 of 17, oldest last; a third returns none.
		ArrayList second = cache.listItems("_imgcon", "科普", "all");
		assertEquals(2, second.size());
		assertEquals("t1", ((arrayItem) second.get(1)).title);
		assertEquals(0, cache.listItems("_imgcon", "科普", "all").size());

		// A sub-list asked for with no category: that sub-list's rows, whatever their category.
		arrayItem column = new arrayItem();
		column.summary = "s";
		cache.saveRecord("d1", PageCache.toRecord(column).getBytes("UTF-8"), "_imgcon", "2013", "科普", "DIY");
		ArrayList diy = cache.listItems("_imgcon", "", "DIY");
		assertEquals(1, diy.size());
		// The id comes back from the key the record was saved under.
		assertEquals("d1", ((arrayItem) diy.get(0)).id);
		cache.close();
	}
}
