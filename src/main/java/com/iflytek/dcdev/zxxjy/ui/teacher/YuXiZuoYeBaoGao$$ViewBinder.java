/*
 * Binds the layout views of YuXiZuoYeBaoGao into its fields and routes taps on two views to its
 * buttonClick method. unbind later clears those fields. Each view is looked up by its R.id. The
 * string passed with each lookup names the field or method that needs the view. ButterKnife puts
 * that string in its error when the view is missing or has the wrong type.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.PieChart;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.MyGridView;
import com.iflytek.dcdev.zxxjy.widget.MyListView;

public class YuXiZuoYeBaoGao$$ViewBinder<T extends com.iflytek.dcdev.zxxjy.ui.teacher.YuXiZuoYeBaoGao> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so the layout must contain all 18 field views and both
   * click views. Otherwise ButterKnife throws instead of leaving a field null. castView casts to
   * the declared field type, so a layout view of another class also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for each lookup. Only the target fields keep references once bind
    // returns.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.my_grid, "field 'my_grid'");
    target.my_grid = finder.castView(view, R.id.my_grid, "field 'my_grid'");
    view = finder.findRequiredView(source, R.id.grid_gaopin, "field 'grid_gaopin'");
    target.grid_gaopin = finder.castView(view, R.id.grid_gaopin, "field 'grid_gaopin'");
    view = finder.findRequiredView(source, R.id.tv_wanchegn, "field 'tv_wanchegn'");
    target.tv_wanchegn = finder.castView(view, R.id.tv_wanchegn, "field 'tv_wanchegn'");
    view = finder.findRequiredView(source, R.id.tv_zongtifenxi, "field 'tv_zongtifenxi'");
    target.tv_zongtifenxi = finder.castView(view, R.id.tv_zongtifenxi, "field 'tv_zongtifenxi'");
    view = finder.findRequiredView(source, R.id.rl_piechart, "field 'rl_piechart'");
    target.rl_piechart = finder.castView(view, R.id.rl_piechart, "field 'rl_piechart'");
    view = finder.findRequiredView(source, R.id.tv_gaopincuozi, "field 'tv_gaopincuozi'");
    target.tv_gaopincuozi = finder.castView(view, R.id.tv_gaopincuozi, "field 'tv_gaopincuozi'");
    view = finder.findRequiredView(source, R.id.tv_show_kewen, "field 'tv_show_kewen'");
    target.tv_show_kewen = finder.castView(view, R.id.tv_show_kewen, "field 'tv_show_kewen'");
    view = finder.findRequiredView(source, R.id.tv_xushengzuoyeqingkaung, "field 'tv_xushengzuoyeqingkaung'");
    target.tv_xushengzuoyeqingkaung = finder.castView(view, R.id.tv_xushengzuoyeqingkaung, "field 'tv_xushengzuoyeqingkaung'");
    view = finder.findRequiredView(source, R.id.tv_score1, "field 'tv_score1'");
    target.tv_score1 = finder.castView(view, R.id.tv_score1, "field 'tv_score1'");
    view = finder.findRequiredView(source, R.id.tv_score2, "field 'tv_score2'");
    target.tv_score2 = finder.castView(view, R.id.tv_score2, "field 'tv_score2'");
    view = finder.findRequiredView(source, R.id.tv_aGrade_count, "field 'tv_aGrade_count'");
    target.tv_aGrade_count = finder.castView(view, R.id.tv_aGrade_count, "field 'tv_aGrade_count'");
    view = finder.findRequiredView(source, R.id.tv_bGrade_count, "field 'tv_bGrade_count'");
    target.tv_bGrade_count = finder.castView(view, R.id.tv_bGrade_count, "field 'tv_bGrade_count'");
    view = finder.findRequiredView(source, R.id.tv_cGrade_count, "field 'tv_cGrade_count'");
    target.tv_cGrade_count = finder.castView(view, R.id.tv_cGrade_count, "field 'tv_cGrade_count'");
    view = finder.findRequiredView(source, R.id.tv_dGrade_count, "field 'tv_dGrade_count'");
    target.tv_dGrade_count = finder.castView(view, R.id.tv_dGrade_count, "field 'tv_dGrade_count'");
    view = finder.findRequiredView(source, R.id.tv_eGrade_count, "field 'tv_eGrade_count'");
    target.tv_eGrade_count = finder.castView(view, R.id.tv_eGrade_count, "field 'tv_eGrade_count'");
    view = finder.findRequiredView(source, R.id.mPieChart, "field 'mPieChart'");
    target.mPieChart = finder.castView(view, R.id.mPieChart, "field 'mPieChart'");
    view = finder.findRequiredView(source, R.id.mListView_Stu, "field 'mListView_Stu'");
    target.mListView_Stu = finder.castView(view, R.id.mListView_Stu, "field 'mListView_Stu'");
    // Both click views call the same buttonClick, which tells them apart by view id.
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap on back or on the
    // unfinished-students row acts once.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // This row opens the unfinished-students dialog in buttonClick. No field holds it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_not_finish_stu, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Nulls all 18 bound fields so the target no longer holds its views. The click listeners set in
   * bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.my_grid = null;
    target.grid_gaopin = null;
    target.tv_wanchegn = null;
    target.tv_zongtifenxi = null;
    target.rl_piechart = null;
    target.tv_gaopincuozi = null;
    target.tv_show_kewen = null;
    target.tv_xushengzuoyeqingkaung = null;
    target.tv_score1 = null;
    target.tv_score2 = null;
    target.tv_aGrade_count = null;
    target.tv_bGrade_count = null;
    target.tv_cGrade_count = null;
    target.tv_dGrade_count = null;
    target.tv_eGrade_count = null;
    target.mPieChart = null;
    target.mListView_Stu = null;
  }
}
