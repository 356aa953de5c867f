/*
 * LinearLayout that, on down and move events passing through its interception step, asks its
 * ancestors not to intercept. A gesture starting inside it then stays with it and its children.
 * Its own interception result stays LinearLayout's default.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyHomeLinearLayout extends LinearLayout {
    public MyHomeLinearLayout(Context context) {
        super(context);
    }

    public MyHomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // requestDisallowInterceptTouchEvent travels up the parent chain, so scrolling
                // ancestors stop taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returns the default result, so child views still receive the events.
        return super.onInterceptTouchEvent(ev);
    }
}
