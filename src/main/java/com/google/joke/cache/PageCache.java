/*
 * Stores records as raw bytes appended to one ".dat" file per table under AppState.appDir, and
 * keeps a SQLite row per record whose img column holds "offset,length" into that file. Writers
 * call appendFile first and then insert the row inside a transaction. Readers look up img, seek to
 * the offset and read into the static buffer, then turn those bytes into UTF-8 text, a list item
 * or a bitmap. Listing pages through rows 15 at a time, newest date first, with page counters kept
 * in the static pageIndexes. A _config table holds simple id/value settings.
 */
package com.google.joke.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageCache {

	private SQLiteDatabase db;
	private JokeDbHelper helper;
	static Map cacheMap = new HashMap();
	/**
	 * Maps a page key to the last page index served, stored as a String; listIds keys by table
	 * name alone, listItems by "table_type_sub".
	 */
	public static Map pageIndexes = new HashMap();
	// shared read buffer, grown when a record is larger
	static byte buffer[] = new byte[30*1024];
	int position = 0;

	/**
	 * Creates the directory and file if needed, then appends. It returns the file length before
	 * the write, which is where the new bytes start: for a 1200-byte file and a 300-byte write it
	 * returns 1200, and the caller records "1200,300". A len of 0 writes the whole buffer.
	 */
	public static long appendFile(String filetype,byte[] buffer, int start,
			int len) {

		FileOutputStream fos = null;
		long appendLoc = 0;

		File dir = new File(AppState.appDir);
		if (!dir.exists()) {
			try {
				
				dir.mkdirs();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		String filePath = AppState.appDir + filetype +".dat";
		
		File path = new File(filePath);
		if (!path.exists()) {
			try {
				path.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			fos = new FileOutputStream(path, true);
			// Read after the append stream is opened but before anything is written, so it is the
			// start offset of this record.
			appendLoc = path.length();
			if (len != 0) {
				fos.write(buffer, start, len);
			} else {
				fos.write(buffer);
			}

		} catch (Exception ex) {
			// write failed: the caller adds no row for it; the stream is closed below
			throw new RuntimeException(ex);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return appendLoc;

	}



	/**
	 * Opens one writable database for the object's lifetime; close() releases both it and the
	 * helper.
	 */
	public PageCache(Context context) {
		helper = new JokeDbHelper(context);
		db = helper.getWritableDatabase();
	}



	/**
	 * Keeps the last matching row's value; returns "" when no row matches or the query throws.
	 */
	public String getConfig(String id) {

		String result = "";
		try {
			Cursor cursor = db.rawQuery(
					"SELECT var FROM _config where id = ?",
					new String[] { id });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex("var"));

				}
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public ArrayList listItems(String table,String type,String sub){
		ArrayList ret = new ArrayList();
		int pageIndex = 0;
		// For example, table "t", type "a" and sub "all" give the key "t_a_all", separate from
		// another sub list of the same table.
		String pageKey=table+"_"+type+"_"+sub;
		if (pageIndexes.get(pageKey)!=null){
			String s=(String) pageIndexes.get(pageKey);
			// The stored value is the last page returned, so each call moves on by one page; the
			// counter is kept per table and list, and is shared by every instance.
			pageIndex= Integer.parseInt(s)+1;
		  }
		ArrayList<String> args = new ArrayList<String>();
		String filter="";
		// A blank type adds no type filter, and a blank sub or "all" adds no _type filter, so both
		// blank list the whole table.
		if (!type.trim().equals("")){
			filter+="  where type=? ";
			args.add(type);
		   }
		if (!sub.trim().equals("")){
			if (!sub.trim().equals("all")){
			   filter+=filter.equals("") ? "  where _type=? " : "  and _type=? ";
			   args.add(sub);
			}
		}
		
		// Page 2 gives offset 30, so "limit 30,15" returns rows 31 to 45.
		int off = pageIndex * 15;
		String sql="SELECT id,img FROM "+table+" "+filter+"  order by date desc limit ?,15";
		args.add(off+"");
		
		Cursor cursor = db.rawQuery(sql,args.toArray(new String[0]));
		// The counter moves on only when the page has rows, so once past the end every call
		// queries the same empty page again.
		if (cursor.getCount() > 0) {
			pageIndexes.put(pageKey, pageIndex+"");
		}
		while (cursor.moveToNext()) {
			
			arrayItem item = new arrayItem();
			item.id=cursor.getString(cursor.getColumnIndex("id"));
			// loadBytes fills the shared buffer, so the string must be built from it before the
			// next row overwrites it.
			int r=loadBytes(table, cursor
					.getString(cursor.getColumnIndex("img")));
			String record = "";
			if (r > 0) {
				try {
					
					record = new String(buffer,0,r, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// An empty record splits into a single field, so fillItem throws on fields[1] and that
			// row is left out of the result.
			String[] fields = record.split(",");
			
			try {
				fillItem(item, fields);
				ret.add(item);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
		
		cursor.close();
		return ret;
		
	}

	/**
	 * The cached record of a list item, the format that listItems reads: ten comma-separated
	 * fields, commas in the summary made full-width.
	 */
	public static String toRecord(arrayItem item) {
		return item.title+","+item.from+","+item.thumbUrl+","+item.typeName+","+item.date+","+item.likes+","+item.comments+","+item.link+","+item.kind+","+item.summary.replaceAll(",", "\uff0c");
	}

	/**
	 * Fills a list item from the fields of its record, under the names that the list rows and
	 * their click payloads read; the author is both the row's source ("from") and its "extra".
	 */
	public static void fillItem(arrayItem item, String[] fields) {
		item.title=fields[0];
		item.from=fields[1];
		item.extra=fields[1];
		item.thumbUrl=fields[2];
		item.typeName=fields[3];
		item.date=fields[4];
		item.likes=fields[5];
		item.comments=fields[6];
		item.link=fields[7];
		item.kind=fields[8];
		// A record with only nine fields leaves the item's summary as it was.
		if (fields.length>9){
			item.summary=fields[9];
		}
	}

	public void close() {
		db.close();
		helper.close();
	}

	/**
	 * Tries an insert first; if it throws, the value is written with an update instead, and that
	 * update is committed in the same transaction.
	 */
	public void setConfig(String id, String v) {
		db.beginTransaction();
		try {
			db.execSQL("INSERT INTO _config (id,var) VALUES(?,? )",
					new String[] { id, v });
			db.setTransactionSuccessful();
			
		} catch (Exception ex) {
			db.execSQL("update _config set  var = ?  where  id = ? ",
					new String[] { v, id });
			db.setTransactionSuccessful();
			System.out.println("保存位置成功"+"    "+id+"     "+v);
			
		} finally {

			db.endTransaction();

		}
	}

	/**
	 * The row date is the current time in milliseconds, so the new record comes first in the
	 * date-descending lists.
	 */
	public void insertRecord(String id, byte[] buffer, int len, String table) {
		db.beginTransaction();
		try {
			
				long offset = appendFile(table, buffer, 0, len);
				long now = System.currentTimeMillis();
			db.execSQL("INSERT INTO "
						+ table
						+ "(id,date,img) VALUES(?,?,?)",
						new String[] { id, now+ "",
								offset + "," + len + "" });
				db.setTransactionSuccessful();
		
		} catch (Exception ec) {
			ec.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Passing 0 as len makes appendFile write the whole array, which matches the buffer.length
	 * stored in the row; returns false if the append or the insert throws.
	 */
	public boolean saveRecord(String id, byte[] buffer,String table) {
		boolean result = true;
		db.beginTransaction();
		try {

			
				long offset = appendFile(table, buffer, 0, 0);
				long now = System.currentTimeMillis();
				db.execSQL("INSERT INTO "
						+ table
						+ "(id,date,img) VALUES(?,?,?)",
						new String[] { id, now+ "",
								offset + "," + buffer.length + "" });
			
			db.setTransactionSuccessful();
		} catch (Exception ec) {
			ec.printStackTrace();
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Appends and inserts only when no row has this id yet, so a repeated id returns false and
	 * adds nothing to the file. The date is the caller's string and decides the order in
	 * listItems.
	 */
	public boolean saveRecord(String id, byte[] buffer, String table,String date,String type,String subType) {
		boolean result = false;
		db.beginTransaction();
		try {

			String info=getImgInfo(id,table);
			if (info==null||info.equals("")){
				long offset = appendFile(table, buffer, 0, 0);
				
				db.execSQL("INSERT INTO "
						+ table
						+ "(id,date,type,_type,img) VALUES(?,?,?,?,?)",
						new String[] { id, date, type,subType,
								offset + "," + buffer.length + "" });
				db.setTransactionSuccessful();
				result = true;
			}
		} catch (Exception ec) {
			ec.printStackTrace();

		} finally {
			db.endTransaction();
		}
		return result;
	}



	/**
	 * Same 15-row, newest-first paging as listItems, but without filters, and it fills only each
	 * item's id.
	 */
	public ArrayList listIds(String table) {
		ArrayList ret = new ArrayList();
		int pageIndex = 0;
		if (pageIndexes.get(table)!=null){
			String s=(String) pageIndexes.get(table);
			pageIndex= Integer.parseInt(s)+1;
		  }
		
		int off = pageIndex * 15;
		Cursor cursor = db.rawQuery("SELECT id FROM " + table+ "  order by date desc limit "+off+",15",
				new String[] {});
		if (cursor.getCount() > 0) {
			pageIndexes.put(table, pageIndex+"");
		}
		while (cursor.moveToNext()) {
			arrayItem item = new arrayItem();
			item.id = cursor.getString(cursor.getColumnIndex("id"));

			ret.add(item);

		}
		cursor.close();

		return ret;
	}


	/**
	 * True when at least one row has this id; false when none matches or the query throws.
	 */
	public boolean exists(String id,String table) {
		boolean result = true;
		Cursor cursor;
		try {
			cursor = db.rawQuery("SELECT * FROM " + table
					+ " where id = ? ", new String[] { id });
			if (cursor.getCount() <= 0) {
				result = false;
			}

		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			return result;
		}
		try {
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the img location of the first matching row, or "" when there is none or the query
	 * fails.
	 */
	public String getImgInfo(String id,String table) {
		String info = "";
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + table
					+ " where id = ? ", new String[] { id });
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				info = cursor.getString(cursor.getColumnIndex("img"));
			} else {
				info = "";
			}

			cursor.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns null when no bytes were read, and "" when decoding throws.
	 */
	public String readString(String table, String id) {
		try {

			int r = loadBytesById(table, id);
			if (r == 0) {
				return null;
			}

			return new String(buffer, 0, r, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Returns how many bytes now sit at the start of the shared buffer. It returns 0 when the file
	 * is missing, the stored length is 0, or the location cannot be parsed or read. For "1200,300"
	 * it seeks to byte 1200 and reads 300 bytes into buffer[0..300).
	 */
	public int loadBytes(String filetype,String imgInfo) {
		
		int r = 0;
		String filePath = AppState.appDir + filetype +".dat";
		RandomAccessFile raf = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}
		try {
			// imgInfo is "offset,length" into the .dat file
			String[] location = imgInfo.split(",");
			int offset = Integer.parseInt(location[0]);
			r = Integer.parseInt(location[1]);
			if (r == 0 && offset == 0) {
				return 0;
			}
			if (r == 0) {
				return 0;
			}
			raf = new RandomAccessFile(file, "r");
			raf.seek(offset);
			// The buffer only ever grows, and the larger array stays in place for every later
			// read.
			if (buffer.length < r) {
				buffer = new byte[r];
			}
			raf.read(buffer, 0, r);
			raf.close();

		} catch (Exception ex) {
			// nothing was read, so no length is returned
			r = 0;
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ex2) {
				}
			}
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ex) {
				}
			}
		}
		return r;

	}
	
	/**
	 * Works like loadBytes but first looks the location up by id; an unknown id gives "", whose
	 * parse fails, so it returns 0.
	 */
	public int loadBytesById(String filetype,String id) {
		int r = 0;
		String filePath = AppState.appDir + filetype +".dat";
		RandomAccessFile raf = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}
		try {
			String imgInfo = getImgInfo(id,filetype  );
			String[] location = imgInfo.split(",");
			int offset = Integer.parseInt(location[0]);
			r = Integer.parseInt(location[1]);
			if (r == 0 && offset == 0) {
				return 0;
			}
			if (r == 0) {
				return 0;
			}
			raf = new RandomAccessFile(file, "r");
			raf.seek(offset);
			if (buffer.length < r) {
				buffer = new byte[r];
			}
			raf.read(buffer, 0, r);
			raf.close();

		} catch (Exception ex) {
			// nothing was read, so no length is returned
			r = 0;
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ex2) {
				}
			}
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception ex) {
				}
			}
		}
		return r;

	}

	/**
	 * Decodes straight from the shared buffer. Returns null when nothing was read or decoding
	 * fails; OutOfMemoryError is caught as well, so an image too large to decode also gives null.
	 */
	public Bitmap getBitmap(String table, String id) {
		Bitmap ret = null;

		try {
			int r = loadBytesById(table, id);
			if (r != 0) {
				ret = BitmapFactory.decodeByteArray(buffer, 0, r);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ef) {
			ef.printStackTrace();
		}
		return ret;
	}

	/**
	 * Unlike readString, returns "" instead of null when nothing was read.
	 */
	public String getText(String table, String id) {

		try {

			int r = loadBytesById(table, id);
			if (r > 0) {
				return new String(buffer, 0, r, "utf-8");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

}
