/*
 * Connects the layout of CreateStoryRepeatActivity to its fields and click handler. bind looks up
 * each required view in source, casts it to the field's declared type and stores it on the target.
 * It sends clicks on four views to the single buttonClick method, which switches on the view id.
 * unbind clears every field that bind set.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class CreateStoryRepeatActivity$$ViewBinder<T extends CreateStoryRepeatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time with the quoted description when the id is missing from
   * the layout, so a layout edit that drops one of these ids surfaces here. The view variable is
   * reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_choose_story, "field 'rl_choose_story' and method 'buttonClick'");
    target.rl_choose_story = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_story, "field 'tv_story'");
    target.tv_story = finder.castView(view, R.id.tv_story, "field 'tv_story'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.tv_story_content, "field 'tv_story_content'");
    target.tv_story_content = finder.castView(view, R.id.tv_story_content, "field 'tv_story_content'");
    view = finder.findRequiredView(source, R.id.tv_story_title, "field 'tv_story_title'");
    target.tv_story_title = finder.castView(view, R.id.tv_story_title, "field 'tv_story_title'");
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'tv_audio_title'");
    target.tv_audio_title = finder.castView(view, R.id.tv_audio_title, "field 'tv_audio_title'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.et_work_require, "field 'et_work_require'");
    target.et_work_require = finder.castView(view, R.id.et_work_require, "field 'et_work_require'");
    view = finder.findRequiredView(source, R.id.sl_parent, "field 'sl_parent'");
    target.sl_parent = finder.castView(view, R.id.sl_parent, "field 'sl_parent'");
    view = finder.findRequiredView(source, R.id.sl_child, "field 'sl_child'");
    target.sl_child = finder.castView(view, R.id.sl_child, "field 'sl_child'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tv_limit'");
    target.tv_limit = finder.castView(view, R.id.tv_limit, "field 'tv_limit'");
    // rl_audio_file, activity_back and bt_next only get listeners, not fields, so unbind has
    // nothing to clear for them. DebouncingOnClickListener passes the clicked view to buttonClick.
    view = finder.findRequiredView(source, R.id.rl_audio_file, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Clears exactly the eleven fields bind assigned, so views are no longer reachable through the
   * target. Click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rl_choose_story = null;
    target.tv_story = null;
    target.iv_arrow = null;
    target.tv_story_content = null;
    target.tv_story_title = null;
    target.tv_audio_title = null;
    target.iv_play = null;
    target.et_work_require = null;
    target.sl_parent = null;
    target.sl_child = null;
    target.tv_limit = null;
  }
}
