/*
 * ButterKnife binder for the fragment: bind finds the required list view by id, casts it and
 * stores it in mListView, and unbind clears that field.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class BGMusicStyleFragment22$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.fragment.BGMusicStyleFragment22> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the unbound view hierarchy be collected.
    target.mListView = null;
  }
}
