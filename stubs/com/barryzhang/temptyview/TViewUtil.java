// Stand-in for the TEmptyView library's TViewUtil (not served by any registry): puts an empty view beside a list.
package com.barryzhang.temptyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TViewUtil {

    /**
     * Gives the list an empty view in the style set by {@link TEmptyView#init}. The empty view
     * goes into the list's parent right after the list, with a copy of its layout params; the list
     * itself shows it and hides itself while its adapter is empty.
     */
    public static void setEmptyView(AdapterView<?> listView) {
        listView.setEmptyView(addEmptyView(listView, TEmptyView.getDefaultBuilder()));
    }

    private static View addEmptyView(View target, EmptyViewBuilder builder) {
        TEmptyView emptyView = new TEmptyView(target.getContext(), builder);
        emptyView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(emptyView, parent.indexOfChild(target) + 1, copyOf(target.getLayoutParams()));
        return emptyView;
    }

    /** A copy of the params of the parent's own type, so the empty view sits where the list does. */
    private static ViewGroup.LayoutParams copyOf(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        }
        if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new ViewGroup.LayoutParams(params);
    }

    /** The style of an empty view: an icon and a text, each shown or not. */
    public static class EmptyViewBuilder {
        boolean showIcon;
        boolean showText;
        Drawable iconDrawable;
        String emptyText;

        private EmptyViewBuilder() {
        }

        public static EmptyViewBuilder getInstance(Context context) {
            return new EmptyViewBuilder();
        }

        public EmptyViewBuilder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public EmptyViewBuilder setShowText(boolean showText) {
            this.showText = showText;
            return this;
        }

        public EmptyViewBuilder setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
            return this;
        }

        public EmptyViewBuilder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        /**
         * Gives the recycler view an empty view in this style, shown instead of the recycler
         * view while its adapter has no items.
         */
        public void bindView(final RecyclerView recyclerView) {
            final View emptyView = addEmptyView(recyclerView, this);
            final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    boolean empty = adapter.getItemCount() == 0;
                    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            };
            adapter.registerAdapterDataObserver(observer);
            observer.onChanged();
        }
    }
}
