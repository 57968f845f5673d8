/*
 * Test base that gives each test a stub content server and a freshly reset app. Tests write server
 * files with write, writeJokes and writeList, then open the home screen with startHome. They drive
 * the main looper with idleUntil while the app's background threads fetch. Then they inspect
 * adapter-built rows through row, view and text. Only the static state cleared in
 * startServerAndClearState is reset between tests.
 */
package com.google.joke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.joke.cache.PageCache;
import com.google.joke.menu.TabMenu;
import com.google.joke.net.ItemSocketClient;
import com.google.joke.util.AppState;
import com.google.joke.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.ContentServer;

/**
 * Each test gets the stub content server on a free port over data that it writes, external
 * storage mounted and empty, and the app's shared state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected File data;
	protected ContentServer server;

	@Before
	public void startServerAndClearState() throws IOException {
		data = Files.createTempDirectory("joke-data").toFile();
		server = new ContentServer(data, 0);
		// Every relative URL goes through AppState.resolve, so this sends all fetches to the stub
		// server.
		AppState.serverUrl = server.url();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Removes the cache files and downloads an earlier test left under appDir.
		delete(new File(AppState.appDir));
		// These statics outlive an activity in the same JVM; left alone, one test's lists, page
		// counters and load times would change the next test's requests.
		AppState.lists.clear();
		AppState.promotedApps.clear();
		AppState.apkDownload = null;
		PageCache.pageIndexes.clear();
		ItemSocketClient.nextPages.clear();
		TabMenu.scienceLoadTime = TabMenu.funnyLoadTime = TabMenu.historyLoadTime = 0;
		JokeHomeActivity.lastClickTime = 0;
		JokeHomeActivity.socketClient = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, which ends the loop; children
		// go first so each folder is empty when it is deleted.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	protected void write(String path, String text) throws IOException {
		write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	protected void write(String path, byte[] bytes) throws IOException {
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/** A PNG image of that size. */
	protected static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** count jokes "joke/img/jN.png,userN,textN,hasImage" on the server; jokes 3, 6, 9 … have an image. */
	protected void writeJokes(int count) throws IOException {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// For i = 3 the line is "joke/img/j3.png,user3,text3,1"; the id field doubles as the
			// image path, which ItemSocketClient queues as the image URL when the fourth field is
			// "1".
			lines.append("joke/img/j" + i + ".png,user" + i + ",text" + i + "," + (i % 3 == 0 ? 1 : 0) + "\n");
			if (i % 3 == 0) {
				write("joke/img/j" + i + ".png", png(100, 50));
			}
		}
		// The path ItemSocketClient builds for type 2, before its page query.
		write("joke/2.txt", lines.toString());
	}

	/** count items "prefixN,titleN,source,thumb/prefixN.png,sub,2013-05-0N 10:00,…,summaryN" for the list. */
	protected void writeList(String category, String sub, String prefix, int count) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// Each line has 11 fields, past ImageLoadThread's minimum of 10; the day is i % 9 + 1,
			// so item 9 is dated 2013-05-01 and item 1 2013-05-02.
			lines.append(prefix + i + ",title" + i + ",source,thumb/" + prefix + i + ".png," + sub + ",2013-05-0" + (i % 9 + 1)
					+ " 10:00,1,2,link,1,summary" + i + "\n");
			write("thumb/" + prefix + i + ".png", png(80, 60));
		}
		// Encoded as ImageLoadThread encodes its URL, so a category such as 科普 maps to this file.
		write("list/" + URLEncoder.encode(category, "UTF-8") + "/" + URLEncoder.encode(sub, "UTF-8") + ".txt", lines.toString());
	}

	protected static JokeHomeActivity startHome() {
		return Robolectric.buildActivity(JokeHomeActivity.class).create().start().resume().visible().get();
	}

	/** Runs the main looper, and lets the background threads work, until done holds (at most 10 s). */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s bound.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle delivers what a thread posted during the final sleep; the assert fails the
		// test on timeout.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	protected static void scrollToEnd(ListView list) {
		// ListView has no getter for its scroll listener, so it is read by reflection.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// With 20 rows this reports rows 15 to 19 visible of 20, then idle.
		scroll.onScroll(list, count(list) - 5, 5, count(list));
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	protected static View row(ListView list, int position) {
		// Passing no convertView makes the adapter build a new row outside any layout pass.
		return list.getAdapter().getView(position, null, list);
	}

	protected static View view(View parent, String id) {
		return parent.findViewById(ResourceUtil.getResourceId(RuntimeEnvironment.getApplication(), "id", id));
	}

	protected static String text(View parent, String id) {
		return ((TextView) view(parent, id)).getText().toString();
	}
}
