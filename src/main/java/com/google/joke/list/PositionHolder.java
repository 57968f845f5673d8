/*
 * Drives one paged item list: loadNextPage starts an ImageLoadThread that posts batches to
 * itemHandler, which calls showItems on the main thread to fill one of three adapters picked by
 * category. The scroll and touch listeners keep firstVisible and firstOffset current, persist them
 * per category/subcategory pair in PageCache through savePosition, and ask for more pages near the
 * end; restorePosition reads the pair back. restoreHandler, loadingHandler and dismissHandler run
 * position restoring and the loading dialog on the thread that created this object.
 */
package com.google.joke.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.joke.adapter.NewTypeListAdapter;
import com.google.joke.adapter.ShihuaListAdapter;
import com.google.joke.adapter.YouquListAdapter;
import com.google.joke.cache.PageCache;
import com.google.joke.dialog.LoadingDialog;
import com.google.joke.item.arrayItem;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.net.ImageLoadThread;
import com.google.joke.net.ItemSocketClient;
import com.google.joke.util.ResourceUtil;

@SuppressLint("HandlerLeak") 
public class PositionHolder{
    ImageDownloader2 downloader = null;
    /**
     * Static, so shared by every list: ScrollTouchListener allows one touch-started load per 3000
     * ms across all of them.
     */
    static long lastLoadTime = 0;
    static ItemSocketClient stateHolder = null;
    
	public static boolean debugMode = true;//是否开启debug模式
	String sortKey = "2";
	/**
	 * Static too; set and cleared by ScrollListener, which starts a load when scrolling stops
	 * while it is true.
	 */
	static boolean atBottom = false;
	public  boolean autoLoad = true;
	public Activity activity = null;
	int screenWidth = 0;
	/**
	 * Index of the first visible row; together with firstOffset, its top in pixels, this is what
	 * savePosition stores.
	 */
	public int firstVisible ;
	int firstOffset;
	public boolean firstLoad = true;
	public LoadingDialog loadingDialog;
	
	public Handler restoreHandler = new RestoreHandler(this);
	public Handler loadingHandler = new LoadingHandler(this);
	public Handler dismissHandler = new DismissHandler(this);
	public String category = "";
	public String subCategory = "";
	public int pageIndex = 0;
	/** The ids of the items handed to this list so far. */
	public java.util.Set shownIds = new java.util.HashSet();
	public int lastDrawnPosition = 0;
	public boolean sortMode = false;
	ImageLoadThread downloadThread = null;
	int loadCount = 0;
	/**
	 * Holds 史话 batches until two have arrived; see ItemHandler.
	 */
	arrayItem pendingItems = new arrayItem();
	//实现刷新listview的方法
	public Handler itemHandler = new ItemHandler(this);
	public NewTypeListAdapter genericAdapter  = null;
	public ShihuaListAdapter historyAdapter = null;
	public YouquListAdapter funnyAdapter = null;
	ListView listView = null;
    private String source;
    private String sourceActivity;
	final public int pageSize = 15;
    View.OnTouchListener touchListener = new ScrollTouchListener(this);
    
	public PositionHolder(Activity activity, RelativeLayout layout, String category, String subCategory, String source, ImageDownloader2 downloader, int screenWidth, String sourceActivity){
		this.downloader = downloader;
		this.source = source;
    	this.activity = activity;
        this.listView = ((ListView)layout.findViewById(ResourceUtil.getResourceId(activity, "id", "type_lv")));
		this.historyAdapter = null;
		this.genericAdapter  = null;
		this.category = category;
		this.subCategory = subCategory;
		this.screenWidth = screenWidth;
		this.sourceActivity = sourceActivity ;

	}



