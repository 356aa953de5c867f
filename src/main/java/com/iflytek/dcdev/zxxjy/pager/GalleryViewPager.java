package com.iflytek.dcdev.zxxjy.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ViewPager laid out narrower than its parent that shows the neighbouring pages beside the
 * current one, like a gallery: neither it nor its parent clips the pages drawn outside its
 * bounds.
 */
public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context) {
        super(context);
        setClipChildren(false);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is only known once attached, and it must not clip either, or the side pages
        // drawn beyond this pager's bounds are cut off.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }
}
