/*
 * Connects StuNewTopicExpressActivity's annotated view fields to views in its layout and sends
 * clicks on the back button to buttonClick. unbind later clears those field references. bind has
 * to run after the layout is in place, because findRequiredView looks each view up by id in source
 * and throws when the id is absent.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StuNewTopicExpressActivity$$ViewBinder<T extends StuNewTopicExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_emptyview, "field 'linear_emptyview'");
    target.linear_emptyview = (LinearLayout) finder.castView(view, R.id.linear_emptyview, "field 'linear_emptyview'");
    // The back button has no field; its view is looked up only to attach a listener.
    // DebouncingOnClickListener drops clicks that arrive in quick succession before doClick
    // forwards them to buttonClick.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the four view fields are cleared; the listener set on the back button stays on that view.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.mListView = null;
    target.mPtrFrameLayout = null;
    target.linear_emptyview = null;
  }
}
