/*
 * Shows one category's items. onCreate reads a typeName^id record from AppState.resultMap,
 * inflates a list layout into the commentView container and hands it to a PositionHolder in sort
 * mode. The static night and day methods save the isNight preference, restyle the title bar,
 * background and icon, show or hide sortLayout, and pass the change on to JokeHomeActivity. Views
 * and the loader live in static fields so these methods, SortRefreshHandler and
 * NightToggleListener can reach them, which works only after initViews has run.
 */
package com.google.joke.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.list.PositionHolder;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.util.AppState;
import com.google.joke.util.ResourceUtil;

public class Activity_Sort extends BaseActivity {
	public static Activity activity = null;
	public static Activity_Sort instance = null;
	private TextView typeNameView;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean active;
	static int screenWidth = 0;
	public static Handler refreshHandler = new SortRefreshHandler();
	private static LinearLayout titleLayout;
	private static SharedPreferences.Editor editor;
	public static PositionHolder loader;
	private LayoutInflater inflater;
	private static RelativeLayout background;
	private static ImageView nightButton;
	private static LinearLayout sortLayout;

	
	/**
	 * Needs initViews to have run, since it uses the views that method stores; commit writes the
	 * preference before returning.
	 */
	public static void setDayMode() {
		editor = JokeHomeActivity.nightPrefs.edit();
		editor.putBoolean("isNight", false);
		editor.commit();
		nightButton.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "night_off"));
		titleLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "title_color"));
		background.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "app_bg_color"));
		sortLayout.setVisibility(View.GONE);
		JokeHomeActivity.setDayMode();

	}
	/*恢复夜晚模式*/
	public static void setNightMode() {
		editor = JokeHomeActivity.nightPrefs.edit();
		editor.putBoolean("isNight", true);
		editor.commit();
		nightButton.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "night_on"));
		titleLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "title_color_night"));
		background.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "bg_night"));
		// sortLayout is visible only in night mode; setDayMode hides it with GONE.
		sortLayout.setVisibility(View.VISIBLE);
		JokeHomeActivity.setNightMode();
	}
	private View.OnClickListener nightListener = new NightToggleListener(this);

	/*初始化*/
	private void initViews() {
		nightButton = (ImageView) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "sort_night"));
		nightButton.setOnClickListener(nightListener );
		titleLayout =   (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "title_Sort"));
		sortLayout =   (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "sort_layout"));
		background = (RelativeLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "sort_bg"));
		// Restores a saved night mode at startup; the day look is the layout's default.
		if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false)) {
			this.titleLayout.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "title_color_night"));
			this.background.setBackgroundResource(ResourceUtil.getResourceId(activity, "color", "bg_night"));
			this.nightButton.setImageResource(ResourceUtil.getResourceId(activity, "drawable", "night_on"));
			this.sortLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void loadData(String className,String data) {
		super.loadData(className, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.hostActivity;
		instance = this;
		DisplayMetrics metrics = new DisplayMetrics();
		this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Activity_Sort.screenWidth = metrics.widthPixels;
		this.downloader = new ImageDownloader2(this.hostActivity,"Activity_Sort");
		// The layout must be set before initViews and the lookups below call findViewById.
		activity.setContentView(ResourceUtil.getResourceId(activity, "layout", "activity_sort"));
		this.inflater=this.activity.getLayoutInflater();
		active = true;
		this.initViews();
		/*取出数据*/
		String data = (String) AppState.resultMap.get("com.google.joke.activity.Activity_Sort");
		// Fields are typeName then id, so a record "Jokes^12" gives typeName Jokes and id 12.
		String[] parts = data.split("\\^");
		String id = parts[1];
		String typeName = parts[0];
		typeNameView = (TextView) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "tv_typeName"));
		typeNameView.setText(typeName);
		LinearLayout commentView = (LinearLayout) activity.findViewById(ResourceUtil.getResourceId(activity, "id", "commentView"));
		// Inflated with no parent and then added to commentView, which gives the loader its own
		// layout instance.
		RelativeLayout commentLayout = (RelativeLayout) this.inflater.inflate(ResourceUtil.getResourceId(activity, "layout", "activity_type"), null);
		commentView.addView(commentLayout);
		loader = new PositionHolder(this.activity, commentLayout, id, typeName, "Column", this.downloader, screenWidth,"Activity_Sort");
		// sortMode is set before init so the loader starts in sort mode.
		loader.sortMode = true;
		loader.init(this.activity);
	}
	public void onBack(View v){
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the host activity, stops image downloads and marks the screen inactive.
		activity = null;
		this.downloader.stopped =true;
		active = false;
	}
}
