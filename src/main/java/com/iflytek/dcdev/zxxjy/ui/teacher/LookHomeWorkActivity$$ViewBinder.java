/*
 * Connects LookHomeWorkActivity's views to its fields and click handler through ButterKnife. bind
 * looks up each required view by id in source and casts it into the matching field of target. It
 * also attaches debouncing click listeners that forward to target.buttonClick for four views.
 * unbind clears the six stored view fields.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class LookHomeWorkActivity$$ViewBinder<T extends LookHomeWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the description string when the id is
    // absent, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
    target.my_grid1 = finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
    view = finder.findRequiredView(source, R.id.my_grid2, "field 'my_grid2'");
    target.my_grid2 = finder.castView(view, R.id.my_grid2, "field 'my_grid2'");
    view = finder.findRequiredView(source, R.id.linear_popwindow, "field 'linear_popwindow'");
    target.linear_popwindow = finder.castView(view, R.id.linear_popwindow, "field 'linear_popwindow'");
    // rl_blur is both a stored field and a click target, so the view found here is cast into the
    // field and then gets the listener.
    view = finder.findRequiredView(source, R.id.rl_blur, "field 'rl_blur' and method 'buttonClick'");
    target.rl_blur = finder.castView(view, R.id.rl_blur, "field 'rl_blur'");
    // The debouncing wrapper filters rapid repeat taps before they are forwarded to buttonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    // activity_back, bt_saixuan and bt_sure are only click targets, so they are never stored on
    // the activity.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_saixuan, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sure, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay on the views.
    target.tv_title = null;
    target.my_grid1 = null;
    target.my_grid2 = null;
    target.linear_popwindow = null;
    target.rl_blur = null;
    target.mListView = null;
  }
}
