/*
 * Binds the history screen's title and PagingListView into the target's fields, failing when
 * either id is absent. Clicks on the back button go through a debounced listener to buttonClick.
 * unbind nulls the two view fields but leaves the listener attached.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class StuLiShiHomeWork$$ViewBinder<T extends StuLiShiHomeWork> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * After this runs, any use of tv_title or mListView on the target dereferences null.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mListView = null;
  }
}
