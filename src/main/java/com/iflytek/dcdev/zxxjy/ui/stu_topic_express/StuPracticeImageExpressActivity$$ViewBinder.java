/*
 * Binds the activity's annotated view fields and click handlers to the inflated layout, and clears
 * them again on unbind. For each id, bind looks the view up through the finder and casts it into
 * the target field; a missing view fails with the quoted description. Clicks on the controller,
 * back and requirement views all go to the one target.buttonClick method.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuPracticeImageExpressActivity$$ViewBinder<T extends StuPracticeImageExpressActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView throws if its id is absent
        // from source, so a layout lacking any of these ids fails at bind time rather than at
        // first use.
        View view;
        view = finder.findRequiredView(source, R.id.tv_story_title, "field 'tv_story_title'");
        target.tv_story_title = finder.castView(view, R.id.tv_story_title, "field 'tv_story_title'");
        view = finder.findRequiredView(source, R.id.iv_express, "field 'iv_express'");
        target.iv_express = finder.castView(view, R.id.iv_express, "field 'iv_express'");
        view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
        target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
        view = finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'");
        target.tv_record_time = finder.castView(view, R.id.tv_record_time,
                "field 'tv_record_time'");
        view = finder.findRequiredView(source, R.id.tv_speech_content, "field 'tv_speech_content'");
        target.tv_speech_content = finder.castView(view, R.id.tv_speech_content,
                "field 'tv_speech_content'");
        view = finder.findRequiredView(source, R.id.iv_controller,
                "field 'iv_controller' and method 'buttonClick'");
        target.iv_controller = finder.castView(view, R.id.iv_controller, "field 'iv_controller'");
        // The controller view is both a field and a click source. Its debouncing listener
        // suppresses rapid repeat clicks, then passes the tapped view to buttonClick, which
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.buttonClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
        ((View) finder.findRequiredView(source, R.id.activity_back,
                "method 'buttonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The back and requirement views are bound only for clicks, with no field, so unbind
            // leaves them alone. They share buttonClick with the controller.
            @Override
            public void doClick(View view) {
                target.buttonClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_requirement,
                "method 'buttonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.buttonClick(view);
            }
        });
    }

    /**
     * Nulls only the seven fields set in bind; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.tv_story_title = null;
        target.iv_express = null;
        target.iv_animation = null;
        target.tv_record_time = null;
        target.tv_speech_content = null;
        target.iv_controller = null;
        target.tv_hint = null;
    }
}
