/*
 * Binds and releases the fragment's list view for ButterKnife. bind looks up R.id.mListView in
 * source, failing if it is missing, and casts it into target.mListView, while unbind sets that
 * field back to null.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class PeiYinResultTwoFragment$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.fragment.PeiYinResultTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
