/*
 * Binds the history activity's views. bind finds the list view by id and stores it in the target's
 * field. It also puts a debounced click listener on the back button that forwards to buttonClick.
 * unbind clears only the list field.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.dcdev.zxxjy.R;

public class StuHistoryWordReciteActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuHistoryWordReciteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
