/*
 * Looks up the required list view by its id in the given source, casts it to the paging list type
 * and stores it on the fragment; unbind sets that field back to null.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class PeiYinResultFragment$$ViewBinder<T extends PeiYinResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
