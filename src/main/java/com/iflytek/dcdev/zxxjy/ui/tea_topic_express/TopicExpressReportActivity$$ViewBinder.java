/*
 * Binds the five view fields of TopicExpressReportActivity to their views by resource id, and
 * sends clicks on the back view and the unfinished-students view to the activity's buttonClick
 * method. unbind sets the same five fields back to null. The two click targets are only looked up
 * to attach listeners, so unbind has nothing to clear for them.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;

public class TopicExpressReportActivity$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.tea_topic_express.TopicExpressReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field tv_show_article is filled from the view with id tv_show_kewen. The field name and
    // the id name differ, so a rename on either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_show_kewen, "field 'tv_show_article'");
    target.tv_show_article = finder.castView(view, R.id.tv_show_kewen, "field 'tv_show_article'");
    view = finder.findRequiredView(source, R.id.my_grid, "field 'my_grid'");
    target.my_grid = finder.castView(view, R.id.my_grid, "field 'my_grid'");
    view = finder.findRequiredView(source, R.id.tv_unfinished, "field 'tv_unfinished'");
    target.tv_unfinished = finder.castView(view, R.id.tv_unfinished, "field 'tv_unfinished'");
    view = finder.findRequiredView(source, R.id.tv_finished, "field 'tv_finished'");
    target.tv_finished = finder.castView(view, R.id.tv_finished, "field 'tv_finished'");
    view = finder.findRequiredView(source, R.id.mListView_Stu, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.mListView_Stu, "field 'myListView'");
    // Both click listeners call the same buttonClick method, which tells the two views apart by
    // their id.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_not_finish_stu, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five bound fields are cleared here. The click listeners stay on their views.
    target.tv_show_article = null;
    target.my_grid = null;
    target.tv_unfinished = null;
    target.tv_finished = null;
    target.myListView = null;
  }
}
