/*
 * Binds the ll_use and rl_showtop layouts of TestActivity into its fields and sends clicks on
 * button1 to buttonClick through a debouncing listener. Because every lookup uses
 * findRequiredView, a view missing from the layout makes binding fail at once. unbind nulls the
 * two fields and leaves the click listener on the view.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ll_use, "field 'll_use'");
    target.ll_use = (LinearLayout) finder.castView(view, R.id.ll_use, "field 'll_use'");
    view = finder.findRequiredView(source, R.id.rl_showtop, "field 'rl_showtop'");
    target.rl_showtop = (RelativeLayout) finder.castView(view, R.id.rl_showtop, "field 'rl_showtop'");
    view = finder.findRequiredView(source, R.id.button1, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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
    target.ll_use = null;
    target.rl_showtop = null;
  }
}
