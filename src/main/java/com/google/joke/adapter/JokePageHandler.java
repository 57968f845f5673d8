/*
 * Redraws the owning JokePageHost on every message; it is the handler attached to icon download
 * requests.
 */
package com.google.joke.adapter;

import android.os.Handler;
import android.os.Message;

class JokePageHandler extends Handler{
	final JokePageHost host;
	
	JokePageHandler(JokePageHost host){
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg) {
		host.notifyDataSetChanged();
	}
}
