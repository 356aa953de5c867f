/*
 * Binds the views of MyPeiYinActivity's layout to its fields and routes clicks on three of them to
 * its buttonClick method. unbind clears the same fields so the activity no longer holds those
 * views. bind must run after the layout is set. Each lookup is required and fails, naming the
 * field or method in its message, when source lacks the id.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class MyPeiYinActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.peiyinxiu.MyPeiYinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // One lookup of tv_bianji serves both the field assignment and the click wiring to
    // buttonClick.
    view = finder.findRequiredView(source, R.id.tv_bianji, "field 'tv_bianji' and method 'buttonClick'");
    target.tv_bianji = finder.castView(view, R.id.tv_bianji, "field 'tv_bianji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rl_delete'");
    target.rl_delete = finder.castView(view, R.id.rl_delete, "field 'rl_delete'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'buttonClick'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // The back control is only wired to buttonClick and kept in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the five fields set in bind; the click listeners set in bind are not removed
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.tv_bianji = null;
    target.rl_delete = null;
    target.tv_delete = null;
  }
}
