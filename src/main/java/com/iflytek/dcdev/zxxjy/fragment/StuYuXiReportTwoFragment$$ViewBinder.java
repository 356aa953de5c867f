/*
 * Connects the fragment's grid field to its inflated view: bind finds the required view by id,
 * casts it and stores it in my_grid1, and unbind sets that field back to null.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;

public class StuYuXiReportTwoFragment$$ViewBinder<T extends StuYuXiReportTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
    target.my_grid1 = finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
  }

  @Override public void unbind(T target) {
    target.my_grid1 = null;
  }
}
