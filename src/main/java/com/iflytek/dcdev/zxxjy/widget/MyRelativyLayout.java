/*
 * RelativeLayout with private helpers that read and set the height in its layout params; setting
 * it also requests a layout pass so the new height takes effect.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativyLayout extends RelativeLayout {
    public MyRelativyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both helpers require layout params, which the view has once it is inflated into or added to
     * a parent.
     */
    private void setPanelHeight(int panelHeight) {
        getLayoutParams().height = panelHeight;
        requestLayout();
    }

    private int getPanelHeight() {
        return getLayoutParams().height;
    }
}
