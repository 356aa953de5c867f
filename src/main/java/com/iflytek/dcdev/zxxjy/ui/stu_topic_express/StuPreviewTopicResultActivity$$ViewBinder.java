/*
 * Connects the student result screen's views to its fields and routes their clicks. bind looks up
 * each required view by resource id in source, casts it to the field's declared type and stores it
 * on the target. Four views get a click listener that forwards to the target's buttonClick, so one
 * method handles back, play, submit and re-record. unbind clears the same fields afterwards, so it
 * assumes bind ran first.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

// Generated code from Butter Knife. Do not modify!
public class StuPreviewTopicResultActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuPreviewTopicResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method that needs the view, so a layout
   * missing that id fails with a message pointing at the right member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'iv_grade'");
    target.iv_grade = finder.castView(view, R.id.iv_grade, "field 'iv_grade'");
    view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
    target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
    view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
    target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
    view = finder.findRequiredView(source, R.id.tv_score3, "field 'tv_score3'");
    target.tv_score3 = finder.castView(view, R.id.tv_score3, "field 'tv_score3'");
    view = finder.findRequiredView(source, R.id.tv_score4, "field 'tv_score4'");
    target.tv_score4 = finder.castView(view, R.id.tv_score4, "field 'tv_score4'");
    view = finder.findRequiredView(source, R.id.tv_recognize_title, "field 'tv_recognize_title'");
    target.tv_recognize_title = finder.castView(view, R.id.tv_recognize_title, "field 'tv_recognize_title'");
    view = finder.findRequiredView(source, R.id.tv_recognize_content, "field 'tv_recognize_content'");
    target.tv_recognize_content = finder.castView(view, R.id.tv_recognize_content, "field 'tv_recognize_content'");
    // The description names both a field and a method because this view fills iv_play and also
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'buttonClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap on play cannot start
    // and stop playback in one gesture.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_report, "field 'bt_report' and method 'buttonClick'");
    // bt_report is declared as a plain View, so the found view is assigned without a cast.
    target.bt_report = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tone, "field 'rl_tone'");
    target.rl_tone = finder.castView(view, R.id.rl_tone, "field 'rl_tone'");
    view = finder.findRequiredView(source, R.id.tv_accuracy_score, "field 'tv_accuracy_score'");
    target.tv_accuracy_score = finder.castView(view, R.id.tv_accuracy_score, "field 'tv_accuracy_score'");
    view = finder.findRequiredView(source, R.id.tv_restart_record, "field 'tv_restart_record' and method 'buttonClick'");
    target.tv_restart_record = finder.castView(view, R.id.tv_restart_record, "field 'tv_restart_record'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // activity_back has no field on the target; only its listener is wired, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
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
   * Nulls exactly the twelve fields assigned in bind; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.iv_grade = null;
    target.tv_score1 = null;
    target.tv_score2 = null;
    target.tv_score3 = null;
    target.tv_score4 = null;
    target.tv_recognize_title = null;
    target.tv_recognize_content = null;
    target.iv_play = null;
    target.bt_report = null;
    target.rl_tone = null;
    target.tv_accuracy_score = null;
    target.tv_restart_record = null;
  }
}
