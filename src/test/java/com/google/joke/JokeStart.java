/*
 * Runs the whole app on a real ContentServer serving stubs/data, with AppState.serverUrl set from
 * the server's url(). It builds the home screen as Android would. It then polls the main looper up
 * to 200 times, 50 ms apart (about 10 s), until the jokes list has rows and AppState.promotedApps
 * is filled. It prints the five tab names and one line per joke row, adding the promoted app when
 * a row shows one. It asserts nothing, and the poll ending with no data still prints what is
 * there.
 */
package com.google.joke;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.joke.util.AppState;
import com.google.joke.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.ContentServer;

/**
 * Starts the app in its host, Robolectric, as Android would, with the stub content server on the
 * sample data in stubs/data, and prints what the home screen shows. Run it with
 * mvn -q test -Dtest=JokeStart; the test suite does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class JokeStart {

	@Test
	public void start() throws Exception {
		ContentServer server = new ContentServer(new File("stubs/data"), 0);
		AppState.serverUrl = server.url();
		// External storage is set to mounted before the activity is built, so the app sees it from
		// its first call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JokeHomeActivity home = Robolectric.buildActivity(JokeHomeActivity.class).create().start().resume().visible().get();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		for (int i = 0; i < 200 && (jokes.getAdapter() == null || jokes.getAdapter().getCount() == 0
				|| AppState.promotedApps.isEmpty()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder tabs = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			// Tabs menuName1 to menuName5 are looked up by name, as the app's layouts use them.
			tabs.append(text(home, home.findViewById(ResourceUtil.getResourceId(home, "id", "menuName" + i)))).append("  ");
		}
		System.out.println(tabs.toString().trim());
		ListAdapter adapter = jokes.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows are built straight from the adapter with no convertView, so every row is
			// printed, not only those on screen.
			View row = adapter.getView(i, null, jokes);
			String line = (i + 1) + ". " + text(home, row.findViewById(id(home, "userName"))) + ": "
					+ text(home, row.findViewById(id(home, "joke_content")))
					+ (row.findViewById(id(home, "jokeimage")).getVisibility() == View.VISIBLE ? " [图片]" : "");
			// The promoted-app part of a row is printed only when its ll_tg section is visible.
			if (row.findViewById(id(home, "ll_tg")).getVisibility() == View.VISIBLE) {
				line += "\n   推荐应用: " + text(home, row.findViewById(id(home, "tv_tgname"))) + " ["
						+ text(home, row.findViewById(id(home, "tv_dol"))) + "]";
			}
			System.out.println(line);
		}
		server.stop();
	}

	private static int id(JokeHomeActivity home, String name) {
		return ResourceUtil.getResourceId(home, "id", name);
	}

	private static String text(JokeHomeActivity home, View view) {
		return ((TextView) view).getText().toString();
	}
}
