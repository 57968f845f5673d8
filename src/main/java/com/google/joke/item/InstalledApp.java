/*
 * Plain data holder for one item's text fields, date and optional image.
 */
package com.google.joke.item;

import android.graphics.drawable.Drawable;

public class InstalledApp {
	public String title = "";
	public String body = "";
	public String author = "";
	public Drawable image = null;
	public String date = "";
}
