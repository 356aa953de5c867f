/*
 * Wires StuNewWorkTextActivity's four view fields to the views with matching IDs and routes taps
 * on the back view to buttonClick; unbind clears those fields again. Each lookup uses
 * findRequiredView, so a layout missing one of these IDs fails at bind time, with the quoted text
 * naming the field or method.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuNewWorkTextActivity$$ViewBinder<T extends StuNewWorkTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_emptyview, "field 'linear_emptyview'");
    target.linear_emptyview = finder.castView(view, R.id.linear_emptyview, "field 'linear_emptyview'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listener on the back view stays attached and still
   * holds the target.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.linear_emptyview = null;
  }
}
