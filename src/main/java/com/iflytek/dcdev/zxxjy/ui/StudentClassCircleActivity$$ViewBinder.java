/*
 * Connects the activity's layout to its fields and sends clicks on the back button and the four
 * tab containers to one method. bind looks up five TextViews, four plain Views and the ViewPager
 * by id, stores them in the target, and installs a click listener on each of the five clickable
 * views that calls target.buttonClick. unbind later clears the stored view fields, so bind must
 * run after the content view is set and before any field is used.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;

public class StudentClassCircleActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.StudentClassCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout;
    // castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'tv_title3'");
    target.tv_title3 = finder.castView(view, R.id.tv_title3, "field 'tv_title3'");
    view = finder.findRequiredView(source, R.id.tv_title4, "field 'tv_title4'");
    target.tv_title4 = finder.castView(view, R.id.tv_title4, "field 'tv_title4'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
    // The view_h fields are declared as plain View, so they are stored without a cast.
    target.view_h1 = view;
    view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
    target.view_h2 = view;
    view = finder.findRequiredView(source, R.id.view_h3, "field 'view_h3'");
    target.view_h3 = view;
    view = finder.findRequiredView(source, R.id.view_h4, "field 'view_h4'");
    target.view_h4 = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // All five listeners call the same buttonClick, which tells the back button and the tabs apart
    // by the clicked view's id.
    view = finder.findRequiredView(source, R.id.rl_tab1, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab2, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab3, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab4, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay attached to their
    // views.
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_title = null;
    target.view_h1 = null;
    target.view_h2 = null;
    target.view_h3 = null;
    target.view_h4 = null;
    target.mViewPager = null;
  }
}
