/*
 * Fills StuYuXiReportOneFragment's title TextView and its two WebViews from the inflated layout by
 * resource id, casting each found view to the field's type. unbind sets all three fields back to
 * null so the fragment no longer refers to released views.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;

public class StuYuXiReportOneFragment$$ViewBinder<T extends StuYuXiReportOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.webtab1, "field 'webtab1'");
    target.webtab1 = finder.castView(view, R.id.webtab1, "field 'webtab1'");
    view = finder.findRequiredView(source, R.id.webtab2, "field 'webtab2'");
    target.webtab2 = finder.castView(view, R.id.webtab2, "field 'webtab2'");
  }

  @Override public void unbind(T target) {
    target.tv_biaoti = null;
    target.webtab1 = null;
    target.webtab2 = null;
  }
}
