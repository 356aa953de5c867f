/*
 * Wires the activity's views from its layout into its fields and, for three of them, routes clicks
 * to buttonClick. bind looks up each id in source, casts the view to the field's type and stores
 * it on target. unbind clears the same ten fields so the views are no longer held.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.video.VideoView;
import com.iflytek.dcdev.zxxjy.widget.MySeekBar;

public class PeiYinPageActivity$$ViewBinder<T extends PeiYinPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given description if the id is missing from
    // source, so a layout without any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.iv_yulanpeiyin, "field 'iv_yulanpeiyin' and method 'buttonClick'");
    target.iv_yulanpeiyin = finder.castView(view, R.id.iv_yulanpeiyin, "field 'iv_yulanpeiyin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    // The activity's onCreate later replaces this listener on both play buttons, so after onCreate
    // buttonClick is reached only through iv_yulanpeiyin.
    view = finder.findRequiredView(source, R.id.bt_play_big, "field 'bt_play_big' and method 'buttonClick'");
    target.bt_play_big = finder.castView(view, R.id.bt_play_big, "field 'bt_play_big'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_play_small, "field 'bt_play_small' and method 'buttonClick'");
    target.bt_play_small = finder.castView(view, R.id.bt_play_small, "field 'bt_play_small'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.iv_yulanpeiyin = null;
    target.tv_title = null;
    target.videoView = null;
    target.bt_play_big = null;
    target.bt_play_small = null;
    target.tv_video_currenttime = null;
    target.tv_video_duration = null;
    target.seekbar_vidoe = null;
    target.fl_control = null;
    target.ll_buffering = null;
  }
}
