package com.google.joke.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a fixed list of views; each page object is the view itself.
 */
public class BannerPagerAdapter extends PagerAdapter
{
  public List items;

  public BannerPagerAdapter(List paramList)
  {
    this.items = paramList;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.items.get(paramInt), 0);
    return this.items.get(paramInt);
  }

  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  @Override
  public void startUpdate(View paramView)
  {
  }

  @Override
  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.items.get(paramInt));
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Works because instantiateItem returns the view it added.
    return paramView == paramObject;
  }

  @Override
  public Parcelable saveState()
  {
    // No state is saved, so pages are rebuilt from the list after restore.
    return null;
  }

  @Override
  public void finishUpdate(View paramView)
  {
  }
}
