/*
 * Wires the StuKeWenYuXi layout into its activity. bind looks up the title and badge TextViews by
 * id and stores them in the target's fields, then attaches a debounced click listener to the back
 * button and the two rows, and each listener forwards the click to the target's buttonClick.
 * unbind clears only the two view fields and leaves the listeners on the views.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuKeWenYuXi$$ViewBinder<T extends StuKeWenYuXi> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails instead of returning null when its id is absent from source,
   * so the layout must contain all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    target.tv_newwork_qipao = finder.castView(view, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    // The three listeners are identical, and buttonClick tells them apart by view.getId(), so any
    // clickable view added here also needs a matching case there.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_newwork, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_lishiwork, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_newwork_qipao = null;
  }
}
