/*
 * Binds the views of WordReciteHomeWorkList to its fields and routes its clicks to buttonClick,
 * using ButterKnife's finder on the given source. bind looks up each id as a required view and
 * casts it to the field's type. For rl_blur, activity_back, bt_saixuan and bt_sure it also
 * attaches a debouncing listener that hands the clicked view to target.buttonClick. unbind nulls
 * the six field references so the target no longer holds those views.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class WordReciteHomeWorkList$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher_word_recite.WordReciteHomeWorkList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
    target.my_grid1 = (GridView) finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
    view = (View) finder.findRequiredView(source, R.id.my_grid2, "field 'my_grid2'");
    target.my_grid2 = (GridView) finder.castView(view, R.id.my_grid2, "field 'my_grid2'");
    view = (View) finder.findRequiredView(source, R.id.linear_popwindow, "field 'linear_popwindow'");
    target.linear_popwindow = (LinearLayout) finder.castView(view, R.id.linear_popwindow, "field 'linear_popwindow'");
    // rl_blur is both a field and a click target, so one lookup serves both the cast and the
    // listener, and the description names both uses.
    view = (View) finder.findRequiredView(source, R.id.rl_blur, "field 'rl_blur' and method 'buttonClick'");
    target.rl_blur = (RelativeLayout) finder.castView(view, R.id.rl_blur, "field 'rl_blur'");
    // DebouncingOnClickListener ignores a click that arrives right after another one was
    // delivered, so a quick double tap calls buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    // activity_back, bt_saixuan and bt_sure are only click targets, so they get a listener but no
    // field.
    view = (View) finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_saixuan, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_sure, "method 'buttonClick'");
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
    target.my_grid1 = null;
    target.my_grid2 = null;
    target.linear_popwindow = null;
    target.rl_blur = null;
    target.mListView = null;
  }
}
