/*
 * Binds the two views StuCircleTabFragment uses by resource id: bind looks up the list and the
 * pull-to-refresh frame and casts each into the target's field, and unbind clears both fields so
 * the target stops holding the views.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StuCircleTabFragment$$ViewBinder<T extends StuCircleTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is required, and the field name is passed along for the error message when a
        // view is missing.
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.mPtrFrameLayout = null;
    }
}
