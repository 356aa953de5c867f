/*
 * Binds MySettingActivity's tv_versioncode field and routes clicks on five views (back, logout,
 * about, advice and clear) to the single buttonClick method, which tells them apart by view id.
 * Each listener is a DebouncingOnClickListener, and findRequiredView fails with the given
 * description if the layout lacks an id.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class MySettingActivity$$ViewBinder<T extends MySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_versioncode, "field 'tv_versioncode'");
    // castView converts the found view to the field's type, here TextView.
    target.tv_versioncode = finder.castView(view, R.id.tv_versioncode, "field 'tv_versioncode'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // Logout, about and advice call buttonClick like the others, so what they do depends entirely
    // on the cases in that method's switch.
    view = finder.findRequiredView(source, R.id.rl_logout, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_advice, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the field needs clearing on unbind; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tv_versioncode = null;
  }
}
