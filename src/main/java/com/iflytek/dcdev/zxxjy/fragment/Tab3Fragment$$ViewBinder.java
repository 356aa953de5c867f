/*
 * Attaches a Tab3Fragment's annotated view fields and click handler to an inflated view tree, then
 * clears those fields again on unbind. For each field, bind finds the required view by id in the
 * source, casts it to the field's type and stores it on the target. Both order rows send clicks to
 * the same target method, which tells them apart by the clicked view's id. unbind only nulls the
 * six view fields.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class Tab3Fragment$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.fragment.Tab3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in the inflated layout.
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
    view = finder.findRequiredView(source, R.id.liear_order1, "method 'buttonMyClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a quick double tap calls buttonMyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.liear_order2, "method 'buttonMyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views and still capture target; only the field
   * references are dropped here.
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
