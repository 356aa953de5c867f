/*
 * Looks up the view with id activity_back in the bound source and sends its clicks, through a
 * debouncing listener, to the target's buttonClick method.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DemoActivity$$ViewBinder<T extends DemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * bind stores nothing on the target, so there is nothing to clear here.
   */
  @Override public void unbind(T target) {
  }
}
