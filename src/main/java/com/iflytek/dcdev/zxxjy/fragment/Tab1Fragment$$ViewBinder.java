/*
 * Connects a Tab1Fragment to its layout. bind finds each view by resource id in source, casts it
 * to the field's type and stores it in the matching field. It also gives the two "more" labels
 * click listeners that call buttonMyClick. unbind clears the five view fields once the fragment's
 * view is gone, while the click listeners stay on their views.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class Tab1Fragment$$ViewBinder<T extends Tab1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.mListView1, "field 'mListView1'");
    target.mListView1 = finder.castView(view, R.id.mListView1, "field 'mListView1'");
    view = finder.findRequiredView(source, R.id.mListView2, "field 'mListView2'");
    target.mListView2 = finder.castView(view, R.id.mListView2, "field 'mListView2'");
    view = finder.findRequiredView(source, R.id.mListView3, "field 'mListView3'");
    target.mListView3 = finder.castView(view, R.id.mListView3, "field 'mListView3'");
    view = finder.findRequiredView(source, R.id.main_scrollView, "field 'main_scrollView'");
    target.main_scrollView = finder.castView(view, R.id.main_scrollView, "field 'main_scrollView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.textView_more1, "method 'buttonMyClick'");
    // DebouncingOnClickListener lets one click through and drops further clicks until the main
    // thread has run its posted re-enable, so a quick double tap calls buttonMyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_more2, "method 'buttonMyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView1 = null;
    target.mListView2 = null;
    target.mListView3 = null;
    target.main_scrollView = null;
    target.mPtrFrameLayout = null;
  }
}
