package com.google.joke.util;

import android.content.Context;

/**
 * Looks resources up by type and name, so that the code does not need R.
 */
public class ResourceUtil {

	/** The id of the resource, or 0 when there is none of that name. */
	public static int getResourceId(Context context, String type, String name) {
		// The lookup is by name at run time. A misspelt name gives 0 rather than a build error.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
