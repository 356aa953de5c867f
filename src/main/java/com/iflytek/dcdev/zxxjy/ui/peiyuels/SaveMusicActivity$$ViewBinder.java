/*
 * Connects SaveMusicActivity's play button field and six click targets to the layout views in
 * source, and sends every click to target.buttonClick, which branches on the view id. Only bt_play
 * is stored on the target, and unbind clears just that field.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class SaveMusicActivity$$ViewBinder<T extends SaveMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // bt_play is both a field and a click target, so one lookup serves both uses, and its
    // description names both in the failure message.
    view = finder.findRequiredView(source, R.id.bt_play, "field 'bt_play' and method 'buttonClick'");
    target.bt_play = finder.castView(view, R.id.bt_play, "field 'bt_play'");
    // Debouncing ignores a tap that arrives before the previous click has been handled, so a
    // double tap does not start a share or the player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq_zone, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_friend, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bt_play = null;
  }
}
