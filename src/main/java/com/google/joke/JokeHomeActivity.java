package com.google.joke;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.joke.activity.BaseActivity;
import com.google.joke.adapter.BannerPagerAdapter;
import com.google.joke.adapter.ColumnAdapter;
import com.google.joke.adapter.JokePageHost;
import com.google.joke.dialog.LoadingDialog;
import com.google.joke.list.PositionHolder;
import com.google.joke.menu.TabMenu;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.net.ItemSocketClient;
import com.google.joke.net.ServerEntry;
import com.google.joke.util.AppState;
import com.google.joke.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The home screen: the five-tab strip over a pager of 科普, 笑话, 有趣, 史话 and 更多. It opens on
 * 笑话. State is kept in statics so the handlers, adapters and listeners can reach it.
 */
public class JokeHomeActivity extends BaseActivity {
	/**
	 * Set in onCreate. The static handlers, showList and redrawLists reach the screen only through
	 * these, so none of them may run before the first onCreate.
	 */
	public static Activity activity = null;
	public static JokeHomeActivity instance = null;
	/** The loading dialog on show, if any. */
	public static LoadingDialog loadingDialog = null;
	public static boolean atListEnd = false;
	public static long lastClickTime = 0;
	public static ItemSocketClient socketClient = null;
	/** The joke lists' adapters, by list name. */
	public static Map adapterCache = new HashMap();
	public static SharedPreferences nightPrefs = null;
	/** The list tabs' holders, by tab index. */
	public static Map pageLoaders = new HashMap();
	public static Handler shareHandler = new ShareHandler();
	public static Handler loadingDialogHandler = new LoadingDialogHandler();
	public static Handler dismissDialogHandler = new DismissDialogHandler();
	public static Handler updateHandler = new UpdateHandler();
	public static Handler refreshHandler = new RefreshHandler();
	public static ViewPager viewPager = null;
	/** The lists of tabs 0 to 3, by the tab index as a string. */
	public static Map listViewMap = new HashMap();

	public int tabWidth = 0;
	public int tabMargin = 0;
	/**
	 * Index 1 is 笑话, the list that updateData fills and the only one given the scroll listener.
	 */
	public int currentPage = 1;
	public TabMenu indicator = null;
	int screenWidth = 0;
	private LinearLayout background;
	private LinearLayout titleLayout;
	private ArrayList pages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		nightPrefs = getSharedPreferences("night", MODE_PRIVATE);
		// A new home screen gets new pages, so no holder or adapter of an earlier one is kept, and
		// no earlier load time keeps its tabs from loading.
		adapterCache.clear();
		pageLoaders.clear();
		TabMenu.scienceLoadTime = TabMenu.funnyLoadTime = TabMenu.historyLoadTime = 0L;
		// PageCache keeps its .dat files under appDir, so the folder has to exist before any cache
		// is opened. mkdirs does nothing when it is already there.
		new File(AppState.appDir).mkdirs();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Each of the five tabs gets a fifth of the screen: 1080 pixels gives tabs 216 pixels
		// wide.
		tabWidth = screenWidth / 5;
		downloader = new ImageDownloader2(this, "jokeActivity");

