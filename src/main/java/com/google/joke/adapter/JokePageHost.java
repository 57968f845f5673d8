/*
 * Binds joke rows from records cached in PageCache and mixes in promotion rows for apps in
 * AppState.promotedApps. getView inflates a fresh row on each call, records the bound position in
 * AppState, then reads the joke's comma-separated record by jokeId to fill the user name, text and
 * image. Missing images are queued with ImageDownloader2, and a progress strip reflects
 * ImageDownloader's current download. Promo icons are read from storage or queued through
 * DownloadQueue, whose handler, a JokePageHandler, calls notifyDataSetChanged. Apk button labels
 * follow the file on disk or the shared AppState.apkDownload state.
 */
package com.google.joke.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ImageDownloader;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.net.ServerEntry;
import com.google.joke.util.AppState;
import com.google.joke.util.DeviceUtil;
import com.google.joke.util.ResourceUtil;
import com.lanyou.joke.R;
import com.welcome.DownloadQueue;
import com.welcome.DownloadRequest;
import com.welcome.WelcomeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter for joke rows; every 10th row from position 7 also shows a promoted app picked from
 * AppState.promotedApps.
 */
@SuppressLint("HandlerLeak")
public class JokePageHost extends BaseAdapter{
	public ArrayList items = null;// 条目arrayitem
	/**
	 * Static, so every instance shares one details_picbak placeholder decoded on first need.
	 */
	public static Bitmap defaultBitmap = null;

	public int screenWidth = 0;
	Context context;
	/**
	 * One random promotedApps index per promo slot, so a slot shows the same entry on every rebind.
	 */
	public ArrayList randomIndexes = new ArrayList();

	public ImageDownloader2 downloader = null;

	/**
	 * Opened once in the constructor and used for every bind.
	 */
	PageCache cache = null;

	/**
	 * Given to each icon DownloadRequest, so a message from the queue redraws this adapter.
	 */
	Handler handler = new JokePageHandler(this);

	long lastTime = 0;
	
	public JokePageHost(Context context, ArrayList items,
			ImageDownloader2 downloader, int screenWidth) {
		super();
		this.context = context;
		this.items = items;
		this.downloader = downloader;

		this.screenWidth = screenWidth;

		cache = new PageCache(context);
	}

	// 加载图片文件
	private void loadImage(ImageView image, String key, String url) {
		// Icons are stored at storageDir + img/ + key, where key is the app's number. A file on
		// disk is decoded and shown. Otherwise a white placeholder is set and a download is queued
		// to the same relative path; this happens on every bind while the file is absent.
		String path = WelcomeUtils.storageDir + "img/" + key;
		boolean exist = new File(path).exists();

		if (exist) {
			Bitmap bm = WelcomeUtils.decodeScaledBitmap(path, 2);
			BitmapDrawable drawable = new BitmapDrawable(bm);
			image.setImageDrawable(drawable);
		} else {
			image.setImageResource(R.color.white);
			String relativePath = "img/" + key;

			DownloadRequest dr = new DownloadRequest();
			dr.fileName = relativePath;
			dr.url = url;
			dr.handler = handler;
			DownloadQueue.enqueue(dr);
		}
	}
	
