/*
 * Backs a ListView where each entry is a container arrayItem whose first two children are drawn
 * side by side as image cells with titles. getView inflates a new row on every call and colors
 * both titles for night mode and for read state, meaning content already cached in PageCache. Each
 * image comes from the cache, or from the shared placeholder while ImageDownloader2 fetches it.
 * Each cell is tagged with its child item, and the left and right click listeners read that tag,
 * plus source and sourceActivity, to open the content page.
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
import com.google.joke.list.PositionHolder;

import java.util.LinkedList;

public class ShihuaListAdapter extends BaseAdapter
{
  private Context context = null;
  public boolean enabled = false;
  public ImageDownloader2 imageLoader = null;
  PageCache imageCache = null;
  /**
   * Every entry must have at least two children, or getView fails when it reads index 0 or 1.
   */
  public LinkedList items = new LinkedList();
  /**
   * Computed once by the first getView; 0 means not yet measured.
   */
  int itemHeight = 0;
  int itemWidth = 0;
  private PositionHolder positionHolder = null;
  public int screenWidth = 0;
  String source;
  String sourceActivity;
  long timestamp = 0L;

  public ShihuaListAdapter(Context context, PositionHolder positionHolder, String source, ImageDownloader2 imageLoader, int screenWidth, String sourceActivity)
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
   * Replaces items with a new list of the same entries in the same order. The entries themselves
   * are not copied.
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
    // Each row shows the first two children of the entry side by side
    arrayItem row = (arrayItem)this.items.get(position);
    // Children beyond index 1 are never shown.
    arrayItem left = (arrayItem)row.children.get(0);
    arrayItem right = (arrayItem)row.children.get(1);
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is ignored, so every call inflates a new row.
    View view = inflater.inflate(ResourceUtil.getResourceId(this.context, "layout", "item_shihua"), null);
    view.setClickable(false);
    TextView leftTitle = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_shihua_title"));
    ImageView leftImage = (ImageView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_shihua_img"));
    RelativeLayout leftLayout = (RelativeLayout)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_1"));
    TextView rightTitle = (TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_shihua_title2"));
    ImageView rightImage = (ImageView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_shihua_img2"));
    RelativeLayout rightLayout = (RelativeLayout)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_2"));
    rightTitle.setTextColor(rightTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "tv_title")));
    leftTitle.setTextColor(leftTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "tv_title")));
    // Night colors are applied before the read checks below, so a read title shows joke_title in
    // night mode as well.
    if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false))
    {
      leftLayout.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      leftTitle.setTextColor(leftTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "title_text_off")));
      rightLayout.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      rightTitle.setTextColor(leftTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "title_text_off")));
    }
    // Records the most recent position passed to getView, not necessarily the lowest visible row.
    this.positionHolder.lastDrawnPosition = position;
    leftTitle.setText(left.title);
    rightTitle.setText(right.title);
    // Already-read items get a different title color
    if (this.imageCache.exists(left.id, "_content"))
    {
      leftTitle.setTextColor(leftTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "joke_title")));
    }
    if (this.imageCache.exists(right.id, "_content"))
    {
      rightTitle.setTextColor(rightTitle.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "joke_title")));
    }
    // Thumbnails are looked up by URL under the "_img" key, the same key the other adapters use.
    Bitmap leftBitmap = this.imageCache.getBitmap("_img", left.thumbUrl);
    if (leftBitmap == null)
    {
      if (JokePageHost.defaultBitmap == null)
      {
        JokePageHost.defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
      }
      leftBitmap = JokePageHost.defaultBitmap;
      // Requests the thumbnail; this row keeps the placeholder, and a later getView picks up the
      // image once PageCache holds it.
      this.imageLoader.enqueue(this.context, left.thumbUrl, 2);
    }
    Bitmap rightBitmap = this.imageCache.getBitmap("_img", right.thumbUrl);
    if (rightBitmap == null)
    {
      if (JokePageHost.defaultBitmap == null)
      {
        JokePageHost.defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
      }
      rightBitmap = JokePageHost.defaultBitmap;
      this.imageLoader.enqueue(this.context, right.thumbUrl, 2);
    }
    if (this.itemHeight == 0)
    {
      // The height comes from the "type_height" dimension of JokeHomeActivity.activity, so that
      // activity must exist before the first row is drawn.
      this.itemHeight = (int)JokeHomeActivity.activity.getResources().getDimension(ResourceUtil.getResourceId(JokeHomeActivity.activity, "dimen", "type_height"));
      // Width is (screenWidth - 16) / 2, half a row each, for example 232 for a 480 screen.
      this.itemWidth = ((this.screenWidth - 16) / 2);
    }
    // Both images share the same layout params
    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
    leftImage.setLayoutParams(imageParams);
    leftImage.setImageBitmap(leftBitmap);
    // Each cell carries its own child item, which the click listener reads back through the layout
    // it captured.
    leftLayout.setTag(left);
    rightImage.setLayoutParams(imageParams);
    rightImage.setImageBitmap(rightBitmap);
    rightLayout.setTag(right);
    // Each cell gets a new listener per getView call, bound to its own layout.
    leftLayout.setOnClickListener(new ShihuaLeftClickListener(this, leftLayout));
    rightLayout.setOnClickListener(new ShihuaRightClickListener(this, rightLayout));
    return view;
  }
}
