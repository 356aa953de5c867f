package com.iflytek.dcdev.zxxjy.recycle_use;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Base holder of {@link MultiTypeAdapter}: caches the item's child views by id and lets each
 * subclass bind its own model type.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>();
    }

    public View getView(int resId) {
        View view = views.get(resId);
        // A missing id caches null, so it is searched for again on every call instead of being
        // remembered.
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return view;
    }

    public abstract void setUpView(T model, int position, MultiTypeAdapter adapter);
}
