/*
 * Binds the history screen. bind stores the title TextView and the paging list from the layout
 * into the activity's fields, and sends clicks on the back view through a debouncing listener to
 * buttonClick. unbind clears both fields.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_topic_express;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class StuHistoryTopicExpressActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.stu_topic_express.StuHistoryTopicExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // castView casts the found view to the field's type, here PagingListView, so the layout must
    // use that class for this id.
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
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
    target.mListView = null;
  }
}
