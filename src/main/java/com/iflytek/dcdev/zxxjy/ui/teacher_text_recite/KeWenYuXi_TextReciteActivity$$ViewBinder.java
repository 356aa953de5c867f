/*
 * Binds the activity's views by resource id and sends their clicks to buttonClick. bind looks up
 * each view in the source and casts it into the matching target field. For the seven clickable
 * ids, it also attaches a debouncing listener that passes the clicked view on to
 * target.buttonClick. unbind later clears the eleven stored fields.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import android.view.View;

import com.iflytek.dcdev.zxxjy.R;

public class KeWenYuXi_TextReciteActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher_text_recite.KeWenYuXi_TextReciteActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * rather than leaving a null field. The quoted description names the field or method in that
   * error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
    target.my_grid1 = finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
    view = finder.findRequiredView(source, R.id.my_grid2, "field 'my_grid2'");
    target.my_grid2 = finder.castView(view, R.id.my_grid2, "field 'my_grid2'");
    view = finder.findRequiredView(source, R.id.my_grid3, "field 'my_grid3'");
    target.my_grid3 = finder.castView(view, R.id.my_grid3, "field 'my_grid3'");
    view = finder.findRequiredView(source, R.id.linear_popwindow, "field 'linear_popwindow'");
    target.linear_popwindow = finder.castView(view, R.id.linear_popwindow, "field 'linear_popwindow'");
    // rl_blur is both stored and clickable, so the same looked-up view gets cast into the field
    // and then given the listener.
    view = finder.findRequiredView(source, R.id.rl_blur, "field 'rl_blur' and method 'buttonClick'");
    target.rl_blur = finder.castView(view, R.id.rl_blur, "field 'rl_blur'");
    // Each listener wraps buttonClick in a debouncing listener, so a rapid second tap is dropped
    // instead of running the handler twice. buttonClick tells the sources apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_show_select_text, "field 'tv_show_select_text'");
    target.tv_show_select_text = finder.castView(view, R.id.tv_show_select_text, "field 'tv_show_select_text'");
    view = finder.findRequiredView(source, R.id.rl_use1, "field 'rl_use1' and method 'buttonClick'");
    target.rl_use1 = finder.castView(view, R.id.rl_use1, "field 'rl_use1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_use2, "field 'rl_use2'");
    target.rl_use2 = finder.castView(view, R.id.rl_use2, "field 'rl_use2'");
    view = finder.findRequiredView(source, R.id.iv_use, "field 'iv_use'");
    target.iv_use = finder.castView(view, R.id.iv_use, "field 'iv_use'");
    view = finder.findRequiredView(source, R.id.bt_goto_next, "field 'bt_goto_next' and method 'buttonClick'");
    target.bt_goto_next = finder.castView(view, R.id.bt_goto_next, "field 'bt_goto_next'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // From here on the ids only get a click listener and are not stored in any field, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_sure, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_changebook, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_look, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * unbind only nulls the eleven stored fields. The click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.my_grid1 = null;
    target.my_grid2 = null;
    target.my_grid3 = null;
    target.linear_popwindow = null;
    target.rl_blur = null;
    target.tv_show_select_text = null;
    target.rl_use1 = null;
    target.rl_use2 = null;
    target.iv_use = null;
    target.bt_goto_next = null;
    target.tv_title = null;
  }
}
