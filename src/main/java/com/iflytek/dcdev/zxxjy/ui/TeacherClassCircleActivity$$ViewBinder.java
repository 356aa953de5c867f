/*
 * Connects an activity's layout to its fields and click handler. bind() looks up each view id in
 * the source, casts it where the field has a narrower type, and stores it on the target. Seven ids
 * get a click listener that forwards to target.buttonClick: the title text and six other views
 * that are not kept as fields. unbind() later clears the stored fields.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

/**
 * The type bound lets bind and unbind reach the activity's package-private fields and its
 * buttonClick method directly.
 */
public class TeacherClassCircleActivity$$ViewBinder<T extends TeacherClassCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every id listed
    // here. The quoted text only names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'tv_title3'");
    target.tv_title3 = finder.castView(view, R.id.tv_title3, "field 'tv_title3'");
    view = finder.findRequiredView(source, R.id.tv_title4, "field 'tv_title4'");
    target.tv_title4 = finder.castView(view, R.id.tv_title4, "field 'tv_title4'");
    // The title is the only view that is both kept as a field and wired to buttonClick, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'buttonClick'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // DebouncingOnClickListener drops rapid repeat clicks, then passes the clicked view on;
    // buttonClick chooses its action by that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The view_h entries are stored as plain View, so no castView call is needed.
    view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
    target.view_h1 = view;
    view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
    target.view_h2 = view;
    view = finder.findRequiredView(source, R.id.view_h3, "field 'view_h3'");
    target.view_h3 = view;
    view = finder.findRequiredView(source, R.id.view_h4, "field 'view_h4'");
    target.view_h4 = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // From here on, views are only looked up to attach a listener; they are never stored, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab3, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab4, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_send, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the ten stored fields are set to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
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
