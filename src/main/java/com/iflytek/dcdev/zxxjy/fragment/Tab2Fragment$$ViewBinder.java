/*
 * Binds a Tab2Fragment's view fields to the views in its inflated layout and sends taps on two
 * order views to the fragment's buttonMyClick. bind finds each id in the source, casts the view to
 * the field's type and assigns it. unbind later clears those fields. Both steps run against the
 * same target, so bind must come before the fields are read and unbind after the views are no
 * longer used.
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

public class Tab2Fragment$$ViewBinder<T extends Tab2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source layout, and castView fails if the
    // view is not of the field's type; the string names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.order_text1, "field 'order_text1'");
    target.order_text1 = (TextView) finder.castView(view, R.id.order_text1, "field 'order_text1'");
    view = (View) finder.findRequiredView(source, R.id.order_image1, "field 'order_image1'");
    target.order_image1 = (ImageView) finder.castView(view, R.id.order_image1, "field 'order_image1'");
    view = (View) finder.findRequiredView(source, R.id.order_text2, "field 'order_text2'");
    target.order_text2 = (TextView) finder.castView(view, R.id.order_text2, "field 'order_text2'");
    view = (View) finder.findRequiredView(source, R.id.order_image2, "field 'order_image2'");
    target.order_image2 = (ImageView) finder.castView(view, R.id.order_image2, "field 'order_image2'");
    // Both order views get their own debouncing listener that calls the same method. buttonMyClick
    // then tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.liear_order1, "method 'buttonMyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonMyClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.liear_order2, "method 'buttonMyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonMyClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are cleared. The click listeners set in bind stay on the views and
    // still reference target.
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.order_text1 = null;
    target.order_image1 = null;
    target.order_text2 = null;
    target.order_image2 = null;
  }
}
