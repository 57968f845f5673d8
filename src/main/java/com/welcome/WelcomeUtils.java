package com.welcome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.joke.util.AppState;

/**
 * Where downloads are kept, and a scaled decode of an image file.
 */
public class WelcomeUtils {
	/** The app's folder on external storage, ending in "/". */
	public static String storageDir = AppState.appDir;

	/** The image at path, its width and height divided by sampleSize. */
	public static Bitmap decodeScaledBitmap(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds down to a power of two: 4 turns 800×600 into 200×150.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
