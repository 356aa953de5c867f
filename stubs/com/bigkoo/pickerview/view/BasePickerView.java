// Stand-in for the Android-PickerView library's BasePickerView (not served by any registry): a bottom panel laid over the activity's content.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pickers: subclasses put their views into {@link #contentContainer}, which sits at the
 * bottom of a dimmed overlay. {@link #show()} lays the overlay over the activity's content, and a tap
 * on the dimmed part closes it.
 */
public class BasePickerView {
    protected ViewGroup contentContainer;
    private ViewGroup decorView;
    private ViewGroup rootView;

    public BasePickerView(Context context) {
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        // Clickable so taps on the panel itself do not fall through to the overlay and close it.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // The overlay goes away at once in this stub, while the library's picker first plays a
        // slide-out animation.
        decorView.removeView(rootView);
    }
}
