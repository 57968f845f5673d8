package com.google.joke.item;

import java.util.ArrayList;

/**
 * One item of a list: a joke (jokeId, userName, text, hasImage), a science or history entry (id,
 * title, date, typeName, summary, thumbUrl, from, extra, ...), a paragraph of a detail
 * (paragraphType, paragraphContent), or a row of two entries (children).
 */
public class arrayItem {
	/** A joke: its id, which is also its image's key. */
	public String jokeId = "";
	/** A joke: its user name. */
	public String userName = "";
	/** A joke: its text. */
	public String text = "";
	/** A joke: "1" when it has an image. */
	public String hasImage = "";
	/** True once the item's image is shown. */
	public boolean imageShown = false;
	/** A paragraph of a detail: "1" text, "2" image. */
	public String paragraphType = "";
	/** A paragraph of a detail: the text, or the image's URL. */
	public String paragraphContent = "";

	/**
	 * Every field starts as "" rather than null, so equals and string joins on an unset field do
	 * not throw.
	 */
	public String id = "";
	public String title = "";
	public String date = "";
	public String typeName = "";
	public String summary = "";
	public String thumbUrl = "";
	/** The source shown on the detail screen. */
	public String from = "";
	public String extra = "";
	/**
	 * Counts are kept as the server's text, not as numbers.
	 */
	public String likes = "";
	public String comments = "";
	public String link = "";
	public String kind = "";

	/** The two entries of a 史话 row. */
	public ArrayList children = new ArrayList();
}
