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
	public static Bitmap defaultBitmap = null;

	public int screenWidth = 0;
	Context instance;
	/**
	 * One random promotedApps index per promo slot, so a slot shows the same entry on every rebind.
	 */
	public ArrayList randomIndexes = new ArrayList();

	public ImageDownloader2 downloader = null;

	PageCache cache = null;

	/**
	 * Download completion posts here, which re-binds the list so loaded images appear.
	 */
	Handler handler = new JokePageHandler(this);

	@SuppressWarnings("unused")
	long lastTime = 0;
	
	public JokePageHost(Context instance, ArrayList items,
			ImageDownloader2 downloader, int screenWidth) {
		super();
		this.instance = instance;
		this.items = items;
		this.downloader = downloader;

		this.screenWidth = screenWidth;

		cache = new PageCache(instance);
	}

	// 加载图片文件
	private void loadImage(ImageView iv, String key, String url) {
		boolean exist = false;
		// Files live under storageDir/img/ named by key; a missing file shows white and queues a
		// download to that relative path.
		String path = WelcomeUtils.storageDir + "img/" + key;
		exist = new File(path).exists();

		if (exist) {
			Bitmap bm = WelcomeUtils.decodeScaledBitmap(WelcomeUtils.storageDir + "img/" + key, 2);
			BitmapDrawable drawable = new BitmapDrawable(bm);
			iv.setImageDrawable(drawable);
		} else {
			iv.setImageResource(R.color.white);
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
		// Records the last bound position for the current key on every bind.
		AppState.lastBoundPositions.put(AppState.currentKey, position + "");
		AppState.totalCount = 50;
		if (position > 6)
			AppState.selectedIndex = position;

		final arrayItem ari = (arrayItem) items.get(position);
		// A fresh view is inflated each time; convertView is never reused.
		View view = ((LayoutInflater) instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				ResourceUtil.getResourceId(instance, "layout", "item_joke"), null);
		
		view.setClickable(false);
		view.setVisibility(View.VISIBLE);

		final LinearLayout ttgg = (LinearLayout) view
				.findViewById(ResourceUtil.getResourceId(instance, "id", "ll_tg"));
		SharedPreferences sp = instance.getSharedPreferences("night", 0);// 夜间模式
		// Promo slots are positions 7, 17, 27, …; slot number is position / 10.
		if (AppState.promotedApps.size() != 0 && position % 10 == 7) {
			int index = position / 10;

			int idx = 0;

			// 每个广告位对应一个随机条目，跳过的位置也要补齐
			while (randomIndexes.size() <= index) {
				// 广告
				Random rm = new Random();
				// 获得随机数
				int pross = (Math.abs(rm.nextInt()))
						% (AppState.promotedApps.size());
				randomIndexes.add(pross);
				idx = pross;
			}

			idx = (Integer) randomIndexes.get(index);

			ttgg.setVisibility(View.VISIBLE);

			final TextView tv_ttgg = (TextView) view
					.findViewById(ResourceUtil.getResourceId(instance, "id", "tv_tgname"));
			TextView tv_dol = (TextView) view.findViewById(ResourceUtil
					.getResourceId(instance, "id", "tv_dol"));
			String ttggName = ((ServerEntry) AppState.promotedApps.get(idx)).getName();

			tv_ttgg.setText(ttggName);

			ImageView iv = (ImageView) view.findViewById(ResourceUtil
					.getResourceId(instance, "id", "iv_tgimg"));

			String filename = ((ServerEntry) AppState.promotedApps.get(idx)).getNumber() + "";
			loadImage(iv, filename, ((ServerEntry) AppState.promotedApps.get(idx)).getIconUrl());

			boolean isNight = sp.getBoolean("isNight", false);
			if (isNight) {
				ttgg.setBackgroundResource(ResourceUtil.getResourceId(instance, "color", "bg_item_night"));
				tv_ttgg.setTextColor(tv_ttgg.getResources().getColor(
						ResourceUtil.getResourceId(instance, "color", "title_text_on")));
			}

			String basename = "";
			String packageName = ((ServerEntry) AppState.promotedApps.get(idx)).getApkUrl();
			// The file name is the text after the last "/" in the extra value; without a "/" it
			// stays empty.
			if (packageName != null && !packageName.equals("")) {
				int tempIndex = packageName.lastIndexOf("/");
				if (tempIndex != -1) {
					basename = packageName.substring(tempIndex + 1,
							packageName.length());
				}
			}

			File apkFile = new File(WelcomeUtils.storageDir + "apk/" + basename);

			// A downloaded file shows "安装"; otherwise the shared apkDownload state labels the
			// button when its file name matches.
			if (apkFile.exists()) {
				tv_dol.setText("安装");
			} else if (AppState.apkDownload != null
					&& AppState.apkDownload.fileName.equals(basename)) {
				if (AppState.apkDownload.state == 0) {
					tv_dol.setText("下载");
				} else if (AppState.apkDownload.state == 11) {
					tv_dol.setText("下载中");
				} else if (AppState.apkDownload.state == -1) {
					tv_dol.setText("下载失败");
				} else if (AppState.apkDownload.state == 1) {
					tv_dol.setText("安装");
				}

			} else {
				tv_dol.setText("下载");
			}
			
			// 打开应用
			iv.setOnClickListener(new ApkOpenListener(this,  basename, idx, packageName));
			
			// 下载应用
			tv_dol.setOnClickListener(new ApkDownloadListener(this, basename, idx, packageName));
		} else {
			ttgg.setVisibility(View.GONE);
		}

		final TextView userName = (TextView) view.findViewById(ResourceUtil
				.getResourceId(instance, "id", "userName"));
		TextView jd = (TextView) view.findViewById(ResourceUtil.getResourceId(instance, "id", "jd"));
		final TextView content = (TextView) view.findViewById(ResourceUtil
				.getResourceId(instance, "id", "joke_content"));
		final ImageView iv = (ImageView) view.findViewById(ResourceUtil
				.getResourceId(instance, "id", "jokeimage"));
		ImageView shared = (ImageView) view.findViewById(ResourceUtil
				.getResourceId(instance, "id", "joke_item_fenxiang"));
		RelativeLayout rl = (RelativeLayout) view.findViewById(ResourceUtil
				.getResourceId(instance, "id", "joke_item_bg_2"));
		boolean isNight = sp.getBoolean("isNight", false);
		if (isNight) {
			rl.setBackgroundResource(ResourceUtil.getResourceId(instance, "color", "bg_item_night"));
			userName.setTextColor(userName.getResources().getColor(
					ResourceUtil.getResourceId(instance, "color", "title_text_on")));
		}

		shared.setOnClickListener(new ShareImageListener(this, ari));// 分享

		boolean exist = false;
		boolean loaded = false;
		// Cached text is "id,user,content,hasImage" split on commas, so a comma inside content
		// cuts it short.
		String temp = cache.getText("_joke", ari.jokeId);

		if (!temp.equals("")) {
			exist = true;
		}

		if (exist) {
			String[] feilds = temp.split(",");
			ari.jokeId = feilds[0];
			if (feilds.length > 1)
				ari.userName = feilds[1];
			if (feilds.length > 2)
				ari.text = feilds[2];
			if (feilds.length > 3)
				ari.hasImage = feilds[3];

			// Rows without a user name are hidden.
			if (ari.userName.trim().equals("")) {
				view.setVisibility(View.GONE);
			} else {
				userName.setText(ari.userName);// 用户名

				if ("".equals(ari.text)) {
					content.setVisibility(View.GONE);// 笑话内容
				} else {
					content.setVisibility(View.VISIBLE);
					content.setText(ari.text);
				}

				if ("1".equals(ari.hasImage)) {// 有附图
					Bitmap bm = cache.getBitmap("_img", ari.jokeId);
					if (bm != null && bm.getWidth() != -1) {
						loaded = true;
					}

					if (!loaded) {
						downloader.enqueue(instance, ari.jokeId, 1);// 启动下载
						// Only the image currently downloading shows a progress bar, its width
						// screenWidth times progress and height screenWidth / 60.
						if (ImageDownloader.currentUrl.equals(ari.jokeId)) {
							RelativeLayout.LayoutParams dynamicLayout = new RelativeLayout.LayoutParams(
									(int) (screenWidth * ImageDownloader.progress),
									screenWidth / 60);
							dynamicLayout.addRule(
									RelativeLayout.BELOW,
									ResourceUtil.getResourceId(instance, "id", "joke_content"));
							jd.setLayoutParams(dynamicLayout);
							jd.setVisibility(View.VISIBLE);
						} else {

							jd.setVisibility(View.INVISIBLE);
						}
						iv.setClickable(false);
						ari.imageShown = false;
						if (defaultBitmap == null) {
							defaultBitmap = BitmapFactory.decodeResource(instance
									.getResources(),
									ResourceUtil.getResourceId(instance, "drawable", "details_picbak"));
						}
						if (iv != null) {
							iv.setImageBitmap(defaultBitmap);
						}
					} else {
						// Image width is 86% of screen width with aspect kept; e.g. width 1000,
						// bitmap 500x250 gives 860x430.
						float wi = screenWidth * 0.86f;
						
						int w = bm.getWidth();
						int h = bm.getHeight();
						
						float h2 = wi / w * h;
						
						System.out.println(w + "     " + h);

						// Images taller than 4000 px hide the row.
						if (h > 4000) {
							view.setVisibility(View.GONE);
						} else {
							iv.setLayoutParams(new LinearLayout.LayoutParams((int) wi, (int) h2));
							iv.setClickable(true);
							ari.imageShown = true;
							iv.setImageBitmap(bm);
							iv.setVisibility(View.VISIBLE);
						}
					}
				} else {
					ari.imageShown = true;
					iv.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}
}
