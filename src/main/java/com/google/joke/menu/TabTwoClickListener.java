package com.google.joke.menu;

import android.view.View;

import com.google.joke.JokeHomeActivity;

/**
 * Tab 1 click: moves the pager and recolours the tabs. It does not call selectTab, so nothing
 * loads.
 */
class TabTwoClickListener implements View.OnClickListener{
	final TabMenu menu;
	
	TabTwoClickListener(TabMenu menu){
		this.menu=menu;
	}
	
	@Override
	public void onClick(View v) {
		JokeHomeActivity.viewPager.setCurrentItem(1);
		menu.highlightTab(1);
	}	
}
