/*
 * Pager adapter whose pages are the Views given to setListViews. Each page object is the View
 * itself, which is added to the ViewPager when the page is created and removed when it is dropped.
 */
package com.renvora.zssf.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 轮播图片的适配器：每页是setListViews给出的一个View
 */
public class RollingPicsAdapter extends PagerAdapter {

	private ArrayList<View> listViews = new ArrayList<View>();

	/**
	 * Keeps the caller's list by reference; the pager learns of a new list only through
	 * notifyDataSetChanged.
	 */
	public void setListViews(ArrayList<View> views) {
		listViews = views;
	}

	public int getCount() {
		return listViews.size();
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity test works because instantiateItem returns the page View itself as the key.
		return arg0 == arg1;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(listViews.get(position));
		return listViews.get(position);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

}
