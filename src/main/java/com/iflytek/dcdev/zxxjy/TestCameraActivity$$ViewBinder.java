/*
 * Connects the activity's one click target: bind finds the required view by its numeric resource
 * id and sends its clicks, through a debouncing listener, to the activity's buttonClick. unbind
 * has nothing to release.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestCameraActivity$$ViewBinder<T extends TestCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624598, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
