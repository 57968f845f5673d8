package com.google.joke.menu;

import android.view.View;

import com.google.joke.JokeHomeActivity;

/**
 * Tab 2 click: moves the pager and recolours the tabs. It does not call selectTab, so nothing
 * loads.
 */
class TabThreeClickListener implements View.OnClickListener{
	final TabMenu menu;
	
	TabThreeClickListener(TabMenu menu){
		this.menu=menu;
	}
	
	@Override
	public void onClick(View v) {
		JokeHomeActivity.viewPager.setCurrentItem(2);
		menu.highlightTab(2);
	}	
}
