package com.google.joke.net;

/**
 * A promoted app from the server's list: its name, its number (which names its icon file), its
 * icon's URL and its APK's URL.
 */
public class ServerEntry {
	private final String name;
	/**
	 * Parsed from the trimmed second field; a field that is not a number drops the line.
	 */
	private final int number;
	/**
	 * Already resolved against the server by fetchApps.
	 */
	private final String iconUrl;
	private final String apkUrl;

	public ServerEntry(String name, int number, String iconUrl, String apkUrl) {
		this.name = name;
		this.number = number;
		this.iconUrl = iconUrl;
		this.apkUrl = apkUrl;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}
}
