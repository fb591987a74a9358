/*
 * A ViewPager subclass that adds no behavior of its own; both constructors simply pass their
 * arguments to ViewPager.
 */
package com.example.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoHeightViewPager extends ViewPager {

	public AutoHeightViewPager(Context context) {
		super(context);
	}

	public AutoHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
