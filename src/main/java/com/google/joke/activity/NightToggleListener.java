/*
 * Flips the sort screen between night and day according to the saved isNight flag, then redraws
 * its loader through showItems(null, true).
 */
package com.google.joke.activity;

import android.view.View;

import com.google.joke.JokeHomeActivity;

class NightToggleListener implements View.OnClickListener{
	final Activity_Sort sortActivity;

	NightToggleListener(Activity_Sort instance){
		this.sortActivity = instance;
	}
	@Override
	public void onClick(View v) {

		/*夜晚模式的处理*/
		if (!JokeHomeActivity.nightPrefs.getBoolean("isNight", false)) {
			Activity_Sort.setNightMode();
		}else {
			Activity_Sort.setDayMode();
		}
		Activity_Sort.loader.showItems(null, true);

	}

}
