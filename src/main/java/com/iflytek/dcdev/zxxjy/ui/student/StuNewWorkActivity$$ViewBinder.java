/*
 * Binds the activity's view fields and its back-button handler to views found in a source object.
 * bind looks up each required view by id, casts it into the matching field, and gives the back
 * button a debounced listener that forwards to buttonClick. unbind nulls the four fields again.
 * The activity's fields stay null until bind has run.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StuNewWorkActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.student.StuNewWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a description string, so a missing id fails with an error that names
    // the field or method that needed it.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_emptyview, "field 'linear_emptyview'");
    target.linear_emptyview = finder.castView(view, R.id.linear_emptyview, "field 'linear_emptyview'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared here; the listener set on the back button stays attached to
   * that view.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.linear_emptyview = null;
  }
}
