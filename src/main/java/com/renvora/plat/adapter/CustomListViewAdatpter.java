/*
 * Base list adapter that keeps each row view in a map keyed by position, so a subclass can look up
 * a row it built earlier instead of recycling convertView.
 */
package com.renvora.plat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表适配器的基类：行视图按位置缓存，不复用convertView
 */
public abstract class CustomListViewAdatpter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Keyed by String.valueOf(position); a second put for the same position replaces the earlier
	 * view.
	 */
	protected Map<String, View> viewItemList = new HashMap<String, View>();

	public CustomListViewAdatpter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public View getCacheView(int position) {
		return viewItemList.get(String.valueOf(position));
	}

	public void addToCache(int position, View view) {
		viewItemList.put(String.valueOf(position), view);
	}

	/**
	 * Needed when the data changes, or rows built for the old data stay cached under their old
	 * positions.
	 */
	public void clearCacheViews() {
		viewItemList.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 子类建好行视图后调用，存入缓存
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Caches whatever view is passed, including null, so subclasses pass in the finished row.
		addToCache(position, view);
		return view;
	}
}
