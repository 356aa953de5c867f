/*
 * Looks up the two seek bars and the tv_sure button, casts them and stores them in
 * Test22Activity's fields. It also routes clicks on button1 to buttonClick through a debouncing
 * listener. Each lookup uses findRequiredView, so a view missing from the layout fails at bind
 * time rather than later. unbind clears the three stored fields, while the click listener stays
 * attached to the view.
 */
package com.iflytek.dcdev.zxxjy;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Test22Activity$$ViewBinder<T extends Test22Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.seekBar1, "field 'seekBar1'");
    target.seekBar1 = (SeekBar) finder.castView(view, R.id.seekBar1, "field 'seekBar1'");
    view = finder.findRequiredView(source, R.id.seekBar2, "field 'seekBar2'");
    target.seekBar2 = (SeekBar) finder.castView(view, R.id.seekBar2, "field 'seekBar2'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = (Button) finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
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
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.tv_sure = null;
  }
}
