/*
 * Connects a MovieActivity's fields and click handler to the views in its layout. bind looks up
 * each required id in source through the Finder, casts the view to the field's declared type and
 * stores it on target, then gives three clickable ids debounced listeners that all forward to
 * target.buttonMyClick. unbind clears the six view fields again. bind has to run before target
 * reads any of these fields.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;

public class MovieActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.peiyinxiu.MovieActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.order_text1, "field 'order_text1'");
    target.order_text1 = finder.castView(view, R.id.order_text1, "field 'order_text1'");
    view = finder.findRequiredView(source, R.id.order_image1, "field 'order_image1'");
    target.order_image1 = finder.castView(view, R.id.order_image1, "field 'order_image1'");
    view = finder.findRequiredView(source, R.id.order_text2, "field 'order_text2'");
    target.order_text2 = finder.castView(view, R.id.order_text2, "field 'order_text2'");
    view = finder.findRequiredView(source, R.id.order_image2, "field 'order_image2'");
    target.order_image2 = finder.castView(view, R.id.order_image2, "field 'order_image2'");
    // All three ids share one handler, so buttonMyClick has to tell them apart by view id.
    view = finder.findRequiredView(source, R.id.liear_order1, "method 'buttonMyClick'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.liear_order2, "method 'buttonMyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonMyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonMyClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are reset; the listeners set in bind stay on their views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.order_text1 = null;
    target.order_image1 = null;
    target.order_text2 = null;
    target.order_image2 = null;
  }
}
