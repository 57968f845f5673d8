package com.google.joke.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "loading" dialog shown while a list's page comes from the server.
 */
public class LoadingDialog extends ProgressDialog {

	/**
	 * Built like a plain ProgressDialog; only the type sets it apart.
	 */
	public LoadingDialog(Context context) {
		super(context);
	}
}
