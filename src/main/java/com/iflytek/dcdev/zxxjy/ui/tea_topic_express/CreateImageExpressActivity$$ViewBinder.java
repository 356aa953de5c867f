/*
 * Wires CreateImageExpressActivity's bound fields and its click handler to the inflated layout for
 * ButterKnife. bind looks up six views by id and stores them in the target's fields. It attaches a
 * debouncing click listener to three views (the story row, back and next), and each listener
 * forwards the click to buttonCick. unbind clears the six fields again.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class CreateImageExpressActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.tea_topic_express.CreateImageExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.rl_choose_story, "field 'rl_choose_story' and method 'buttonCick'");
    target.rl_choose_story = view;
    // A debouncing listener drops rapid repeat taps, so buttonCick does not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonCick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_story, "field 'tv_story'");
    // castView casts the found view to the field's declared type and fails with the description if
    // the types don't match.
    target.tv_story = finder.castView(view, R.id.tv_story, "field 'tv_story'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view = finder.findRequiredView(source, R.id.et_work_require, "field 'et_work_require'");
    target.et_work_require = finder.castView(view, R.id.et_work_require, "field 'et_work_require'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tv_limit'");
    target.tv_limit = finder.castView(view, R.id.tv_limit, "field 'tv_limit'");
    // Back and next are wired only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonCick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonCick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonCick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonCick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.rl_choose_story = null;
    target.tv_story = null;
    target.iv_arrow = null;
    target.iv_cover = null;
    target.et_work_require = null;
    target.tv_limit = null;
  }
}
