package com.google.joke.net;

/**
 * A promoted app from the server's list: its name, its number (which names its icon file), its
 * icon's URL and its APK's URL.
 */
public class ServerEntry {
	private final String name;
	private final int type;
	private final String value;
	private final String extra;

	public ServerEntry(String name, int type, String value, String extra) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.extra = extra;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/** The icon's URL. */
	public String getValue() {
		return value;
	}

	/** The APK's URL. */
	public String getExtra() {
		return extra;
	}
}
