/*
 * Connects the homework-list screen's layout to its fields and click handler once the content view
 * is set. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target, then hooks four views to the same buttonClick method through debouncing listeners,
 * so a quick burst of taps is collapsed. unbind clears the seven stored view fields; the click
 * listeners stay on the views.
 */
package com.iflytek.dcdev.zxxjy.ui.tea_topic_express;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class TopicExpressHomeWorkList$$ViewBinder<T extends TopicExpressHomeWorkList> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
		target.my_grid1 = (GridView) finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
		view = finder.findRequiredView(source, R.id.my_grid2, "field 'my_grid2'");
		target.my_grid2 = (GridView) finder.castView(view, R.id.my_grid2, "field 'my_grid2'");
		view = finder.findRequiredView(source, R.id.linear_popwindow, "field 'linear_popwindow'");
		target.linear_popwindow = (LinearLayout) finder.castView(view, R.id.linear_popwindow, "field 'linear_popwindow'");
		view = finder.findRequiredView(source, R.id.my_type_grid, "field 'my_type_grid'");
		target.my_type_grid = (GridView) finder.castView(view, R.id.my_type_grid, "field 'my_type_grid'");
		// rl_blur is both a field and a click source, so its description string names both uses
		// for the error a failed lookup reports.
		view = finder.findRequiredView(source, R.id.rl_blur, "field 'rl_blur' and method 'buttonClick'");
		target.rl_blur = (RelativeLayout) finder.castView(view, R.id.rl_blur, "field 'rl_blur'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.buttonClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
		target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
		// The last three ids are click-only: no field keeps them, and buttonClick tells them apart
		// by view id.
		view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.buttonClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.bt_saixuan, "method 'buttonClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.buttonClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.bt_sure, "method 'buttonClick'");
		((View) view).setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.buttonClick(p0);
				}
			});
	}

	/**
	 * Only the fields are nulled; calling this before bind just writes null over null.
	 */
	@Override public void unbind(T target) {
		target.tv_title = null;
		target.my_grid1 = null;
		target.my_grid2 = null;
		target.linear_popwindow = null;
		target.my_type_grid = null;
		target.rl_blur = null;
		target.mListView = null;
	}
}
