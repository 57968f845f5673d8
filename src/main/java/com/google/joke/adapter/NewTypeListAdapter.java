/*
 * Backs a ListView of arrayItem rows, each with a title, type, date, optional summary and
 * thumbnail. getView inflates a fresh row on every call and colors the title for night mode and
 * for read state, meaning the item's content is already in PageCache. It takes the thumbnail from
 * the cache, or shows the shared placeholder and asks ImageDownloader2 to fetch it. Row taps go to
 * NewTypeItemClickListener, which reads source and sourceActivity from this adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.cache.PageCache;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.util.ResourceUtil;
import com.google.joke.list.PositionHolder;

import java.util.LinkedList;

public class NewTypeListAdapter extends BaseAdapter
{
  private Context context = null;
  public boolean enabled = false;
  public ImageDownloader2 imageLoader = null;
  PageCache imageCache = null;
  /**
   * Holds arrayItem objects in display order; callers may append through addItem or use the public
   * field directly.
   */
  public LinkedList items = new LinkedList();
  /**
   * itemHeight and itemWidth stay 0 until the first getView computes them. After that they are
   * reused even if screenWidth changes.
   */
  int itemHeight = 0;
  int itemWidth = 0;
  /**
   * Receives the position of each row as it is drawn.
   */
  private PositionHolder positionHolder = null;
  public int screenWidth = 0;
  String source;
  String sourceActivity;
  long timestamp = 0L;

  public NewTypeListAdapter(Context context, PositionHolder positionHolder, String source, ImageDownloader2 imageLoader, int screenWidth, String sourceActivity)
  {
    this.context = context;
    this.positionHolder = positionHolder;
    this.source = source;
    this.screenWidth = screenWidth;
    this.sourceActivity = sourceActivity;
    this.imageLoader = imageLoader;
    this.imageCache = new PageCache(context);
  }

  public void addItem(arrayItem item)
  {
    this.items.add(item);
  }

  /**
   * Swaps in a new list with the same elements in the same order. The adapter then no longer
   * shares the old list object, but the arrayItem objects are the same ones.
   */
  public void copyItems()
  {
    LinkedList oldItems = this.items;
    this.items = new LinkedList();
    this.items.addAll(oldItems);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    arrayItem item = (arrayItem)this.items.get(position);
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is not reused, so each call inflates and looks up a new row, with views found by
    // resource name through ResourceUtil.
    View view = inflater.inflate(ResourceUtil.getResourceId(this.context, "layout", "item_newtype"), null);
    view.setClickable(false);
    TextView titleView = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_title"));
    TextView typeView = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_new_type"));
    ImageView imageView = (ImageView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_new_img"));
    TextView summaryView = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_content"));
    TextView dateView = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_date"));
    LinearLayout background = (LinearLayout)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_new_bg"));
    titleView.setTextColor(summaryView.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "tv_title")));
    // Records the most recent position passed to getView, which need not be the lowest visible
    // row.
    this.positionHolder.lastDrawnPosition = position;
    titleView.setText(item.title);
    // Show only the first 10 characters of the date
    String date = item.date;
    if (date.length() > 10)
    {
      date = item.date.substring(0, 10);
    }
    dateView.setText(date);
    typeView.setText(item.typeName);
    boolean read = this.imageCache.exists(item.id, "_content");
    // Title color is set three times: default, then night, then read. The read color is applied
    // last, so a read item shows joke_title in night mode too.
    if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false))
    {
      background.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      titleView.setTextColor(summaryView.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "title_text_off")));
    }
    // Already-read items get a different title color
    if (read)
    {
      titleView.setTextColor(summaryView.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "joke_title")));
    }
    // summary must be non-null. When it is empty, the summary view keeps the visibility set in the
    // layout.
    if (!item.summary.equals(""))
    {
      summaryView.setVisibility(View.VISIBLE);
      summaryView.setText(item.summary);
    }
    Bitmap thumbnail = this.imageCache.getBitmap("_img", item.thumbUrl);
    if (thumbnail == null)
    {
      // The placeholder is decoded once and kept in a static field shared with the other adapters.
      if (JokePageHost.defaultBitmap == null)
      {
        JokePageHost.defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
      }
      thumbnail = JokePageHost.defaultBitmap;
      // The row shows the placeholder for now. A later getView for this item uses the fetched
      // image only if it has been stored in PageCache under "_img" by then.
      this.imageLoader.enqueue(this.context, item.thumbUrl, 2);
    }
    if (this.itemHeight == 0)
    {
      this.itemHeight = (int)JokeHomeActivity.activity.getResources().getDimension(ResourceUtil.getResourceId(JokeHomeActivity.activity, "dimen", "type_height"));
      // Half the screen less a margin: a 480-pixel screen gives (480 - 28) / 2 = 226.
      this.itemWidth = ((this.screenWidth - 28) / 2);
    }
    imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
    imageView.setImageBitmap(thumbnail);
    // The click listener reads this tag back to find the item.
    view.setTag(item);
    view.setOnClickListener(new NewTypeItemClickListener(this));
    return view;
  }
}
