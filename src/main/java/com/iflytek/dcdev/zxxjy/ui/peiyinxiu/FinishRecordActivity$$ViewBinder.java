/*
 * Wires the activity's layout views to its fields and its click handler. bind looks up each
 * required view by id and casts it into the matching field on the target. For clickable views,
 * bind installs a debouncing listener that passes the clicked View to target.buttonClick, which
 * then switches on the view id. unbind clears the same fields so the activity stops holding its
 * views; it does not remove the listeners. bind must run after the content view is set, because
 * every lookup is required.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class FinishRecordActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.peiyinxiu.FinishRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from source. The string argument only describes
   * that failure, naming the field or method that needed the view. target is final so the
   * anonymous listeners can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener call must come right after the
    // lookup of its own view, or it would attach to the next view instead.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.bt_play_big, "field 'bt_play_big' and method 'buttonClick'");
    target.bt_play_big = finder.castView(view, R.id.bt_play_big, "field 'bt_play_big'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on play does not
    // toggle twice. Each bound listener forwards the view itself, so buttonClick tells the buttons
    // apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_play_small, "field 'bt_play_small' and method 'buttonClick'");
    target.bt_play_small = finder.castView(view, R.id.bt_play_small, "field 'bt_play_small'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
    target.tv_video_currenttime = finder.castView(view, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
    view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tv_video_duration'");
    target.tv_video_duration = finder.castView(view, R.id.tv_video_duration, "field 'tv_video_duration'");
    view = finder.findRequiredView(source, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
    target.seekbar_vidoe = finder.castView(view, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
    view = finder.findRequiredView(source, R.id.fl_control, "field 'fl_control'");
    target.fl_control = finder.castView(view, R.id.fl_control, "field 'fl_control'");
    view = finder.findRequiredView(source, R.id.ll_buffering, "field 'll_buffering'");
    target.ll_buffering = finder.castView(view, R.id.ll_buffering, "field 'll_buffering'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'iv_weixin' and method 'buttonClick'");
    target.iv_weixin = finder.castView(view, R.id.iv_weixin, "field 'iv_weixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'buttonClick'");
    target.iv_qq = finder.castView(view, R.id.iv_qq, "field 'iv_qq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_friend, "field 'iv_friend' and method 'buttonClick'");
    target.iv_friend = finder.castView(view, R.id.iv_friend, "field 'iv_friend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_weibo, "field 'iv_weibo' and method 'buttonClick'");
    target.iv_weibo = finder.castView(view, R.id.iv_weibo, "field 'iv_weibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_beat_count, "field 'tv_beat_count'");
    target.tv_beat_count = finder.castView(view, R.id.tv_beat_count, "field 'tv_beat_count'");
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
    // This view and the three after it are bound only for clicks. The activity keeps no field for
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_chonglu, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_baocun, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fabu, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sharetoall, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fifteen fields that bind assigned. The click listeners stay on the views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.videoView = null;
    target.bt_play_big = null;
    target.bt_play_small = null;
    target.tv_video_currenttime = null;
    target.tv_video_duration = null;
    target.seekbar_vidoe = null;
    target.fl_control = null;
    target.ll_buffering = null;
    target.iv_weixin = null;
    target.iv_qq = null;
    target.iv_friend = null;
    target.iv_weibo = null;
    target.tv_beat_count = null;
    target.roundProgressBar = null;
  }
}
