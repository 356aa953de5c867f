/*
 * Binds this recitation activity's title and badge text fields and three clickable views by
 * resource id. All three clicks route through the activity's single buttonClick handler, which
 * tells them apart by view id. unbind clears only the two fields and leaves the click listeners on
 * their views.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_word_recite;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuWordReciteActivity$$ViewBinder<T extends StuWordReciteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted string only labels
    // the member in that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    target.tv_newwork_qipao = finder.castView(view, R.id.tv_newwork_qipao, "field 'tv_newwork_qipao'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first
    // click's handling has finished posting, so fast double taps start one screen.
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
