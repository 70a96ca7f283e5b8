/*
 * ViewPager subclass that adds only a Context constructor and no extra behaviour.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class RollingPicsView extends ViewPager
{
	public RollingPicsView(Context context) {
		super(context);
	}
}
