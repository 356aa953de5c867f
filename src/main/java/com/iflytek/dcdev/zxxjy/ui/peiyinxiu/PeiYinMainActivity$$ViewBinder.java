/*
 * Binds the four views PeiYinMainActivity uses (tab layout, pager, back control and title) to its
 * fields and clears them again in unbind. No click handlers are wired here, so the activity sets
 * its own back listener. Each lookup is required and fails, naming the field, when the layout
 * lacks the id.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;

public class PeiYinMainActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.peiyinxiu.PeiYinMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_back, "field 'activity_back'");
    target.activity_back = finder.castView(view, R.id.activity_back, "field 'activity_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.activity_back = null;
    target.tv_title = null;
  }
}
