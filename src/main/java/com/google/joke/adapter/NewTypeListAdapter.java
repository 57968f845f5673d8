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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.util.ResourceUtil;
import com.google.joke.list.PositionHolder;

import java.util.LinkedList;

/**
 * List adapter with one item per row: title, type, trimmed date, optional summary and thumbnail.
 */
public class NewTypeListAdapter extends BaseAdapter
{
  private Context context = null;
  public boolean enabled = false;
  public ImageDownloader2 imageLoader = null;
  com.google.joke.cache.PageCache imageCache = null;
  public LinkedList items = new LinkedList();
  int itemHeight = 0;
  int itemWidth = 0;
  private PositionHolder positionHolder = null;
  public int screenWidth = 0;
  String source;
  String sourceActivity;
  long timestamp = 0L;

  public NewTypeListAdapter(Context paramContext, PositionHolder paramPositionHolder, String paramString1, ImageDownloader2 paramImageDownloader2, int paramInt, String paramString2)
  {
    this.context = paramContext;
    this.positionHolder = paramPositionHolder;
    this.source = paramString1;
    this.screenWidth = paramInt;
    this.sourceActivity = paramString2;
    this.imageLoader = paramImageDownloader2;
    this.imageCache = new com.google.joke.cache.PageCache(paramContext);
  }

  public void addItem(arrayItem paramarrayItem)
  {
    this.items.add(paramarrayItem);
  }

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
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row is inflated on every call; convertView is not reused.
    arrayItem localarrayItem = (arrayItem)this.items.get(paramInt);
    LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    Context localContext = this.context;
    View localView = localLayoutInflater.inflate(ResourceUtil.getResourceId(localContext, "layout", "item_newtype"), null);
    localView.setClickable(false);
    TextView localTextView1 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_title"));
    TextView localTextView2 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_new_type"));
    ImageView localImageView = (ImageView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "iv_new_img"));
    TextView localTextView3 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_content"));
    TextView localTextView4 = (TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_new_date"));
    LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_new_bg"));
    TextView localTextView5 = localTextView1;
    Resources localResources1 = localTextView3.getResources();
    Context localContext2 = this.context;
    int i = ResourceUtil.getResourceId(localContext2, "color", "tv_title");
    int j = localResources1.getColor(i);
    localTextView5.setTextColor(j);
    String str1 = localarrayItem.title;
    this.positionHolder.lastDrawnPosition = paramInt;
    localTextView1.setText(str1);
    // Show only the first 10 characters of the date
    String str2 = localarrayItem.date;
    // Dates longer than 10 characters are cut, for example "2020-01-02 10:00" becomes
    // "2020-01-02"; a null date would throw.
    if (str2.length() > 10)
    {
      String str3 = localarrayItem.date.substring(0, 10);
      str2 = str3;
    }
    localTextView4.setText(str2);
    String str4 = localarrayItem.typeName;
    localTextView2.setText(str4);
    // A stored "_content" entry marks the item as already read.
    boolean bool1 = this.imageCache.exists(localarrayItem.id, "_content");
    if (JokeHomeActivity.nightPrefs.getBoolean("isNight", false))
    {
      localLinearLayout.setBackgroundResource(ResourceUtil.getResourceId(this.context, "color", "bg_item_night"));
      TextView localTextView6 = localTextView1;
      Resources localResources2 = localTextView3.getResources();
      Context localContext3 = this.context;
      int k = ResourceUtil.getResourceId(localContext3, "color", "title_text_off");
      int m = localResources2.getColor(k);
      localTextView6.setTextColor(m);
    }
    // Already-read items get a different title color
    if (bool1)
    {
      TextView localTextView7 = localTextView1;
      Resources localResources3 = localTextView3.getResources();
      Context localContext4 = this.context;
      int n = ResourceUtil.getResourceId(localContext4, "color", "joke_title");
      int i1 = localResources3.getColor(n);
      localTextView7.setTextColor(i1);
    }
    String str5 = localarrayItem.summary;
    // The summary view is shown only for a non-empty summary; a null summary would throw.
    if (!str5.equals(""))
    {
      localTextView3.setVisibility(0);
      localTextView3.setText(str5);
    }
    Bitmap localBitmap = this.imageCache.getBitmap("_img", localarrayItem.thumbUrl);
    if (localBitmap == null)
    {
      if (JokePageHost.defaultBitmap == null)
      {
        Bitmap localBitmap2 = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtil.getResourceId(this.context, "drawable", "details_picbak"));
        JokePageHost.defaultBitmap = localBitmap2;
      }
      localBitmap = JokePageHost.defaultBitmap;
      // Missing thumbnails are queued and the shared placeholder is shown meanwhile.
      this.imageLoader.enqueue(this.context, localarrayItem.thumbUrl, 2);
    }
    // Image size is fixed on first use and reused for all rows.
    if (this.itemHeight == 0)
    {
      Resources localResources4 = JokeHomeActivity.activity.getResources();
      Activity localActivity = JokeHomeActivity.activity;
      int i2 = ResourceUtil.getResourceId(localActivity, "dimen", "type_height");
      int i3 = (int)localResources4.getDimension(i2);
      this.itemHeight = i3;
      // Width is (screenWidth - 28) / 2, for example 226 for a 480 screen.
      this.itemWidth = ((-28 + this.screenWidth) / 2);
    }
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);
    localImageView.setLayoutParams(localLayoutParams);
    localImageView.setImageBitmap(localBitmap);
    // The click listener reads the item back from this tag.
    localView.setTag(localarrayItem);
    localView.setOnClickListener(new NewTypeItemClickListener(this));
    return localView;
  }
}
