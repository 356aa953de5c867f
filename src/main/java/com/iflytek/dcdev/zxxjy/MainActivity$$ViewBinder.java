/*
 * Finds the drawer_layout and leftfragment views in the bound source, casts them and stores them
 * in the target's fields of the same names; unbind sets both fields back to null.
 */
package com.iflytek.dcdev.zxxjy;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are looked up as required, so a layout missing either id fails to bind instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'");
    target.drawer_layout = finder.castView(view, R.id.drawer_layout, "field 'drawer_layout'");
    view = finder.findRequiredView(source, R.id.leftfragment, "field 'leftfragment'");
    target.leftfragment = finder.castView(view, R.id.leftfragment, "field 'leftfragment'");
  }

  @Override public void unbind(T target) {
    target.drawer_layout = null;
    target.leftfragment = null;
  }
}
