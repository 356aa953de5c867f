/*
 * Wires MyZiLiaoDataActivity's views for ButterKnife. bind looks up four views by id and stores
 * them in the target's fields. It then gives each of five clickable views a listener, and every
 * listener calls target.buttonClick, which tells them apart by view id. unbind clears only the
 * four view fields.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class MyZiLiaoDataActivity$$ViewBinder<T extends MyZiLiaoDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent from the inflated layout, so every id here must
    // exist in the content view before bind runs; the quoted string only feeds that error message.
    view = finder.findRequiredView(source, R.id.iv_userHead, "field 'iv_userHead'");
    target.iv_userHead = finder.castView(view, R.id.iv_userHead, "field 'iv_userHead'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_sexyy, "field 'tv_sexyy'");
    target.tv_sexyy = finder.castView(view, R.id.tv_sexyy, "field 'tv_sexyy'");
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // DebouncingOnClickListener ignores a quick repeated click until the main thread has run once
    // more, so one tap cannot call buttonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_nickname, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_birthday, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update_head, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are nulled; the click listeners set in bind stay on their views.
    target.iv_userHead = null;
    target.tv_nickname = null;
    target.tv_sexyy = null;
    target.tv_birth = null;
  }
}
