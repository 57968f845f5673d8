/*
 * Checks the promoted-app row, which is row 7 of the jokes list, through download, install,
 * failure, busy taps and a refused file name. startWithApps writes two apps to apps.txt with their
 * icons, but only a.apk exists on the server. It starts the home screen and waits for 10 jokes and
 * both apps. A tap on tv_dol starts DolAppService, which runStartedService builds from the
 * recorded intent. AppState.apkDownload holds the shared download state: null once finished, state
 * -1 after a failure, and any other request makes taps only warn.
 */
package com.google.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.joke.service.DolAppService;
import com.google.joke.util.AppState;
import com.welcome.DownloadRequest;
import com.welcome.WelcomeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A promoted app on row 7 downloads through DolAppService, then installs. */
public class PromotedAppTest extends AppTestBase {

	private ListView startWithApps(String apkA, String apkB) throws Exception {
		writeJokes(10);
		// Each line is name, id, icon path and apk path; the id is later the name of the stored
		// icon file.
		write("apps.txt", "AppA,101,apps/a.png,apps/" + apkA + "\nAppB,102,apps/b.png,apps/" + apkB + "\n");
		write("apps/a.png", png(48, 48));
		write("apps/b.png", png(48, 48));
		// Only a.apk is served, so any other name fails to download.
		write("apps/a.apk", "apk of AppA");
		startHome();
		ListView jokes = (ListView) JokeHomeActivity.listViewMap.get("1");
		idleUntil(() -> count(jokes) == 10 && AppState.promotedApps.size() == 2);
		return jokes;
	}

	/** Runs the service from the intent that the tap started, as Android would. */
	private static DolAppService runStartedService() throws Exception {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DolAppService.class.getName(), started.getComponent().getClassName());
		// startId 1 starts the service the way the system would deliver the tap's intent.
		return Robolectric.buildService(DolAppService.class, started).create().startCommand(0, 1).get();
	}

	@Test
	public void aTapDownloadsTheApkAndThenOffersToInstallIt() throws Exception {
		ListView jokes = startWithApps("a.apk", "a.apk");
		View row = row(jokes, 7);
		assertEquals(View.VISIBLE, view(row, "ll_tg").getVisibility());
		// Row 6 has no promoted section; row 7 does.
		assertEquals(View.GONE, view(row(jokes, 6), "ll_tg").getVisibility());
		assertEquals("下载", text(row, "tv_dol"));

		view(row, "tv_dol").performClick();
		DolAppService service = runStartedService();
		// apkDownload back to null marks the download done, and the service has stopped itself.
		idleUntil(() -> AppState.apkDownload == null);
		assertTrue(shadowOf(service).isStoppedBySelf());
		row = row(jokes, 7);
		assertEquals("安装", text(row, "tv_dol"));
		assertEquals("apk of AppA", new String(Files.readAllBytes(new File(WelcomeUtils.storageDir + "apk/a.apk").toPath())));
		// Which app row 7 shows is not fixed, so the icon file is picked by the shown name: 101
		// for AppA, else 102.
		File icon = new File(WelcomeUtils.storageDir + "img/" + (text(row, "tv_tgname").equals("AppA") ? 101 : 102));
		idleUntil(icon::exists);
		assertTrue(((ImageView) view(row(jokes, 7), "iv_tgimg")).getDrawable() instanceof BitmapDrawable);

		// After the download the same button starts an install: an ACTION_VIEW with the APK type
		// on a.apk.
		view(row, "tv_dol").performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("a.apk", install.getData().getLastPathSegment());

		// Started again by the system once the download is over: nothing to do, so it stops.
		service = Robolectric.buildService(DolAppService.class).create().startCommand(0, 2).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aFailedDownloadSaysSoOnTheRowAndInTheNotification() throws Exception {
		ListView jokes = startWithApps("missing.apk", "missing.apk");
		view(row(jokes, 7), "tv_dol").performClick();
		DolAppService service = runStartedService();
		// A failure leaves apkDownload set, with state -1.
		idleUntil(() -> AppState.apkDownload.state == -1);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("下载失败", text(row(jokes, 7), "tv_dol"));
		assertFalse(new File(WelcomeUtils.storageDir + "apk/missing.apk").exists());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under id 0 carries the failure text.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("下载失败。", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A failed download is not pending: a tap tries again.
		view(row(jokes, 7), "tv_dol").performClick();
		// runStartedService asserts that a new service start was recorded, which proves the retry.
		runStartedService();
	}

	@Test
	public void tapsWhileADownloadRunsOnlyTellTheUserToWait() throws Exception {
		ListView jokes = startWithApps("a.apk", "a.apk");
		View row = row(jokes, 7);
		view(row, "tv_dol").performClick();
		// A second tap on the same pending download only shows the wait toast.
		view(row, "tv_dol").performClick();
		assertEquals("正在下载中，请稍候！", ShadowToast.getTextOfLatestToast());

		DownloadRequest other = new DownloadRequest();
		other.fileName = "b.apk";
		// A pending request for another file gives a different toast and is left in place.
		AppState.apkDownload = other;
		view(row, "tv_dol").performClick();
		assertEquals("下载任务未完成，请稍候下载！", ShadowToast.getTextOfLatestToast());
		assertSame(other, AppState.apkDownload);
	}

	@Test
	public void aFileNameOfDotDotIsRefused() throws Exception {
		// Both apps use ".." as the apk name, so whichever app row 7 shows, the taps must start
		// neither a download nor an activity.
		ListView jokes = startWithApps("..", "..");
		// Clearing earlier service starts means the null check below sees only what these taps
		// started.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		view(row(jokes, 7), "tv_dol").performClick();
		view(row(jokes, 7), "iv_tgimg").performClick();
		assertNull(AppState.apkDownload);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
