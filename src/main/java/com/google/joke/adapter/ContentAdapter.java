/*
 * Binds a list of article paragraphs, each shown either as reformatted text or as an image. For
 * type "1", formatContent re-indents the paragraph and breaks up long lines. For type "2", getView
 * looks the image up in PageCache by the paragraph content and shows it scaled to 80% of
 * screenWidth when cached. Otherwise it queues the image with ImageDownloader2 and shows a
 * placeholder. Night mode, read from JokeHomeActivity.nightPrefs, recolors the row background and
 * text.
 */
package com.google.joke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends BaseAdapter {
	static String placeholder = "";

	Context context;
	/**
	 * The placeholder is decoded from advice_default_1 on first need and reused for every row
	 * awaiting a download.
	 */
	public Bitmap defaultBitmap = null;
	public Bitmap cachedBitmap = null;

	public List extraList = new ArrayList();
	public ArrayList items = new ArrayList();
	public int screenWidth = 0;

	public ImageDownloader2 downloader = null;

	public ContentAdapter(Context context, ArrayList items,
			ImageDownloader2 downloader, int screenWidth) {
		super();
		this.context = context;
		this.items = items;

		this.downloader = downloader;
		this.screenWidth = screenWidth;
	}

	/**
	 * Splits on newlines and prefixes each line with four spaces. Lines of at most 300 chars are
	 * added trimmed, while blank ones add only the indent. Longer lines are cut into 130-char
	 * chunks, each followed by text up to the next 。 and a break, until 130 or fewer chars remain.
	 * Each added piece ends with a newline, a tab and four spaces.
	 */
	public String formatContent(String str) {
		String[] line = str.split("\\n");// 原始
		StringBuffer newinfo = new StringBuffer();// 格式化后
		lines: for (int i = 0; i < line.length; i++) {
			newinfo.append("    ");// 缩进 *4
			if (line[i].length() > 300) {
				// Example: a 400-char line with a 。 at index 150 emits chars 0 to 129, then 130 to
				// 150 with a break. That leaves 249 chars, so the loop runs again.
				while (line[i].length() > 130) {
					newinfo.append(line[i].substring(0, 130));
					line[i] = line[i].substring(130);
					// With no 。 in the rest, the whole remainder is added as one piece and the
					// next source line begins.
					if (line[i].indexOf("。") == -1) {// 下一段不包含句号
						newinfo.append(line[i].trim()).append("\n\t    ");
						continue lines;
					}
					newinfo.append(
							line[i].substring(0, line[i].indexOf("。") + 1))
							.append("\n\t    ");
					line[i] = line[i].substring(line[i].indexOf("。") + 1);
				}
				newinfo.append(line[i].trim()).append("\n\t    ");
			} else {
				if (!line[i].trim().equals("")) {
					newinfo.append(line[i].trim()).append("\n\t    ");
				}
			}
		}
		return newinfo.toString();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final arrayItem item = (arrayItem) items.get(position);

		// Only new rows are inflated and made clickable; reused rows keep that setting and are
		// reset below.
		if (null == convertView) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(
							ResourceUtil
									.getResourceId(context, "layout", "item_content_lv"),
							null);
			convertView.setClickable(true);
		}
		// A reused row may have been hidden for a too tall image.
		convertView.setVisibility(View.VISIBLE);

		TextView content = (TextView) convertView.findViewById(ResourceUtil.getResourceId(
				context, "id", "glcontent"));
		ImageView iv = (ImageView) convertView.findViewById(ResourceUtil.getResourceId(
				context, "id", "glimg"));
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(ResourceUtil.getResourceId(context, "id", "title_content_bg"));
		// The night flag is read on every bind and defaults to false.
		boolean isNight = JokeHomeActivity.nightPrefs.getBoolean("isNight", false);// 夜间模式
		if (isNight) {
			rl.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "bg_night"));
			content.setTextColor(content.getResources().getColor(ResourceUtil.getResourceId(context, "color", "title_text_off")));
		}
		// Types other than "1" and "2" leave the row's views as they were.
		if (item.paragraphType.equals("1")) {
			content.setText(formatContent(item.paragraphContent));
			content.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
		} else if (item.paragraphType.equals("2")) {// 图文格式
			content.setText("  ");
			content.setVisibility(View.VISIBLE);// 内容部分
			iv.setVisibility(View.VISIBLE);// 图片部分

			System.out.println("img");

			// A PageCache is opened and closed on each bind of an image row. The bitmap is keyed
			// by the paragraph content under "_img".
			PageCache cache = new PageCache(context);
			Bitmap bm = cache.getBitmap("_img", item.paragraphContent);
			cache.close();
			System.out.println("bm=" + bm);

			if (bm == null) {
				System.out.println(item.paragraphContent);
				
				// The image is queued for download; item.imageShown stays false until a cached
				// bitmap is shown.
				downloader.enqueue(context, item.paragraphContent, 2);// 启动下载
				item.imageShown = false;
				if (defaultBitmap == null) {
					defaultBitmap = BitmapFactory.decodeResource(
							context.getResources(), ResourceUtil
									.getResourceId(context, "drawable",
											"advice_default_1"));
				}
				if (iv != null) {
					iv.setImageBitmap(defaultBitmap);
				}

			} else {
				System.out.println("图片存在:" + "   h:" + bm.getHeight() + "     w:"
						+ bm.getWidth());
				item.imageShown = true;
				// Example: screenWidth 1000 gives width 800; a 400x300 bitmap gets ratio 2, so
				// height 600.
				float width = screenWidth * 0.8f;

				float ratio = width / bm.getWidth();

				float height = bm.getHeight() * ratio;

				// Bitmaps taller than 4000 px hide the whole row instead of being sized.
				if (bm.getHeight() > 4000) {
					convertView.setVisibility(View.GONE);
				} else {
					iv.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));// 自适应
					iv.setImageBitmap(bm);
				}
			}
		}
		return convertView;
	}

}
