/*
 * Looks up required views in the activity's layout by id, stores five of them into the activity's
 * fields, and routes clicks on three views to the activity's single buttonClick handler. bind has
 * to run before the activity reads any of those fields, and each lookup fails with its description
 * string if the id is absent from the layout.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class CreateAssignTopicActivity$$ViewBinder<T extends CreateAssignTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_story, "field 'tv_story'");
    target.tv_story = finder.castView(view, R.id.tv_story, "field 'tv_story'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.et_work_require, "field 'et_work_require'");
    target.et_work_require = finder.castView(view, R.id.et_work_require, "field 'et_work_require'");
    // One lookup serves both the field and the click listener, so the description names both uses.
    view = finder.findRequiredView(source, R.id.rl_choose_story, "field 'rl_choose_story' and method 'buttonClick'");
    target.rl_choose_story = finder.castView(view, R.id.rl_choose_story, "field 'rl_choose_story'");
    // The debouncing listener drops a second click that arrives in quick succession, so one tap
    // opens one popup or one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tv_limit'");
    target.tv_limit = finder.castView(view, R.id.tv_limit, "field 'tv_limit'");
    // The next and back views get only a listener and are not stored in fields.
    view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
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
  }

  /**
   * Only the five field references are cleared, and the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_story = null;
    target.iv_arrow = null;
    target.et_work_require = null;
    target.rl_choose_story = null;
    target.tv_limit = null;
  }
}
