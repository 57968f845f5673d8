package com.google.joke.menu;

import android.view.View;

import com.google.joke.JokeHomeActivity;

/**
 * Tab 3 click: moves the pager and recolours the tabs. The pager, on changing page, selects
 * the tab through its page change listener, which loads the tab.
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
