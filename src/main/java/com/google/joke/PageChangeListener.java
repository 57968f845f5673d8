/*
 * Keeps JokeHomeActivity's current page and top tab indicator in step with the ViewPager. Each
 * selection stores the position and selects the matching tab; scroll callbacks are ignored.
 */
package com.google.joke;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/*
 * 页面滑动监听类
 */

public class PageChangeListener implements OnPageChangeListener {

	final JokeHomeActivity activity;
	
	int rightBound;// 当前页面右边结束位置
	int leftBound;// 当前页面左边结束位置
	
	public PageChangeListener(JokeHomeActivity activity) {
		this.activity = activity;
		
		// Computed once from the activity's tab metrics. For example, tabWidth 100 and tabMargin
		// 10 give leftBound 210 and rightBound 420.
		leftBound = activity.tabWidth * 2 + activity.tabMargin;
		rightBound = leftBound * 2;
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 根据position参数值判断当前选中的是哪个卡片
	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		// 设置选中的(顶部选项卡)
		activity.indicator.selectTab(activity.currentPage);
	}

}
