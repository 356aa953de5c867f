/*
 * Binds the activity's list, pull-to-refresh frame, and two sort labels with their arrow icons
 * from the inflated layout, and routes clicks on the two sort rows and the back control to one
 * handler on the activity. The bind step must run after the layout is set. The unbind step clears
 * the six view fields so the activity no longer holds those views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DongHuaActivity$$ViewBinder<T extends DongHuaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description if the id is missing from the
    // layout, so a layout change shows up as an error naming the field or method.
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
    // All three ids share one click handler, so the activity tells them apart by view id, and each
    // wrapper drops repeated taps that arrive close together.
    view = finder.findRequiredView(source, R.id.liear_order1, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.liear_order2, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonMyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buttonMyClick(p0);
        }
      });
  }

  /**
   * Only the six fields are nulled here, and the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.order_text1 = null;
    target.order_image1 = null;
    target.order_text2 = null;
    target.order_image2 = null;
  }
}
