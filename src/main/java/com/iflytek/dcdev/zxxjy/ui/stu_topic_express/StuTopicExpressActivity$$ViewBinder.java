/*
 * Binds the views of StuTopicExpressActivity. It stores the title TextView and the new-work badge
 * TextView in the activity's fields, and wires three clickable views to the activity's buttonClick
 * through debouncing listeners. findRequiredView requires every listed id to be present in the
 * layout. unbind nulls both fields.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuTopicExpressActivity$$ViewBinder<T extends StuTopicExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    target.tv_newwork_qipao = finder.castView(view, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    // Back, new-work and history rows all share one handler, which switches on the clicked view's
    // id.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_newwork, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_lishiwork, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_newwork_qipao = null;
  }
}
