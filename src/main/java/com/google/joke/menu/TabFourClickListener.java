package com.google.joke.menu;

import android.view.View;

import com.google.joke.JokeHomeActivity;

/**
 * Tab 3 click: moves the pager and recolours the tabs. It does not call selectTab, so nothing
 * loads.
 */
class TabFourClickListener implements View.OnClickListener{
	final TabMenu menu;
	
	TabFourClickListener(TabMenu menu){
		this.menu=menu;
	}
	
	@Override
	public void onClick(View v) {
		JokeHomeActivity.viewPager.setCurrentItem(3);
		menu.highlightTab(3);
	}	
}
