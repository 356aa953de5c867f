/*
 * Binds the views of VideoDetailActivity by id into its fields and connects its two play buttons
 * to buttonClick. unbind clears the same nine fields.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.video.VideoView;

/**
 * Typed on T so that one binder also fills the fields of any subclass of VideoDetailActivity.
 */
public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.videoView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
        // The found view is kept in the local variable because it is used twice: once cast into
        // the field and once to receive the click listener.
        view = (View) finder.findRequiredView(source, R.id.bt_play_big, "field 'bt_play_big' and method 'buttonClick'");
        target.bt_play_big = (ImageView) finder.castView(view, R.id.bt_play_big, "field 'bt_play_big'");
        // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the
        // first has been handled. A quick double tap therefore toggles play and pause only once.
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
        target.tv_video_currenttime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_currenttime, "field 'tv_video_currenttime'"), R.id.tv_video_currenttime, "field 'tv_video_currenttime'");
        target.tv_video_duration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_video_duration, "field 'tv_video_duration'"), R.id.tv_video_duration, "field 'tv_video_duration'");
        target.seekbar_vidoe = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seekbar_vidoe, "field 'seekbar_vidoe'"), R.id.seekbar_vidoe, "field 'seekbar_vidoe'");
        target.fl_control = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_control, "field 'fl_control'"), R.id.fl_control, "field 'fl_control'");
        target.ll_buffering = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_buffering, "field 'll_buffering'"), R.id.ll_buffering, "field 'll_buffering'");
    }

    @Override
    public void unbind(T target) {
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