		setContentView(ResourceUtil.getResourceId(this, "layout", "activity_home"));
		background = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "home_bg"));
		titleLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "home_title"));
		viewPager = (ViewPager) findViewById(ResourceUtil.getResourceId(this, "id", "viewpager"));

		LayoutInflater inflater = getLayoutInflater();
		// Tabs 0 to 3 are lists inflated from one layout and keyed by their index as a string. Tab
		// 4, the column grid, is added after them and has no entry in listViewMap.
		for (int i = 0; i < 4; i++) {
			View page = inflater.inflate(ResourceUtil.getResourceId(this, "layout", "activity_type"), null);
			listViewMap.put(i + "", page.findViewById(ResourceUtil.getResourceId(this, "id", "type_lv")));
			pages.add(page);
		}
		((ListView) listViewMap.get("1")).setOnScrollListener(new LoadMoreScrollListener());
		GridView columns = new GridView(this);
		columns.setNumColumns(4);
		columns.setAdapter(new ColumnAdapter(this, inflater));
		pages.add(columns);
		viewPager.setAdapter(new BannerPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The saved night flag is applied before the tab strip is built, so the screen opens in
		// the right colours.
		if (nightPrefs.getBoolean("isNight", false)) {
			recolour(true);
		}

		indicator = new TabMenu(this, downloader);
		indicator.initViews(titleLayout);
		// The apps are read only while the shared list is empty. A later home screen reuses them,
		// and an empty answer makes the next one ask again.
		if (AppState.promotedApps.isEmpty()) {
			fetchApps();
		}
	}

	/** Reads the promoted apps, "name,number,iconUrl,apkUrl" a line, into AppState.promotedApps. */
	private void fetchApps() {
		new Thread(new Runnable() {
			public void run() {
				final ArrayList apps = new ArrayList();
				try {
					// A line without exactly four fields is skipped. A bad number throws and ends
					// the loop, but the apps read before it are still posted.
					for (String line : ItemSocketClient.fetchText("apps.txt").split("\n")) {
						String[] fields = line.split(",");
						if (fields.length == 4) {
							apps.add(new ServerEntry(fields[0], Integer.parseInt(fields[1].trim()),
									AppState.resolve(fields[2]), AppState.resolve(fields[3])));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list is changed and redrawn on the main thread, after a failure too.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						AppState.promotedApps.addAll(apps);
						updateData();
					}
				});
			}
		}).start();
	}

	/** Shows the jokes that have come. */
	public static void updateData() {
		// With an empty list this adds nothing; it only binds or refreshes the 笑话 adapter.
		showList("笑话", (ListView) listViewMap.get("1"), new ArrayList());
	}

	/** Shows the joke list key, with list added to it, in lv. */
	public static void showList(String key, ListView lv, ArrayList list) {
		// This is the AppState list itself, so the adapter made for a key keeps being fed by later
		// calls, which then only notify.
		ArrayList items = AppState.getList(key);
		items.addAll(list);
		JokePageHost adapter = (JokePageHost) adapterCache.get(key);
		if (adapter == null) {
			adapter = new JokePageHost(activity, items, instance.downloader, instance.screenWidth);
			adapterCache.put(key, adapter);
		}
		// Binding is done only when the list holds another adapter, because setAdapter would reset
		// the scroll position on every refresh.
		if (lv.getAdapter() != adapter) {
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** The list of tab index (category, sub), loaded a page further. */
	public void loadPage(int index, String category, String sub) {
		// The keys are boxed Integers, unlike listViewMap's string keys.
		PositionHolder holder = (PositionHolder) pageLoaders.get(index);
		if (holder == null) {
			// The page at index must have a RelativeLayout root, so index 4, the GridView, cannot
			// be loaded here.
			holder = new PositionHolder(this, (RelativeLayout) pages.get(index), category, sub, "", downloader,
					screenWidth, "jokeActivity");
			pageLoaders.put(index, holder);
		}
		holder.loadNextPage(this);
	}

	/** Keeps the night flag. */
	public static void setNightModeFlag(boolean night) {
		// commit writes at once, so the flag survives even if the process ends right after.
		nightPrefs.edit().putBoolean("isNight", night).commit();
	}

	public static void setNightMode() {
		instance.recolour(true);
		redrawLists();
	}

	public static void setDayMode() {
		instance.recolour(false);
		redrawLists();
	}

	private void recolour(boolean night) {
		titleLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "color", night ? "title_color_night" : "title_color"));
		background.setBackgroundResource(ResourceUtil.getResourceId(this, "color", night ? "bg_night" : "app_bg_color"));
	}

	/**
	 * Holders redraw their items and joke adapters are notified, so both kinds of list take the
	 * new colours.
	 */
	private static void redrawLists() {
		for (Object holder : pageLoaders.values()) {
			((PositionHolder) holder).showItems(null, true);
		}
		for (Object adapter : adapterCache.values()) {
			((JokePageHost) adapter).notifyDataSetChanged();
		}
	}
}
