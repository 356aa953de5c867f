/*
 * Binds twelve view fields of StuWorkPingCeTwoTextCite to the views with matching IDs and sends
 * taps on five views, iv_controll, activity_back, linear_langduquanwen, iv_start_beisong and
 * rl_surface_back, to the one buttonClick method, which has to tell them apart by view ID. bind
 * must run after the layout is set, because findRequiredView fails at once on any ID the layout
 * lacks, naming the field or method in its message. unbind clears the twelve fields again.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuWorkPingCeTwoTextCite$$ViewBinder<T extends StuWorkPingCeTwoTextCite> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    // iv_controll is both stored in a field and given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click's dispatch
    // has finished, so a quick double tap does not run buttonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.linear_nextDuoluo, "field 'linear_nextDuoluo'");
    target.linear_nextDuoluo = finder.castView(view, R.id.linear_nextDuoluo, "field 'linear_nextDuoluo'");
    view = finder.findRequiredView(source, R.id.linear_container, "field 'linear_container'");
    target.linear_container = finder.castView(view, R.id.linear_container, "field 'linear_container'");
    view = finder.findRequiredView(source, R.id.activity_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_langduall, "field 'iv_langduall'");
    target.iv_langduall = finder.castView(view, R.id.iv_langduall, "field 'iv_langduall'");
    view = finder.findRequiredView(source, R.id.scrollmain, "field 'scrollmain'");
    target.scrollmain = finder.castView(view, R.id.scrollmain, "field 'scrollmain'");
    view = finder.findRequiredView(source, R.id.rl_maitab1, "field 'rl_maitab1'");
    target.rl_maitab1 = finder.castView(view, R.id.rl_maitab1, "field 'rl_maitab1'");
    view = finder.findRequiredView(source, R.id.rl_maitab2, "field 'rl_maitab2'");
    target.rl_maitab2 = finder.castView(view, R.id.rl_maitab2, "field 'rl_maitab2'");
    // The remaining four views have no field; they are looked up only to attach the buttonClick
    // listener, so unbind does not touch them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_langduquanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_start_beisong, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_surface_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the five listeners stay on their views, and each still
   * holds the target until those views are gone.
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
    target.rl_maitab1 = null;
    target.rl_maitab2 = null;
  }
}
