/*
 * Binds the fragment's paging list view from the inflated layout into its mListView field, failing
 * if the view is absent. On unbind it sets that field back to null, so the fragment no longer
 * holds the view.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

public class LangSongTextStyleFragment$$ViewBinder<T extends LangSongTextStyleFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
		target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
	}

	@Override
	public void unbind(T target) {
		target.mListView = null;
	}
}
