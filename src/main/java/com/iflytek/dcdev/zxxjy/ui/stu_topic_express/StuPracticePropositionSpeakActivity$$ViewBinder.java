/*
 * Connects StuPracticePropositionSpeakActivity to its layout. bind finds each required view by id,
 * casts it into the matching activity field, and sends clicks on iv_controller, activity_back and
 * tv_requirement to the activity's buttonClick. unbind clears the seven view fields again, and the
 * click listeners stay attached to the views.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuPracticePropositionSpeakActivity$$ViewBinder<T extends StuPracticePropositionSpeakActivity> implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field when the id is missing from
		// the layout, so a layout that drops one of these ids makes bind fail rather than leave a
		// null field.
		view = finder.findRequiredView(source, R.id.tv_proposition_speak, "field 'tv_proposition_speak'");
		target.tv_proposition_speak = finder.castView(view, R.id.tv_proposition_speak, "field 'tv_proposition_speak'");
		view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
		target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
		view = finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'");
		target.tv_record_time = finder.castView(view, R.id.tv_record_time, "field 'tv_record_time'");
		view = finder.findRequiredView(source, R.id.iv_controller, "field 'iv_controller' and method 'buttonClick'");
		target.iv_controller = finder.castView(view, R.id.iv_controller, "field 'iv_controller'");
		// The debouncing listener drops repeat clicks that arrive before the previous one has been
		// handled, so a quick double tap reaches buttonClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
		target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
		view = finder.findRequiredView(source, R.id.tv_speech_content, "field 'tv_speech_content'");
		target.tv_speech_content = finder.castView(view, R.id.tv_speech_content, "field 'tv_speech_content'");
		view = finder.findRequiredView(source, R.id.rl_first, "field 'rl_first'");
		target.rl_first = finder.castView(view, R.id.rl_first, "field 'rl_first'");
		// The back and requirement views only receive click listeners; the activity keeps no
		// fields for them.
		view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_requirement, "method 'buttonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tv_proposition_speak = null;
		target.iv_animation = null;
		target.tv_record_time = null;
		target.iv_controller = null;
		target.tv_hint = null;
		target.tv_speech_content = null;
		target.rl_first = null;
	}
}
