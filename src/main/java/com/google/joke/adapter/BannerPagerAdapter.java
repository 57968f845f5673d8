/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. instantiateItem adds the view at the
 * given position to the container and returns that same view as the page key, so isViewFromObject
 * is a plain identity check. destroyItem removes the view again, and no pager state is saved or
 * restored.
 */
package com.google.joke.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter
{
  public List items;

  public BannerPagerAdapter(List items)
  {
    this.items = items;
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.items.get(position), 0);
    return this.items.get(position);
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  @Override
  public void startUpdate(View container)
  {
  }

  @Override
  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.items.get(position));
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public Parcelable saveState()
  {
    return null;
  }

  @Override
  public void finishUpdate(View container)
  {
  }
}
