/*
 * Drives a five-tab category strip over the home activity's pager, with state shared through
 * static fields. initViews binds the five labels and layouts and installs one click listener per
 * tab, and those listeners move the pager and call highlightTab. selectTab highlights the tab,
 * records its category in static fields and AppState, then shows the cached list or starts a load.
 * Loads for tabs 0, 2 and 3 are limited to one per 3 seconds each, tab 1 waits until its socket
 * client is not running, and tab 4 starts no load.
 */
package com.google.joke.menu;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.joke.JokeHomeActivity;
import com.google.joke.net.ImageDownloader2;
import com.google.joke.net.ItemSocketClient;
import com.google.joke.util.AppState;
import com.google.joke.util.DeviceUtil;
import com.google.joke.util.ResourceUtil;

import java.util.ArrayList;

public class TabMenu {
	
	/**
	 * Static, so every instance and other classes see the same value; initViews resets both
	 * category fields and selectTab overwrites currentCategory.
	 */
	public static String defaultCategory="笑话";
	public static String currentCategory="笑话";
	
	/**
	 * Times in milliseconds of the last load issued for tabs 0, 3 and 2; starting at 0 means the
	 * first selection always loads, since the current time minus 0 exceeds 3000.
	 */
	public static long scienceLoadTime=0L;
	public static long funnyLoadTime=0L;
	public static long historyLoadTime=0L;
	/**
	 * Index of the tab last passed to selectTab.
	 */
	public static int currentTab=0;

	
	public static String selectedCategory="";
	
	/**
	 * All ten view fields stay null until initViews runs, so highlightTab and selectTab must not
	 * be called before it.
	 */
	RelativeLayout tabLayout1;
	RelativeLayout tabLayout2;
	RelativeLayout tabLayout3;
	RelativeLayout tabLayout4;
	RelativeLayout tabLayout5;
	
	TextView tabLabel1;
	TextView tabLabel2;
	TextView tabLabel3;
	TextView tabLabel4;
	TextView tabLabel5;
	ImageDownloader2 downloader=null;
	Context context=null;
	
	/**
	 * Position in this array equals tab index, so selectTab maps index 3 to "史话"; an index outside
	 * 0–4 throws ArrayIndexOutOfBoundsException there.
	 */
	String[] categoryNames=new String[]{"科普","笑话","有趣","史话","更多"};
	
	View selectedTabView=null;
	
	/**
	 * Each listener holds this menu and calls back into highlightTab; initViews attaches them to
	 * the layouts.
	 */
	View.OnClickListener tab1Listener=new TabOneClickListener(this);
	View.OnClickListener tab2Listener=new TabTwoClickListener(this);
	View.OnClickListener tab3Listener=new TabThreeClickListener(this);
	View.OnClickListener tab4Listener=new TabFourClickListener(this);
	View.OnClickListener tab5Listener=new TabFiveClickListener(this);
	
	ListView listView=null;
	
	JokeHomeActivity mainActivity=null;
	
	/**
	 * Kept between calls so tab 1 does not start a second request while the previous client still
	 * reports running.
	 */
	ItemSocketClient jokeClient=null;
	ItemSocketClient extraClient1=null;
	ItemSocketClient extraClient2=null;
	
	int pendingTab=0;
	
	
	/**
	 * Only stores collaborators; views are bound later by initViews.
	 */
	public TabMenu(Context context,ImageDownloader2 downloader){
		this.context=context;
		this.downloader=downloader;
	}
	
