/*
 * Wires the recite homework publishing screen to its layout. bind looks up six views by id and
 * stores them into the activity's fields, and attaches one shared click handler to the back,
 * publish and deadline views. unbind clears the stored view fields again.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class YuXiSendHomeWorkTwo_TextReciteActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher_text_recite.YuXiSendHomeWorkTwo_TextReciteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field or method description when the id is
   * not found in source, so every listed view must exist in the inflated layout before bind runs.
   */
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
    // All three clickable views route to target.buttonClick, which tells them apart by view id;
    // the debouncing listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_fabu, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_poptime, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are nulled; the click listeners set in bind stay attached to their
   * views.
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
