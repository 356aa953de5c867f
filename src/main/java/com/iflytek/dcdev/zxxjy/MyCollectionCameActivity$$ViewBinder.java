/*
 * Wires the bt_start and bt_stop buttons of MyCollectionCameActivity to its buttonClick method. It
 * does this through debouncing click listeners that pass the clicked view on, so buttonClick can
 * switch on its id. findRequiredView fails at bind time if either view is missing from the layout.
 * unbind has nothing to clear because no view fields are stored.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyCollectionCameActivity$$ViewBinder<T extends MyCollectionCameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.bt_start, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.bt_stop, "method 'buttonClick'");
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

  }
}