	// Marks the tab at index as selected and resets the other four tabs
	final void highlightTab(int index){
		// The chosen tab gets the menu_color_on text and transparent1 background, and the other
		// four get white and transparent; an index outside 0–4 matches no case and leaves all tabs
		// unchanged.
		switch(index){
		case 0:
			tabLabel1.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "menu_color_on")));
			tabLabel2.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel3.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel4.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel5.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			
			tabLayout1.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent1"));
			tabLayout2.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout3.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout4.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout5.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			break;
		case 1:
			tabLabel1.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel2.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "menu_color_on")));
			tabLabel3.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel4.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel5.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			
			tabLayout1.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout2.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent1"));
			tabLayout3.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout4.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout5.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			break;
		case 2:
			tabLabel1.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel2.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel3.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "menu_color_on")));
			tabLabel4.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel5.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			
			tabLayout1.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout2.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout3.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent1"));
			tabLayout4.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout5.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			break;
		case 3:
			tabLabel1.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel2.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel3.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel4.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "menu_color_on")));
			tabLabel5.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			
			tabLayout1.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout2.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout3.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout4.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent1"));
			tabLayout5.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			break;
		case 4:
			tabLabel1.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel2.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel3.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel4.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "white")));
			tabLabel5.setTextColor(context.getResources().getColor(ResourceUtil.getResourceId(context, "color", "menu_color_on")));
			
			tabLayout1.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout2.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout3.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout4.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent"));
			tabLayout5.setBackgroundResource(ResourceUtil.getResourceId(context, "color", "transparent1"));
			break;
		}
	}
	
	
	
	public void selectTab(int index){
		
		// Highlighting and clearing the downloader happen before any cached list is shown or new
		// load is started for this tab.
		highlightTab(index);
		
		downloader.clear();
		
		currentTab=index;
		
		// Read once so the throttle comparison and the stored load time below use the same
		// instant.
		long currentTime=System.currentTimeMillis();
		
		currentCategory=categoryNames[index];
		
		// The key is set before AppState.getCurrentList() is queried below.
		AppState.currentKey=currentCategory;
		
		selectedCategory=currentCategory;
		
		JokeHomeActivity.viewPager.setCurrentItem(index);
		
		DeviceUtil.logMessage("科普");
		
		// Show cached items if present, otherwise reload the tab at most once every 3 seconds
		if(AppState.getCurrentList()!=null&&AppState.getCurrentList().size()!=0&&!AppState.hasUpdate){
			// listViewMap is keyed by the tab index as a string, so tab 2 looks up "2", and the
			// value is cast to ListView.
			ListView lv=(ListView)JokeHomeActivity.listViewMap.get(index+"");
			lv.setDivider(null);
			JokeHomeActivity.showList(currentCategory, lv,new ArrayList());
		}else{
			// Example: with scienceLoadTime at 10000, a selection at 12500 gives 2500 and loads
			// nothing, while one at 13500 gives 3500, loads, and stores 13500; the time is updated
			// only when a load is issued.
			if(index==0){
				if(currentTime-scienceLoadTime>3000){
						JokeHomeActivity.instance.loadPage(index,"科普","all");
					scienceLoadTime=currentTime;
				}
			}else if(index==1){
				// Tab 1 has no time limit; a new client is created only when none exists or the
				// last one is no longer running, and it requests "笑话" items with the shared
				// downloader.
				if((jokeClient==null||(!jokeClient.running))){
					jokeClient=new ItemSocketClient();
					jokeClient.requestItems(context, "笑话",2,downloader);
				}
			}else if(index==2){
				if(currentTime-funnyLoadTime>3000){
					JokeHomeActivity.instance.loadPage(index,"有趣","all");
					funnyLoadTime=currentTime;
				}
			}else if(index==3){
				if(currentTime-historyLoadTime>3000){
						JokeHomeActivity.instance.loadPage(index,"史话","all");
					historyLoadTime=currentTime;
				}
			}
		}
	}
	
	
	/**
	 * Must run once before any tab selection, since it looks up every label and layout by resource
	 * name from the given strip and wires the click listeners.
	 */
	public void initViews(View tabStrip){
		// Both category fields start as the tab 0 name, not the "笑话" they were declared with.
		currentCategory="科普";
		defaultCategory="科普";
		tabLabel1=(TextView)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "menuName1"));
		tabLabel2=(TextView)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "menuName2"));
		tabLabel3=(TextView)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "menuName3"));
		tabLabel4=(TextView)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "menuName4"));
		tabLabel5=(TextView)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "menuName5"));
		
		tabLayout1=(RelativeLayout)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "gameTitle1"));
		tabLayout1.setOnClickListener(tab1Listener);
		
		tabLayout2=(RelativeLayout)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "gameTitle2"));
		selectedTabView=tabLayout2;
		tabLayout2.setOnClickListener(tab2Listener);
		
		tabLayout3=(RelativeLayout)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "gameTitle3"));
		tabLayout3.setOnClickListener(tab3Listener);
		
		tabLayout4=(RelativeLayout)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "gameTitle4"));
		tabLayout4.setOnClickListener(tab4Listener);
		
		tabLayout5=(RelativeLayout)tabStrip.findViewById(ResourceUtil.getResourceId(context, "id", "gameTitle5"));
		tabLayout5.setOnClickListener(tab5Listener);
		
		DeviceUtil.logMessage("classTypeOnClick createItemList 0");
		// Opens the pager on page 1; initViews itself calls neither highlightTab nor selectTab.
		JokeHomeActivity.viewPager.setCurrentItem(1);
	}
	
	
}
