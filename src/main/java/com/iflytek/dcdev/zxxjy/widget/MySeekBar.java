package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that only shows progress: it ignores touches, so the user cannot drag it while the
 * screen drives it from playback or recording.
 */
public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false also means the thumb never drags or shows a pressed state; setProgress from
     * code still moves the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consumed, so the touch goes on to the views and activity behind the bar.
        return false;
    }
}
