/*
 * Binds the story-repeat activity's layout views to its fields and click handler for ButterKnife.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. Five views also get a DebouncingOnClickListener that forwards to target.buttonClick, and
 * two of them have no field. unbind sets every field bound here back to null.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

/**
 * T is bounded by the activity type so the binder can write its package-private view fields and
 * call buttonClick directly.
 */
public class StuPracticeStoryRepeatActivity$$ViewBinder<T extends StuPracticeStoryRepeatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the description string names
        // the field in that error, and castView does the same when the view has another type.
        view = (View) finder.findRequiredView(source, R.id.tv_story_title, "field 'tv_story_title'");
        target.tv_story_title = (TextView) finder.castView(view, R.id.tv_story_title, "field 'tv_story_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_story_content, "field 'tv_story_content'");
        target.tv_story_content = (TextView) finder.castView(view, R.id.tv_story_content, "field 'tv_story_content'");
        // One lookup serves both the field and the click handler, so the description names both.
        view = (View) finder.findRequiredView(source, R.id.tv_audio_title, "field 'tv_audio_title' and method 'buttonClick'");
        target.tv_audio_title = (TextView) finder.castView(view, R.id.tv_audio_title, "field 'tv_audio_title'");
        // The debouncing listener filters rapid repeat clicks before forwarding, so one tap does
        // not start or stop playback twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.buttonClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.iv_audio_voice, "field 'iv_audio_voice' and method 'buttonClick'");
        target.iv_audio_voice = (ImageView) finder.castView(view, R.id.iv_audio_voice, "field 'iv_audio_voice'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.buttonClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.iv_controller, "field 'iv_controller' and method 'buttonClick'");
        target.iv_controller = (ImageView) finder.castView(view, R.id.iv_controller, "field 'iv_controller'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.buttonClick(p0);
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.ll_evaluate, "field 'll_evaluate'");
        target.ll_evaluate = (LinearLayout) finder.castView(view, R.id.ll_evaluate, "field 'll_evaluate'");
        view = (View) finder.findRequiredView(source, R.id.tv_speech_content, "field 'tv_speech_content'");
        target.tv_speech_content = (TextView) finder.castView(view, R.id.tv_speech_content, "field 'tv_speech_content'");
        view = (View) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.tv_hint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
        view = (View) finder.findRequiredView(source, R.id.ll_first, "field 'll_first'");
        target.ll_first = (LinearLayout) finder.castView(view, R.id.ll_first, "field 'll_first'");
        view = (View) finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'");
        target.tv_record_time = (TextView) finder.castView(view, R.id.tv_record_time, "field 'tv_record_time'");
        view = (View) finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
        target.iv_animation = (ImageView) finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
        ((View) finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // activity_back and tv_requirement have no field; their clicks reach
                        // buttonClick only through these two listeners.
                        target.buttonClick(p0);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.tv_requirement, "method 'buttonClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.buttonClick(p0);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        target.tv_story_title = null;
        target.tv_story_content = null;
        target.tv_audio_title = null;
        target.iv_audio_voice = null;
        target.iv_controller = null;
        target.ll_evaluate = null;
        target.tv_speech_content = null;
        target.tv_hint = null;
        target.ll_first = null;
        target.tv_record_time = null;
        target.iv_animation = null;
    }
}
