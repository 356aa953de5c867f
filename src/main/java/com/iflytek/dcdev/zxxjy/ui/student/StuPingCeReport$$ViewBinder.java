/*
 * Connects the views of the StuPingCeReport layout to the activity's fields and to its click
 * handler. bind looks up each view by id in source, casts it to the field's declared type and
 * stores it on the target. iv_play, activity_back and bt_report each get a listener that passes
 * the clicked view to target.buttonClick, which then switches on the view id. unbind sets the
 * eleven view fields assigned in bind back to null.
 */
package com.iflytek.dcdev.zxxjy.ui.student;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class StuPingCeReport$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.student.StuPingCeReport> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the given description if the id is not
    // found in source, so every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // iv_play is both a field and a click source, so the same looked-up view is cast for the field
    // and then given the listener.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'buttonClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'iv_grade'");
    target.iv_grade = finder.castView(view, R.id.iv_grade, "field 'iv_grade'");
    view = finder.findRequiredView(source, R.id.tv_bagao, "field 'tv_bagao'");
    target.tv_bagao = finder.castView(view, R.id.tv_bagao, "field 'tv_bagao'");
    view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
    target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
    view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
    target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
    view = finder.findRequiredView(source, R.id.tv_score3, "field 'tv_score3'");
    target.tv_score3 = finder.castView(view, R.id.tv_score3, "field 'tv_score3'");
    view = finder.findRequiredView(source, R.id.tv_score4, "field 'tv_score4'");
    target.tv_score4 = finder.castView(view, R.id.tv_score4, "field 'tv_score4'");
    view = finder.findRequiredView(source, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    // ll_wrong_tips is declared as a plain View, so it is stored without a cast.
    target.ll_wrong_tips = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // activity_back and bt_report have no fields; they are looked up only to attach the shared
    // click listener.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_report, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.iv_play = null;
    target.iv_grade = null;
    target.tv_bagao = null;
    target.tv_score1 = null;
    target.tv_score2 = null;
    target.tv_score3 = null;
    target.tv_score4 = null;
    target.ll_wrong_tips = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
