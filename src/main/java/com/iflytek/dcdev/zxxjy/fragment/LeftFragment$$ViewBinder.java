/*
 * Connects LeftFragment's layout to its code. bind looks up each view by id in the source, puts
 * iv_head and tv_u_name into the target's fields, and sends clicks on iv_head, ll_shezhi,
 * ll_mydeziliao and tv_logout to the one buttonMyClick method. unbind clears the two fields again.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class LeftFragment$$ViewBinder<T extends LeftFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the message names the
    // field or method that needed it. iv_head is both a stored field and a click source.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'buttonMyClick'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // screens or two dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_u_name, "field 'tv_u_name'");
    target.tv_u_name = finder.castView(view, R.id.tv_u_name, "field 'tv_u_name'");
    view = finder.findRequiredView(source, R.id.ll_shezhi, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_mydeziliao, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views until those views are
   * discarded.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_u_name = null;
  }
}
