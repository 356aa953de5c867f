/*
 * Binds the views of a StuWorkPingCeTest screen to the target's fields and sends their clicks to
 * the target's buttonClick method. bind looks up each view by resource id in source through
 * ButterKnife's Finder, then casts it and assigns it to the matching field. Three views,
 * iv_controll, activity_back and linear_langduquanwen, each get their own listener that forwards
 * to buttonClick. unbind nulls the ten stored fields but does not touch the click listeners
 * already set on the views.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuWorkPingCeTest$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.student.StuWorkPingCeTest> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if an id is absent from source, so the
   * layout must hold every id listed here, including the two that are never stored.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    // iv_controll is both kept in a field and wired to buttonClick, so its description names both
    // uses for the failure message.
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a fast double tap calls buttonClick only once.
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
    // The field name and the resource id differ here: webView is looked up by activity_webview.
    view = finder.findRequiredView(source, R.id.activity_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_langduall, "field 'iv_langduall'");
    target.iv_langduall = finder.castView(view, R.id.iv_langduall, "field 'iv_langduall'");
    view = finder.findRequiredView(source, R.id.scrollmain, "field 'scrollmain'");
    target.scrollmain = finder.castView(view, R.id.scrollmain, "field 'scrollmain'");
    // No field holds activity_back, so the click listener is the only thing bound to this view.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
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
   * Only views that were stored in fields are cleared; activity_back and linear_langduquanwen
   * never had fields.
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
