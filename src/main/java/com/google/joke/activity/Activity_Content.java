/*
 * Shows the detail screen for one item. onCreate reads a caret-separated record from
 * AppState.resultMap, fills the title bar from its fields and starts a ListFetchThread for the
 * item id, passing it contentHandler. ContentUpdateHandler feeds lists into showList, and the show
 * and hide handlers toggle a progress view. State sits in static fields so those handlers can
 * reach it. onDestroy asks either the home tab or the sort screen to redraw.
 */
package com.google.joke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.adapter.ContentAdapter;
import com.google.joke.item.arrayItem;
import com.google.joke.menu.TabMenu;
import com.google.joke.list.PositionHolder;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.net.ListFetchThread;
import com.google.joke.util.AppState;
import com.google.joke.util.ResourceUtil;

import java.util.ArrayList;

public class Activity_Content extends BaseActivity {
	/**
	 * The host activity and this wrapper, both set in onCreate; the static handlers and showList
	 * reach the screen through them.
	 */
	public static Activity activity = null;
	public static Activity_Content instance = null;
	private TextView titleView;
	private TextView dateView;
	private TextView sourceView;
	private static ListView listView;
	private LinearLayout titleLayout;
	public static String pendingTag = "";
	public static String currentId = "";
	static int screenWidth = 0;
	private ImageView shareButton;
	private RelativeLayout contentRoot;
	private LinearLayout contentLayout;
	static ContentAdapter adapter = null;
	public static ArrayList list = null;
	/**
	 * Goes false only while showList is setting or refreshing the adapter.
	 */
	public static boolean loading = true;
	public static Handler contentHandler = new ContentUpdateHandler();
	public static Handler showHandler = new ShowDowningHandler();
	public static Handler hideHandler = new HideDowningHandler();
	String dataString;
	arrayItem item;
	String[] parts;
	public String sortId = "";
	
	View.OnClickListener shareListener = new ShareClickListener(this);
	/**
	 * The first call after initViews builds a ContentAdapter from the host activity, the shared
	 * downloader and the screen width, and makes the list visible. Later calls only call
	 * notifyDataSetChanged.
	 */
	public static void showList(ArrayList aL){
		loading = false;
		list = aL;
		if (adapter == null) {
			listView.setVisibility(View.VISIBLE);
			adapter = new ContentAdapter(activity, aL, instance.downloader,screenWidth);
			Activity_Content.listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		loading = true;
	}
	public void initViews(){
		listView = (ListView) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "content_lv_data"));
		contentLayout =   (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "content_layout"));
		titleLayout =   (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "content_title"));
		contentRoot =   (RelativeLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "content_rl"));
		shareButton = (ImageView) this.titleLayout.findViewById(ResourceUtil.getResourceId(activity, "id", "content_iv_fenxiang"));
		titleView =   (TextView) this.titleLayout.findViewById(ResourceUtil.getResourceId(activity, "id", "content_tv_title"));
		dateView =   (TextView) this.titleLayout.findViewById(ResourceUtil.getResourceId(activity, "id", "content_tv_date"));
		sourceView =   (TextView) this.titleLayout.findViewById(ResourceUtil.getResourceId(activity, "id", "content_tv_from"));
		shareButton.setOnClickListener(this.shareListener);
		// Applies a saved night mode at startup; the day look is the layout's default.
		if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false)) {
			this.titleLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "title_color_night"));
			this.contentRoot.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "bg_night"));
			this.contentLayout.setVisibility(View.VISIBLE);
		}
		// Title, date and source are set only when their fields exist; the source is shown after
		// the 来源: label.
		if (parts.length>1) {
			titleView.setText(parts[1]);
		}
		if (parts.length>2) {
			dateView.setText(parts[2]);
		}
		if (parts.length>3) {
			sourceView.setText("来源:"+parts[3]);
		}
		// Field 4 is parsed as the comment count; a record such as 7^T^D^S^61 gives 61.
		int commentCount = Integer.parseInt(parts[4]);
		ListFetchThread thread = new ListFetchThread(activity, contentHandler, activity, this.dataString, commentCount);
		thread.start();
		// Clearing the adapter makes the next showList build a new one for this item instead of
		// refreshing one left from an earlier item.
		adapter = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this.hostActivity;
		DisplayMetrics metrics = new DisplayMetrics();
		this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Activity_Content.screenWidth = metrics.widthPixels;
		// Stops any downloader already held before replacing it.
		if (this.downloader != null) {
			this.downloader.stopped = true;
		}

		this.downloader = new ImageDownloader2(this.hostActivity,"Activity_Content");
		dataString="";
		item = AppState.currentItem;
		try {
			dataString = (String) AppState.resultMap.get("com.google.joke.activity.Activity_Content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or empty record finishes the host activity without setting a content view.
		if (dataString == null||dataString.equals("")) {
			activity.finish();
		}else {
			// String.split drops trailing empty fields, so a record whose seventh field is empty
			// has fewer than seven parts and sortId stays empty.
			parts = dataString.split("\\^");
			if (parts.length>6) {
				this.sortId = parts[6];
			}
			// dataString is narrowed to the id, which is what the fetch thread receives.
			dataString = parts[0];
			currentId = parts[0];
			// The content view must be set before initViews looks up its views.
			activity.setContentView(ResourceUtil.getResourceId(activity, "layout", "activity_content"));
			this.initViews();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// An empty sortId refreshes the current home tab's loader. Otherwise the sort screen's
		// handler is told to refresh.
		if (this.sortId.equals("")) {
			try {
				((PositionHolder)JokeHomeActivity.pageLoaders.get(TabMenu.currentTab)).showItems(null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Message msg = Message.obtain();
			msg.obj = sortId;
			Activity_Sort.refreshHandler.sendMessage(msg);
		}
		this.downloader.stopped=true;
		list = null;
		dataString=null;
		parts = null;
	}
}
