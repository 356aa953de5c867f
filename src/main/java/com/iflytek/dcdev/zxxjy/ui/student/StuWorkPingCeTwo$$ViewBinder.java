/*
 * Connects a StuWorkPingCeTwo screen's views to its fields and routes their clicks to its
 * buttonClick method, following the same steps and ids as the binder for StuWorkPingCeTest. bind
 * resolves ten views by resource id in source, casts each one, and stores it in the target. It
 * also attaches a debounced click listener to iv_controll, activity_back and linear_langduquanwen.
 * unbind clears only the stored fields, so a caller must not read those fields afterwards.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuWorkPingCeTwo$$ViewBinder<T extends StuWorkPingCeTwo> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind fail on the first
   * missing one, with that id's description string.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    // This view is both stored and clickable, which is why the description lists the field and the
    // method.
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    // Debouncing keeps a quick double tap from reaching buttonClick twice; buttonClick tells the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.linear_nextDuoluo, "field 'linear_nextDuoluo'");
    target.linear_nextDuoluo = finder.castView(view, R.id.linear_nextDuoluo, "field 'linear_nextDuoluo'");
    view = finder.findRequiredView(source, R.id.linear_container, "field 'linear_container'");
    target.linear_container = finder.castView(view, R.id.linear_container, "field 'linear_container'");
    // The webView field is bound to the id activity_webview, not an id matching its name.
    view = finder.findRequiredView(source, R.id.activity_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_langduall, "field 'iv_langduall'");
    target.iv_langduall = finder.castView(view, R.id.iv_langduall, "field 'iv_langduall'");
    view = finder.findRequiredView(source, R.id.scrollmain, "field 'scrollmain'");
    target.scrollmain = finder.castView(view, R.id.scrollmain, "field 'scrollmain'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    // linear_langduquanwen is only a click source and is not stored on the target.
    view = finder.findRequiredView(source, R.id.linear_langduquanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * The listeners stay attached after this; only the ten field references are set to null.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_biaoti = null;
    target.tv_showtime = null;
    target.iv_controll = null;
    target.iv_animation = null;
    target.linear_nextDuoluo = null;
    target.linear_container = null;
    target.webView = null;
    target.iv_langduall = null;
    target.scrollmain = null;
  }
}
