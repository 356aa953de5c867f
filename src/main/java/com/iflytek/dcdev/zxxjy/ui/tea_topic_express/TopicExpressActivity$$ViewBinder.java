/*
 * Generated ButterKnife binder for TopicExpressActivity. bind finds five required views (the three
 * topic-type entries, back, and the list button) and gives each a debouncing click listener that
 * forwards to buttonClick. The activity binds no fields, so unbind has nothing to clear.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class TopicExpressActivity$$ViewBinder<T extends TopicExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the layout, or findRequiredView reports the missing target named in
    // the quoted description.
    view = finder.findRequiredView(source, R.id.iv_story_repeat, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_assign_topic, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image_speaking, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_look, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Empty because no view references are stored on the target. The listeners set in bind remain on
   * the views.
   */
  @Override
  public void unbind(T target) {
  }
}
