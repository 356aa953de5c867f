/*
 * Looks up the views of a WenBenLangSongActivity by id, casts them into its four view fields, and
 * sends clicks on rl_edit, activity_back and tv_sure to its buttonClick method through debouncing
 * listeners. bind must run before the activity reads those fields. unbind nulls the fields so the
 * activity no longer holds the views.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class WenBenLangSongActivity$$ViewBinder<T extends WenBenLangSongActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found in source, so each
    // of these ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.rl_edit, "field 'rl_edit' and method 'buttonClick'");
    target.rl_edit = (RelativeLayout) finder.castView(view, R.id.rl_edit, "field 'rl_edit'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.rl_edit = null;
  }
}
