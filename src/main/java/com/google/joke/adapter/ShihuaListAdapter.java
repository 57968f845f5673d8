package com.google.joke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

/**
 * List adapter whose rows each show two child items side by side, with a cached or placeholder
 * thumbnail.
 */
public class ShihuaListAdapter extends BaseAdapter
{
  private Context context = null;
  public boolean enabled = false;
  public com.google.joke.net.ImageDownloader2 imageLoader = null;
  com.google.joke.cache.PageCache imageCache = null;
  public LinkedList items = new LinkedList();
  int itemHeight = 0;
  int itemWidth = 0;
  private PositionHolder positionHolder = null;
  public int screenWidth = 0;
  String source;
  String sourceActivity;
  long timestamp = 0L;

  public ShihuaListAdapter(Context paramContext, PositionHolder paramPositionHolder, String paramString1, ImageDownloader2 paramImageDownloader2, int paramInt, String paramString2)
  {
    this.context = paramContext;
    this.positionHolder = paramPositionHolder;
    this.source = paramString1;
    this.screenWidth = paramInt;
    this.sourceActivity = paramString2;
    this.imageLoader = paramImageDownloader2;
    this.imageCache = new PageCache(paramContext);
  }

  public void addItem(arrayItem paramarrayItem)
  {
    this.items.add(paramarrayItem);
  }

  /**
   * Replaces the list with a new copy, so anyone holding the old list no longer sees later
   * additions.
   */
  public void copyItems()
  {
    LinkedList localLinkedList = this.items;
    this.items = new LinkedList();
    this.items.addAll(localLinkedList);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // Every row reports id 0, so stable ids cannot be used with this adapter.
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Each row shows the first two children of the entry side by side
    arrayItem localarrayItem1 = (arrayItem)this.items.get(paramInt);
    // Every entry must have at least two children, otherwise get throws.
    arrayItem localarrayItem2 = (arrayItem)localarrayItem1.children.get(0);
    arrayItem localarrayItem3 = (arrayItem)localarrayItem1.children.get(1);
    LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    Context localContext = this.context;
    // The row is inflated fresh on every call; the recycled convertView is ignored.
    View localView = localLayoutInflater.inflate(ResourceUtil.getResourceId(localContext, "layout", "item_shihua"), null);
    localView.setClickable(false);
    TextView localTextView1 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_shihua_title"));
    ImageView localImageView1 = (ImageView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_shihua_img"));
    RelativeLayout localRelativeLayout1 = (RelativeLayout)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_1"));
    TextView localTextView2 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_shihua_title2"));
    ImageView localImageView2 = (ImageView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_shihua_img2"));
    RelativeLayout localRelativeLayout2 = (RelativeLayout)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_2"));
    TextView localTextView3 = localTextView2;
    Resources localResources1 = localTextView3.getResources();
    Context localContext2 = this.context;
    int i = ResourceUtil.getResourceId(localContext2, "color", "tv_title");
    int j = localResources1.getColor(i);
    localTextView3.setTextColor(j);
    TextView localTextView4 = localTextView1;
    Resources localResources2 = localTextView4.getResources();
    Context localContext3 = this.context;
    int k = ResourceUtil.getResourceId(localContext3, "color", "tv_title");
    int m = localResources2.getColor(k);
    localTextView4.setTextColor(m);
    RelativeLayout localRelativeLayout3 = (RelativeLayout)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_1"));
    RelativeLayout localRelativeLayout4 = (RelativeLayout)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_item_2"));
    // Night mode overrides the normal title color set just above.
    if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false))
    {
      localRelativeLayout3.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      TextView localTextView5 = localTextView1;
      Resources localResources3 = localTextView5.getResources();
      Context localContext4 = this.context;
      int n = ResourceUtil.getResourceId(localContext4, "color", "title_text_off");
      int i1 = localResources3.getColor(n);
      localTextView5.setTextColor(i1);
      localRelativeLayout4.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      localTextView2.setTextColor(localTextView1.getResources().getColor(ResourceUtil.getResourceId(this.context, "color", "title_text_off")));
    }
    // Records the last position drawn into the shared holder.
    this.positionHolder.lastDrawnPosition = paramInt;
    localTextView1.setText(localarrayItem2.title);
    localTextView2.setText(localarrayItem3.title);
    // Already-read items get a different title color
    if (this.imageCache.exists(localarrayItem2.id, "_content"))
    {
      TextView localTextView6 = localTextView1;
      Resources localResources4 = localTextView6.getResources();
      Context localContext5 = this.context;
      int i2 = ResourceUtil.getResourceId(localContext5, "color", "joke_title");
      int i3 = localResources4.getColor(i2);
      localTextView6.setTextColor(i3);
    }
    if (this.imageCache.exists(localarrayItem3.id, "_content"))
    {
      TextView localTextView7 = localTextView2;
      Resources localResources5 = localTextView7.getResources();
      Context localContext6 = this.context;
      int i4 = ResourceUtil.getResourceId(localContext6, "color", "joke_title");
      int i5 = localResources5.getColor(i4);
      localTextView7.setTextColor(i5);
    }
    Bitmap localBitmap1 = this.imageCache.getBitmap("_img", localarrayItem2.thumbUrl);
    if (localBitmap1 == null)
    {
      // The placeholder is decoded once and kept in a static shared with other adapters.
      if (JokePageHost.defaultBitmap == null)
      {
        Bitmap localBitmap9 = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
        JokePageHost.defaultBitmap = localBitmap9;
      }
      localBitmap1 = JokePageHost.defaultBitmap;
      // A missing thumbnail is queued for download; the placeholder shows until the list is
      // redrawn.
      this.imageLoader.enqueue(this.context, localarrayItem2.thumbUrl, 2);
    }
    Bitmap localBitmap2 = this.imageCache.getBitmap("_img", localarrayItem3.thumbUrl);
    if (localBitmap2 == null)
    {
      if (JokePageHost.defaultBitmap == null)
      {
        Bitmap localBitmap8 = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
        JokePageHost.defaultBitmap = localBitmap8;
      }
      localBitmap2 = JokePageHost.defaultBitmap;
      this.imageLoader.enqueue(this.context, localarrayItem3.thumbUrl, 2);
    }
    // Sizes are computed once on the first row and then reused; itemHeight of zero marks them
    // unset.
    if (this.itemHeight == 0)
    {
      Resources localResources6 = JokeHomeActivity.activity.getResources();
      Activity localActivity1 = JokeHomeActivity.activity;
      int i6 = ResourceUtil.getResourceId(localActivity1, "dimen", "type_height");
      int i7 = (int)localResources6.getDimension(i6);
      this.itemHeight = i7;
      // Width is (screenWidth - 16) / 2, half a row each, for example 232 for a 480 screen.
      this.itemWidth = ((this.screenWidth - 16) / 2);
    }
    // Both images share the same layout params
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
    localImageView1.setLayoutParams(localLayoutParams1);
    localImageView1.setImageBitmap(localBitmap1);
    localRelativeLayout1.setTag(localarrayItem2);
    localImageView2.setLayoutParams(localLayoutParams1);
    localImageView2.setImageBitmap(localBitmap2);
    localRelativeLayout2.setTag(localarrayItem3);
    localRelativeLayout1.setOnClickListener(new ShihuaLeftClickListener(this, localRelativeLayout1));
    localRelativeLayout2.setOnClickListener(new ShihuaRightClickListener(this, localRelativeLayout2));
    return localView;
  }
}
