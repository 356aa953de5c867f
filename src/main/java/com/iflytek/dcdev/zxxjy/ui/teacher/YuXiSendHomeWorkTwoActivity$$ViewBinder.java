/*
 * Wires the activity's views for ButterKnife: bind looks up six views by id in the source and
 * stores each, cast to the field's type, into the matching field of the target. It then attaches
 * debouncing click listeners to three more views, and each routes its click to the target's
 * buttonClick. Lookups use findRequiredView, so a layout missing any of these ids fails during
 * binding and nothing later is bound.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class YuXiSendHomeWorkTwoActivity$$ViewBinder<T extends YuXiSendHomeWorkTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.my_grid, "field 'my_grid'");
    target.my_grid = finder.castView(view, R.id.my_grid, "field 'my_grid'");
    view = finder.findRequiredView(source, R.id.set_time, "field 'set_time'");
    target.set_time = finder.castView(view, R.id.set_time, "field 'set_time'");
    view = finder.findRequiredView(source, R.id.title_banji, "field 'title_banji'");
    target.title_banji = finder.castView(view, R.id.title_banji, "field 'title_banji'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.tv_show_kewen, "field 'tv_show_kewen'");
    target.tv_show_kewen = finder.castView(view, R.id.tv_show_kewen, "field 'tv_show_kewen'");
    // All three clickable ids share one handler, so buttonClick must tell them apart by the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fabu, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_poptime, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the six view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.my_grid = null;
    target.set_time = null;
    target.title_banji = null;
    target.tv_showtime = null;
    target.tv_show_kewen = null;
  }
}
