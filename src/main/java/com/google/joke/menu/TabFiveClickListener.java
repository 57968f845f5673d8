package com.google.joke.menu;

import android.view.View;

import com.google.joke.JokeHomeActivity;

/**
 * Tab 4 click: moves the pager and recolours the tabs. It does not call selectTab, so nothing
 * loads.
 */
class TabFiveClickListener implements View.OnClickListener{
	final TabMenu menu;
	
	TabFiveClickListener(TabMenu menu){
		this.menu=menu;
	}
	
	@Override
	public void onClick(View v) {
		JokeHomeActivity.viewPager.setCurrentItem(4);
		menu.highlightTab(4);
	}	
}