	/**
	 * Writes a PNG under the app directory, overwriting any existing file of that name; nothing is
	 * written when the file cannot be opened.
	 */
	public void saveBitmap(String bitName, Bitmap mBitmap) {
		File f = new File(DeviceUtil.getStoragePath() + AppState.appDirName + "/" + bitName);
		try {
			// A failure to create the file is ignored; opening the stream below decides whether
			// anything is written.
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// PNG is lossless, so the quality value 100 has no effect.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stores the last bound position per current key as a string, and stores the selected
		// index for positions past 6. totalCount is set to 50 on every bind.
		AppState.lastBoundPositions.put(AppState.currentKey, position + "");
		AppState.totalCount = 50;
		if (position > 6)
			AppState.selectedIndex = position;

		final arrayItem item = (arrayItem) items.get(position);
		// A new row is inflated on every call and convertView is not used, so each field starts
		// from the layout.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				ResourceUtil.getResourceId(context, "layout", "item_joke"), null);
		
		view.setClickable(false);
		view.setVisibility(View.VISIBLE);

		final LinearLayout promoLayout = (LinearLayout) view
				.findViewById(ResourceUtil.getResourceId(context, "id", "ll_tg"));
		SharedPreferences sp = context.getSharedPreferences("night", Context.MODE_PRIVATE);// 夜间模式
		// Example: positions 7, 17 and 27 map to promo slots 0, 1 and 2 via position / 10. No
		// promo shows when promotedApps is empty.
		if (AppState.promotedApps.size() != 0 && position % 10 == 7) {
			// If position 27 binds first, the loop fills slots 0, 1 and 2 at once, and each slot
			// keeps the index drawn now.
			int index = position / 10;

			// 每个广告位对应一个随机条目，跳过的位置也要补齐
			while (randomIndexes.size() <= index) {
				// 广告
				Random random = new Random();
				// 获得随机数
				int randomIndex = (Math.abs(random.nextInt()))
						% (AppState.promotedApps.size());
				randomIndexes.add(randomIndex);
			}

			int idx = (Integer) randomIndexes.get(index);

			promoLayout.setVisibility(View.VISIBLE);

			final TextView promoName = (TextView) view
					.findViewById(ResourceUtil.getResourceId(context, "id", "tv_tgname"));
			TextView downloadButton = (TextView) view.findViewById(ResourceUtil
					.getResourceId(context, "id", "tv_dol"));
			// The same ServerEntry at idx supplies the name, the icon number and url, and the apk
			// url.
			String appName = ((ServerEntry) AppState.promotedApps.get(idx)).getName();

			promoName.setText(appName);

			ImageView icon = (ImageView) view.findViewById(ResourceUtil
					.getResourceId(context, "id", "iv_tgimg"));

			String filename = ((ServerEntry) AppState.promotedApps.get(idx)).getNumber() + "";
			loadImage(icon, filename, ((ServerEntry) AppState.promotedApps.get(idx)).getIconUrl());

			boolean isNight = sp.getBoolean("isNight", false);
			if (isNight) {
				promoLayout.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "bg_item_night"));
				promoName.setTextColor(promoName.getResources().getColor(
						ResourceUtil.getResourceId(context, "color", "title_text_on")));
			}

			// basename is the text after the last slash of the apk url; for example, a/b/app.apk
			// gives app.apk. It stays empty when the url is null, empty or has no slash.
			String basename = "";
			String apkUrl = ((ServerEntry) AppState.promotedApps.get(idx)).getApkUrl();
			if (apkUrl != null && !apkUrl.equals("")) {
				int slash = apkUrl.lastIndexOf("/");
				if (slash != -1) {
					basename = apkUrl.substring(slash + 1,
							apkUrl.length());
				}
			}

			File apkFile = new File(WelcomeUtils.storageDir + "apk/" + basename);

			// A downloaded file shows "安装"; otherwise the shared apkDownload state labels the
			// button when its file name matches.
			if (apkFile.exists()) {
				downloadButton.setText("安装");
			} else if (AppState.apkDownload != null
					&& AppState.apkDownload.fileName.equals(basename)) {
				// States 0, 11, -1 and 1 set the labels; any other state keeps the label from the
				// layout.
				if (AppState.apkDownload.state == 0) {
					downloadButton.setText("下载");
				} else if (AppState.apkDownload.state == 11) {
					downloadButton.setText("下载中");
				} else if (AppState.apkDownload.state == -1) {
					downloadButton.setText("下载失败");
				} else if (AppState.apkDownload.state == 1) {
					downloadButton.setText("安装");
				}

			} else {
				downloadButton.setText("下载");
			}
			
			// 打开应用
			icon.setOnClickListener(new ApkOpenListener(this,  basename, idx, apkUrl));
			
			// 下载应用
			downloadButton.setOnClickListener(new ApkDownloadListener(this, basename, idx, apkUrl));
		} else {
			promoLayout.setVisibility(View.GONE);
		}

