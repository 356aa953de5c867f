/*
 * Connects the two buttons of a TestPingCe screen, bt_start and bt_stop, to its buttonClick
 * method. Each is found with findRequiredView, and its clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops a click that follows another too closely.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestPingCe$$ViewBinder<T extends TestPingCe> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_start, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_stop, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Binding keeps no view references on the target, so there is nothing to clear here.
   */
  @Override public void unbind(T target) {
  }
}
