/*
 * Wires PlayVideoActivity's views for ButterKnife. bind finds the video view, play button, time
 * labels, seek bar and buffering layout by id and casts each into the matching target field.
 * Clicks on the play button and on the back area both go through debouncing listeners to the
 * target's buttonClick, which tells them apart by view id. unbind nulls the six fields but leaves
 * the listeners attached.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class PlayVideoActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.stu_text_recite.PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the layout, putting the quoted description in
   * the error, so every field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    // The play button is both a field and a click source. One lookup serves both, and its
    // description names the field and the method.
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
    view = finder.findRequiredView(source, R.id.ll_buffering, "field 'll_buffering'");
    target.ll_buffering = finder.castView(view, R.id.ll_buffering, "field 'll_buffering'");
    // The back area has no field. It is looked up only to receive the click listener.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.videoView = null;
    target.bt_play_small = null;
    target.tv_video_currenttime = null;
    target.tv_video_duration = null;
    target.seekbar_vidoe = null;
    target.ll_buffering = null;
  }
}