	/**
	 * Reads the "row_offset" string stored under "category_subcategory", e.g. "12_-40" puts row 12
	 * with its top 40 px above the list's top; a value without an underscore leaves the list
	 * untouched.
	 */
	public void restorePosition(){
		String section = category + "_" + subCategory;
		PageCache cache = new PageCache(activity);
		String savedPos = cache.getConfig(section);
		cache.close();
		if (savedPos.indexOf("_") != -1){
			String[] parts = savedPos.split("_");
			firstVisible = Integer.parseInt(parts[0]);
			firstOffset = Integer.parseInt(parts[1]);
			listView.setSelectionFromTop(firstVisible, firstOffset);
		}
	}
	
	public void init(Activity activity){
		loadNextPage(activity);
	}

	/**
	 * Drops the call while a previous thread is still running or when both category names are
	 * empty; loadCount counts only loads actually started.
	 */
	public void loadNextPage(Context context){
		if (downloadThread != null && downloadThread.running){
			return;
		}
		if (category.equals("") && subCategory.equals("")){
			return;
		}
		System.out.println("开始下载");
		downloadThread = new ImageLoadThread(context, itemHandler, this, 60, category, subCategory);
		downloadThread.start();
		loadCount ++;
	}
	
	/**
	 * Builds the category's adapter on first call, seeding it from copyItems when sameItems is
	 * true and from items when non-null, then attaches it with the scroll listener; later calls
	 * only append items and notify, so passing null items just redraws the list.
	 */
	public void showItems(arrayItem items, boolean sameItems){
		if (category.equals("史话")){
			if (historyAdapter == null){
				historyAdapter = new ShihuaListAdapter(activity.getApplicationContext(), this, source, downloader, screenWidth, sourceActivity);
				if (sameItems){
					historyAdapter.copyItems();
				}
				if (items != null){
					historyAdapter.addItem(items);
				}
				listView.setAdapter(historyAdapter);
				listView.setOnScrollListener(scrollListener);//针对listview的滚动做处理
			}else{
				if (items != null){
					historyAdapter.addItem(items);
				}
				historyAdapter.notifyDataSetChanged();
			}
		} else if (category.equals("有趣")){
			if (funnyAdapter == null){
				funnyAdapter = new YouquListAdapter(activity.getApplicationContext(), this, source, downloader, screenWidth, sourceActivity);
				if (sameItems){
					funnyAdapter.copyItems();
				}
				if (items != null){
					funnyAdapter.addItem(items);
				}
				listView.setAdapter(funnyAdapter);
				listView.setOnScrollListener(scrollListener);//针对listview的滚动做处理
			}else{
				if (items != null){
					funnyAdapter.addItem(items);
				}
				funnyAdapter.notifyDataSetChanged();
			}
		} else {
			if (genericAdapter  == null){
				listView.setVisibility(View.VISIBLE);
				genericAdapter  = new NewTypeListAdapter(activity.getApplicationContext(), this, source, downloader, screenWidth, sourceActivity);
				if (sameItems){
					genericAdapter .copyItems();
				}
				if (items != null){
					genericAdapter .addItem(items);
				}
				listView.setAdapter(genericAdapter);
				listView.setOnScrollListener(scrollListener);//针对listview的滚动做处理
				// Only the generic list gets the touch listener, since ScrollTouchListener reads
				// genericAdapter's items.
				listView.setOnTouchListener(touchListener);
			}else{
				if (items != null){
					genericAdapter .addItem(items);
				}
				genericAdapter .notifyDataSetChanged();
			}
		}
	}
	
 protected AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	
	
	public int pendingFlag = 0;
	 
	   
 	/**
 	 * Stores firstVisible and firstOffset as "row_offset" under the key restorePosition reads,
 	 * e.g. row 3 at offset -15 in category A, subcategory B becomes "3_-15" under "A_B".
 	 */
 	public void savePosition(){
		String section = category + "_" + subCategory;
		String position = firstVisible + "_" + firstOffset;
		System.out.println(" ---------------------  " + section + "      " + position);
		PageCache cache = new PageCache(activity);
		cache.setConfig(section, position);
		cache.close();
	}

}
