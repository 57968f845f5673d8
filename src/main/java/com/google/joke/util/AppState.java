package com.google.joke.util;

import com.google.joke.item.arrayItem;
import com.welcome.DownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the screens, the adapters and the download service.
 */
public class AppState {
	/** The content server; a setting, pointed at this machine unless the host sets another. */
	public static String serverUrl = "http://localhost:8080";

	/** The app's folder under external storage; the caches and downloads live there. */
	public static String appDirName = "joke";
	/** Where PageCache keeps its .dat files, ending in "/". */
	public static String appDir = DeviceUtil.getStoragePath() + appDirName + "/";

	/** The list on show: a tab name, such as "笑话". */
	public static String currentKey = "";
	/** Jokes fetched so far, by list name; each item's jokeId is the joke's id. */
	public static Map lists = new HashMap();
	public static boolean hasUpdate = false;
	public static Map lastBoundPositions = new HashMap();
	public static int totalCount = 0;
	public static int selectedIndex = 0;

	/** The promoted apps, ServerEntry items, read from the server once at start. */
	public static ArrayList promotedApps = new ArrayList();
	/** The APK download under way, or null. */
	public static DownloadRequest apkDownload = null;
	/** The file name of the last APK download, shown in its notification. */
	public static String apkDownloadName = "";

	/** What a screen is opened with, under its class name. */
	public static Map resultMap = new HashMap();
	/** The item whose detail screen was opened last. */
	public static arrayItem currentItem = null;

	/**
	 * Never null: a missing key gets an empty list, which is kept, so later callers share it.
	 */
	public static ArrayList getList(String key) {
		ArrayList list = (ArrayList) lists.get(key);
		if (list == null) {
			list = new ArrayList();
			lists.put(key, list);
		}
		return list;
	}

	public static ArrayList getCurrentList() {
		return getList(currentKey);
	}

	/** A server URL from one that the data gives relative to the server. */
	public static String resolve(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return serverUrl + (url.startsWith("/") ? "" : "/") + url;
	}
}
