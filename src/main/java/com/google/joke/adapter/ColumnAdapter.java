/*
 * Supplies a grid of fixed category cells, each showing an icon and a name, which opens that
 * category's list when tapped. The constructor copies the 25 names into items and resolves a
 * parallel array of 25 drawable ids by name through ResourceUtil. Position i therefore pairs
 * columnNames[i] with drawable columni_off. getView inflates or reuses a cell, fills it from both
 * arrays and attaches a ColumnClickListener carrying the cell's name.
 */
package com.google.joke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.joke.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普Gridview
 */
public class ColumnAdapter extends BaseAdapter {
	/**
	 * Holds the category names as plain Strings; getCount, getItem and getView all read from it.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	Context context;
	
	/**
	 * Order matters: index i must match the icon built at the same index in columnIcons. The last
	 * entry is blank text paired with column24_off.
	 */
	String[] columnNames = new String[] { "DIY", "互联网", "传播", "农学",
	"化学", "医学", "地学", "大气", "天文", "工程", "心理", "性情", "教育", "数学", "法证",
	"物理", "环境", "生活", "生物", "电子", "社会", "科幻", "航空航天", "食物", "  " };

	
	private int[] columnIcons = null;

	public ColumnAdapter(Context context, LayoutInflater inflater) {
		super();
		this.inflater = inflater;
		this.context = context;
		
		// Each name is copied into items, so with 25 names the grid has 25 cells.
		for (int i = 0; i < columnNames.length; i++) {
			items.add(columnNames[i]);
		}
		
		// Ids are looked up by resource name at construction. A name added above needs an entry
		// here at the same index, or getView indexes past the end of columnIcons.
		columnIcons = new int[] { 
				ResourceUtil.getResourceId(context, "drawable", "column0_off"),// DIY
				ResourceUtil.getResourceId(context, "drawable", "column1_off"), // 互联网
				ResourceUtil.getResourceId(context, "drawable", "column2_off"), // 传播
				ResourceUtil.getResourceId(context, "drawable", "column3_off"), // 农学
				ResourceUtil.getResourceId(context, "drawable", "column4_off"), // 化学
				ResourceUtil.getResourceId(context, "drawable", "column5_off"), // 医学
				ResourceUtil.getResourceId(context, "drawable", "column6_off"), // 地学
				ResourceUtil.getResourceId(context, "drawable", "column7_off"), // 大气
				ResourceUtil.getResourceId(context, "drawable", "column8_off"), // 天文
				ResourceUtil.getResourceId(context, "drawable", "column9_off"), // 工程
				ResourceUtil.getResourceId(context, "drawable", "column10_off"), // 心理
				ResourceUtil.getResourceId(context, "drawable", "column11_off"), // 性情
				ResourceUtil.getResourceId(context, "drawable", "column12_off"), // 教育
				ResourceUtil.getResourceId(context, "drawable", "column13_off"), // 数学
				ResourceUtil.getResourceId(context, "drawable", "column14_off"), // 法证
				ResourceUtil.getResourceId(context, "drawable", "column15_off"), // 物理
				ResourceUtil.getResourceId(context, "drawable", "column16_off"), // 环境
				ResourceUtil.getResourceId(context, "drawable", "column17_off"), // 生活
				ResourceUtil.getResourceId(context, "drawable", "column18_off"), // 生物
				ResourceUtil.getResourceId(context, "drawable", "column19_off"), // 电子
				ResourceUtil.getResourceId(context, "drawable", "column20_off"), // 社会
				ResourceUtil.getResourceId(context, "drawable", "column21_off"), // 科幻
				ResourceUtil.getResourceId(context, "drawable", "column22_off"), // 航空航天
				ResourceUtil.getResourceId(context, "drawable", "column23_off"), // 食物
				ResourceUtil.getResourceId(context, "drawable", "column24_off")

		};
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	// 加载每项
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a null convertView inflates a new cell. Recycled cells are refilled below, so every
		// field must be set on each call.
		if (view == null) {
			view = inflater.inflate(ResourceUtil.getResourceId(context, "layout",
					"item_gv_column"), null);
		}
		// 类别
		LinearLayout ll_newscolumn = (LinearLayout) view
				.findViewById(ResourceUtil.getResourceId(context, "id", "ll_column_type"));
		TextView tv_columnName = (TextView) view.findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_column_typename"));
		// 类别图标
		ImageView iv_newscolumn = (ImageView) view.findViewById(ResourceUtil.getResourceId(context, "id", "iv_column_typeimg"));
		iv_newscolumn.setImageResource(columnIcons[position]);
		// 类别名称
		tv_columnName.setText((String) items.get(position));

		String columnName = (String) items.get(position);
		// A fresh listener is set on each bind, replacing the one from the cell's earlier
		// position, so a reused cell opens its current name.
		ll_newscolumn.setOnClickListener(new ColumnClickListener(this, columnName));

		return view;
	}


}
