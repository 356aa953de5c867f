/*
 * Binds the search screen's views into the activity's fields with ButterKnife and sends clicks on
 * the cancel text and the back control to its buttonClick method. unbind clears the four bound
 * fields again.
 */
package com.iflytek.dcdev.zxxjy.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class SearchActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.edit_shuru, "field 'edit_shuru'");
    target.edit_shuru = finder.castView(view, R.id.edit_shuru, "field 'edit_shuru'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'buttonClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // DebouncingOnClickListener drops a click that follows another one too closely, so a double
    // tap reaches buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_resultshow, "field 'tv_resultshow'");
    target.tv_resultshow = finder.castView(view, R.id.tv_resultshow, "field 'tv_resultshow'");
    // The back control has no field: it is looked up only to attach the click listener, so unbind
    // has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edit_shuru = null;
    target.tv_cancel = null;
    target.mListView = null;
    target.tv_resultshow = null;
  }
}
