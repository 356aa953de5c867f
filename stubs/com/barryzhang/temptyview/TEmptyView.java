// Stand-in for the TEmptyView library's TEmptyView (not served by any registry): the empty view shown in place of an empty list.
package com.barryzhang.temptyview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred icon above a line of text, built from a {@link TViewUtil.EmptyViewBuilder}.
 * {@link #init} sets the style that {@link TViewUtil#setEmptyView} uses.
 */
public class TEmptyView extends LinearLayout {

    private static TViewUtil.EmptyViewBuilder defaultBuilder;

    /** Sets the style of the empty views made from now on by TViewUtil.setEmptyView. */
    public static void init(TViewUtil.EmptyViewBuilder builder) {
        defaultBuilder = builder;
    }

    static TViewUtil.EmptyViewBuilder getDefaultBuilder() {
        return defaultBuilder;
    }

    TEmptyView(Context context, TViewUtil.EmptyViewBuilder builder) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.iconDrawable);
        icon.setVisibility(builder.showIcon && builder.iconDrawable != null ? View.VISIBLE : View.GONE);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(builder.emptyText);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(builder.showText ? View.VISIBLE : View.GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(text, textParams);
    }
}