		final TextView userName = (TextView) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "userName"));
		TextView progressBar = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "jd"));
		final TextView content = (TextView) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "joke_content"));
		final ImageView image = (ImageView) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "jokeimage"));
		ImageView shareButton = (ImageView) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "joke_item_fenxiang"));
		RelativeLayout background = (RelativeLayout) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "joke_item_bg_2"));
		boolean isNight = sp.getBoolean("isNight", false);
		if (isNight) {
			background.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "bg_item_night"));
			userName.setTextColor(userName.getResources().getColor(
					ResourceUtil.getResourceId(context, "color", "title_text_on")));
		}

		// The listener receives this row's item, so sharing acts on the joke bound here.
		shareButton.setOnClickListener(new ShareImageListener(this, item));// 分享

		boolean exist = false;
		boolean loaded = false;
		// The record is read by jokeId under "_joke". An empty record leaves the row with its
		// layout defaults.
		String record = cache.getText("_joke", item.jokeId);

		if (!record.equals("")) {
			exist = true;
		}

		if (exist) {
			// The record format is jokeId,userName,text,hasImage. Trailing fields that are missing
			// keep the item's earlier values.
			String[] fields = record.split(",");
			item.jokeId = fields[0];
			if (fields.length > 1)
				item.userName = fields[1];
			if (fields.length > 2)
				item.text = fields[2];
			if (fields.length > 3)
				item.hasImage = fields[3];

			// A blank user name hides the whole row.
			if (item.userName.trim().equals("")) {
				view.setVisibility(View.GONE);
			} else {
				userName.setText(item.userName);// 用户名

				if ("".equals(item.text)) {
					content.setVisibility(View.GONE);// 笑话内容
				} else {
					content.setVisibility(View.VISIBLE);
					content.setText(item.text);
				}

				if ("1".equals(item.hasImage)) {// 有附图
					Bitmap bm = cache.getBitmap("_img", item.jokeId);
					// A bitmap counts as loaded only when it is non-null and its width is not -1.
					if (bm != null && bm.getWidth() != -1) {
						loaded = true;
					}

					if (!loaded) {
						downloader.enqueue(context, item.jokeId, 1);// 启动下载
						// Only the row whose jokeId matches ImageDownloader.currentUrl shows the
						// strip: screenWidth times progress wide and screenWidth/60 high. For
						// example, 1080 and 0.5 give 540 by 18, placed below the joke text.
						if (ImageDownloader.currentUrl.equals(item.jokeId)) {
							RelativeLayout.LayoutParams dynamicLayout = new RelativeLayout.LayoutParams(
									(int) (screenWidth * ImageDownloader.progress),
									screenWidth / 60);
							dynamicLayout.addRule(
									RelativeLayout.BELOW,
									ResourceUtil.getResourceId(context, "id", "joke_content"));
							progressBar.setLayoutParams(dynamicLayout);
							progressBar.setVisibility(View.VISIBLE);
						} else {

							progressBar.setVisibility(View.INVISIBLE);
						}
						// The image stays unclickable and imageShown stays false until a later
						// bind finds the bitmap cached.
						image.setClickable(false);
						item.imageShown = false;
						if (defaultBitmap == null) {
							defaultBitmap = BitmapFactory.decodeResource(context
									.getResources(),
									ResourceUtil.getResourceId(context, "drawable", "details_picbak"));
						}
						if (image != null) {
							image.setImageBitmap(defaultBitmap);
						}
					} else {
						// Example: screenWidth 1000 gives width 860; a 430x200 bitmap gets height
						// 860 / 430 * 200 = 400.
						float width = screenWidth * 0.86f;
						
						int w = bm.getWidth();
						int h = bm.getHeight();
						
						float height = width / w * h;
						
						System.out.println(w + "     " + h);

						// Images taller than 4000 px hide the whole row instead of being sized.
						if (h > 4000) {
							view.setVisibility(View.GONE);
						} else {
							image.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
							image.setClickable(true);
							item.imageShown = true;
							image.setImageBitmap(bm);
							image.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Rows without an image count as shown, and their image view is removed from
					// layout.
					item.imageShown = true;
					image.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}
}
