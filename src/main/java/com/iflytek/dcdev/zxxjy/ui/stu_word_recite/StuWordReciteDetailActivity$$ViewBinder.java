/*
 * Connects the detail screen's views to its fields and click handler. bind looks up each id in the
 * source view, casts it into the matching field of the target, and attaches click listeners.
 * unbind clears those same fields, so bind must run before the activity touches any of them.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuWordReciteDetailActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.stu_word_recite.StuWordReciteDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id rather than returning null, so the layout must
    // contain every id used here; the quoted text names the field or method for that failure
    // message.
    view = finder.findRequiredView(source, R.id.recycle_content, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle_content, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_controller, "field 'iv_controller' and method 'buttonClick'");
    target.iv_controller = finder.castView(view, R.id.iv_controller, "field 'iv_controller'");
    // Clicks are routed through a DebouncingOnClickListener, which suppresses rapid repeat taps
    // before they reach buttonClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The back button gets only a listener and no field, which is why unbind has nothing to clear
    // for it.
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

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.iv_controller = null;
    target.tv_hint = null;
    target.iv_animation = null;
    target.tv_title = null;
  }
}
