/*
 * Wires the history list screen for ButterKnife: bind stores the title view and the paging list in
 * the activity's fields, and gives the back button a debounced listener that calls buttonClick.
 * findRequiredView throws if any of the three ids is missing from the layout, and unbind clears
 * the two fields only.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class StuLiShiHomeWorkTextCite$$ViewBinder<T extends StuLiShiHomeWorkTextCite> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mListView = null;
  }
}
