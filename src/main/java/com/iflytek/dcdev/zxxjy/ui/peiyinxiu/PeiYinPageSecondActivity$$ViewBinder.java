/*
 * Connects the activity's layout to its fields. bind looks up each required view by id and casts
 * it into the matching field of the target. For the preview button and the two play buttons it
 * also installs a debounced click listener that forwards to the target's buttonClick. unbind nulls
 * the same ten fields, so the target stops holding the views.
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

public class PeiYinPageSecondActivity$$ViewBinder<T extends PeiYinPageSecondActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, so every view named here
        // must exist in the inflated layout. The description string only feeds that failure's
        // message.
        view = (View) finder.findRequiredView(source, R.id.iv_yulanpeiyin, "field 'iv_yulanpeiyin' and method 'buttonClick'");
        target.iv_yulanpeiyin = (ImageView) finder.castView(view, R.id.iv_yulanpeiyin, "field 'iv_yulanpeiyin'");
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // burst of taps on the button reaches buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
        target.videoView = (VideoView) finder.castView(view, R.id.videoView, "field 'videoView'");
        // Both play buttons are wired to buttonClick here, but the activity's onCreate calls
        // setOnClickListener on them right after binding. That later call replaces these listeners
        // and decides what a tap does.
        view = (View) finder.findRequiredView(source, R.id.bt_play_big, "field 'bt_play_big' and method 'buttonClick'");
        target.bt_play_big = (ImageView) finder.castView(view, R.id.bt_play_big, "field 'bt_play_big'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_play_small, "field 'bt_play_small' and method 'buttonClick'");
        target.bt_play_small = (ImageView) finder.castView(view, R.id.bt_play_small, "field 'bt_play_small'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
        target.tv_video_currenttime = (TextView) finder.castView(view, R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_duration, "field 'tv_video_duration'");
        target.tv_video_duration = (TextView) finder.castView(view, R.id.tv_video_duration, "field 'tv_video_duration'");
        view = (View) finder.findRequiredView(source, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
        target.seekbar_vidoe = (MySeekBar) finder.castView(view, R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
        view = (View) finder.findRequiredView(source, R.id.fl_control, "field 'fl_control'");
        target.fl_control = (RelativeLayout) finder.castView(view, R.id.fl_control, "field 'fl_control'");
        view = (View) finder.findRequiredView(source, R.id.ll_buffering, "field 'll_buffering'");
        target.ll_buffering = (LinearLayout) finder.castView(view, R.id.ll_buffering, "field 'll_buffering'");
    }

    @Override
    public void unbind(T target) {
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
