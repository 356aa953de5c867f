/*
 * Connects a HomeFragment's view hierarchy to its fields and click handler through ButterKnife's
 * Finder. bind looks up each required view by resource id in the given source, casts it into the
 * matching target field, and attaches debouncing click listeners to nine views, all of which call
 * the single buttonMyClick method. unbind clears the same twenty fields afterwards. bind must run
 * after the layout holding these ids exists, and unbind only after bind.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import com.iflytek.dcdev.zxxjy.R;

/**
 * The type parameter lets one binder instance also serve subclasses of HomeFragment, because every
 * access goes through fields and methods declared on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is whatever holds the views, usually the inflated root view, and finder decides how to
   * search it. The local view variable is reused for each lookup, so each listener below is
   * attached to the view found just before it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that includes the quoted description when the id is
    // absent, so a layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_loginName, "field 'tv_loginName' and method 'buttonMyClick'");
    // castView converts the found View to the declared type of tv_loginName and reports a wrong
    // widget type using the same description.
    target.tv_loginName = finder.castView(view, R.id.tv_loginName, "field 'tv_loginName'");
    // DebouncingOnClickListener drops a second click that arrives before the main thread
    // re-enables clicks, which keeps one quick double tap from running buttonMyClick twice.
    // buttonMyClick gets the clicked view and can tell the nine sources apart by its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    // Views bound here without a listener are only stored for the fragment's own use.
    view = finder.findRequiredView(source, R.id.tv_yujiaoyule, "field 'tv_yujiaoyule'");
    target.tv_yujiaoyule = finder.castView(view, R.id.tv_yujiaoyule, "field 'tv_yujiaoyule'");
    view = finder.findRequiredView(source, R.id.iv_useHead, "field 'iv_useHead' and method 'buttonMyClick'");
    target.iv_useHead = finder.castView(view, R.id.iv_useHead, "field 'iv_useHead'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_shuru, "field 'edit_shuru'");
    target.edit_shuru = finder.castView(view, R.id.edit_shuru, "field 'edit_shuru'");
    view = finder.findRequiredView(source, R.id.tv_ketangzuoye, "field 'tv_ketangzuoye'");
    target.tv_ketangzuoye = finder.castView(view, R.id.tv_ketangzuoye, "field 'tv_ketangzuoye'");
    view = finder.findRequiredView(source, R.id.tv_banjiquan, "field 'tv_banjiquan'");
    target.tv_banjiquan = finder.castView(view, R.id.tv_banjiquan, "field 'tv_banjiquan'");
    view = finder.findRequiredView(source, R.id.tv_showCount1, "field 'tv_showCount1'");
    target.tv_showCount1 = finder.castView(view, R.id.tv_showCount1, "field 'tv_showCount1'");
    view = finder.findRequiredView(source, R.id.tv_showCount2, "field 'tv_showCount2'");
    target.tv_showCount2 = finder.castView(view, R.id.tv_showCount2, "field 'tv_showCount2'");
    view = finder.findRequiredView(source, R.id.tv_showCount3, "field 'tv_showCount3'");
    target.tv_showCount3 = finder.castView(view, R.id.tv_showCount3, "field 'tv_showCount3'");
    view = finder.findRequiredView(source, R.id.tv_showCount4, "field 'tv_showCount4'");
    target.tv_showCount4 = finder.castView(view, R.id.tv_showCount4, "field 'tv_showCount4'");
    view = finder.findRequiredView(source, R.id.tv_bottom1, "field 'tv_bottom1'");
    target.tv_bottom1 = finder.castView(view, R.id.tv_bottom1, "field 'tv_bottom1'");
    view = finder.findRequiredView(source, R.id.new_nofity_show, "field 'new_nofity_show'");
    target.new_nofity_show = finder.castView(view, R.id.new_nofity_show, "field 'new_nofity_show'");
    view = finder.findRequiredView(source, R.id.tv_bottom3, "field 'tv_bottom3'");
    target.tv_bottom3 = finder.castView(view, R.id.tv_bottom3, "field 'tv_bottom3'");
    view = finder.findRequiredView(source, R.id.main_scrollView, "field 'main_scrollView'");
    target.main_scrollView = finder.castView(view, R.id.main_scrollView, "field 'main_scrollView'");
    // The field name differs from the resource id, so the id fragment_ptr_home_ptr_frame must keep
    // matching the layout even if the field is renamed.
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.tv_not_look_dynamic, "field 'tv_not_look_dynamic'");
    target.tv_not_look_dynamic = finder.castView(view, R.id.tv_not_look_dynamic, "field 'tv_not_look_dynamic'");
    view = finder.findRequiredView(source, R.id.tv_new_notify, "field 'tv_new_notify'");
    target.tv_new_notify = finder.castView(view, R.id.tv_new_notify, "field 'tv_new_notify'");
    view = finder.findRequiredView(source, R.id.tv_teacher_publish, "field 'tv_teacher_publish'");
    target.tv_teacher_publish = finder.castView(view, R.id.tv_teacher_publish, "field 'tv_teacher_publish'");
    view = finder.findRequiredView(source, R.id.linear_new_notify, "field 'linear_new_notify'");
    target.linear_new_notify = finder.castView(view, R.id.linear_new_notify, "field 'linear_new_notify'");
    view = finder.findRequiredView(source, R.id.ll_liear2, "field 'll_liear2'");
    target.ll_liear2 = finder.castView(view, R.id.ll_liear2, "field 'll_liear2'");
    // From here on the views are looked up only to attach a click listener and are not kept in any
    // field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_langsong, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_peiyinxiu, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kewenyuxi, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kewen_recite, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zicilangdu, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_huatibiaoshu, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
    // lookall is the last required lookup. If it fails, every earlier field has already been
    // assigned but bind exits with the exception.
    view = finder.findRequiredView(source, R.id.lookall, "method 'buttonMyClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonMyClick(p0);
      }
    });
  }

  /**
   * Setting the twenty fields to null drops the fragment's references to the old view tree. The
   * listeners are not removed here, so the views still hold their listeners, and the listeners
   * still hold target, until the views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.tv_loginName = null;
    target.tv_yujiaoyule = null;
    target.iv_useHead = null;
    target.edit_shuru = null;
    target.tv_ketangzuoye = null;
    target.tv_banjiquan = null;
    target.tv_showCount1 = null;
    target.tv_showCount2 = null;
    target.tv_showCount3 = null;
    target.tv_showCount4 = null;
    target.tv_bottom1 = null;
    target.new_nofity_show = null;
    target.tv_bottom3 = null;
    target.main_scrollView = null;
    target.mPtrFrameLayout = null;
    target.tv_not_look_dynamic = null;
    target.tv_new_notify = null;
    target.tv_teacher_publish = null;
    target.linear_new_notify = null;
    target.ll_liear2 = null;
  }
}
