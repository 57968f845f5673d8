package com.google.joke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.joke.net.ImageDownloader2;
import com.google.joke.util.AppState;

/**
 * The screens' base: the activity itself, its image queue, and the opening of another screen with
 * its data.
 */
public class BaseActivity extends Activity {
	public Activity hostActivity = null;
	public ImageDownloader2 downloader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that loadData can start screens from subclasses through this field.
		hostActivity = this;
	}

	/** Opens the activity className; it finds data in AppState.resultMap under its class name. */
	public void loadData(String className, String data) {
		// The data has to be in resultMap before the start, since the opened screen reads it when
		// it is created. Opening the same class again replaces it.
		AppState.resultMap.put(className, data);
		Intent intent = new Intent();
		intent.setClassName(hostActivity, className);
		hostActivity.startActivity(intent);
	}
}
