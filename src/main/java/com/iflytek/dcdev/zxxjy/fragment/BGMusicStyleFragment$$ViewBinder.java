/*
 * Generated ButterKnife binder that finds the required mListView in the fragment's layout, casts
 * it to PagingListView and assigns it to the fragment; unbind clears that field again.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class BGMusicStyleFragment$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.fragment.BGMusicStyleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, using the given field
    // text in its message.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
