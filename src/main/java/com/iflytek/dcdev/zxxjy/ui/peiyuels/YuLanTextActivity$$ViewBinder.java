/*
 * Wires YuLanTextActivity's views for ButterKnife. bind looks up the title, author and content
 * TextViews by id and stores them in the target's fields, then routes clicks on the back and
 * confirm views to the target's buttonClick. unbind clears only the three text fields and leaves
 * the click listeners on their views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class YuLanTextActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.peiyuels.YuLanTextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind throw an error that
   * carries the quoted field or method description, instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap leads to one
    // buttonClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'buttonClick'");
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
    target.tv_title = null;
    target.tv_author = null;
    target.tv_content = null;
  }
}
