/*
 * Shrinks ViewPager pages vertically by their distance from the center. A centered page keeps full
 * height, and pages within one page width of the center scale toward MIN_SCALE. Pages farther away
 * stay at MIN_SCALE, and only the Y scale changes.
 */
package com.iflytek.dcdev.zxxjy.pager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/*******************
 * 
 *PageTransformer特效  android 3.0以上（包括3.0）
 *
 ******************/
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.8f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	@SuppressLint("NewApi")  
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)  
	public void transformPage(View view, float position) {
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setScaleY(MIN_SCALE);

		} else if (position == 0) { // [0]
			view.setScaleY(1.0f);
		} else if (position <= 1) { // (0,1]
			// This branch also catches [-1, 0), since only exactly 0 is handled above; for
			// example, position ±0.5 gives 0.8 + 0.2 * 0.5 = 0.9.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			float alphaFactor = MIN_ALPHA + (MIN_ALPHA) * (1 - Math.abs(position));
		
			view.setScaleY(scaleFactor);
		} else { // (1,+Infinity]
			view.setScaleY(MIN_SCALE);
		}
	}
}
