/*
 * Shows the texts of one category, picked by the integer style given to newInstance, as a paged
 * grid with three selectable texts per list row. onCreateView builds the adapter over the shared
 * mList and asks for page 1, and the paging list view asks for each later page through
 * onLoadMoreItems. getData posts the category, page number, a page size of 12 and the user's
 * credentials on a monitored background task. On the UI thread it then appends the returned items,
 * advances allPage and tells the list whether more pages may follow. Clicking a cell toggles that
 * text's selection and reports the change to the hosting WenBenLangSongActivity, and a
 * MusicPageChange event clears every selection.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.bean.WenBenLangSong;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicPageChange;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyuels.WenBenLangSongActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements Pagingable so the paging list view can ask this fragment for the next page when
 * needed.
 */
public class LangSongTextStyleFragment extends Fragment implements PagingListView.Pagingable {

	/**
	 * Filled by the generated ViewBinder in onCreateView and set back to null in onDestroyView,
	 * which is why handleFailed checks it for null.
	 */
	@Bind(R.id.mListView)
	PagingListView mListView;

	/**
	 * Created again on each onCreateView, always over the same mList object.
	 */
	WenBenAdapter mAdaper;

	/**
	 * Read from the "style" argument in onCreate and sent with each request as textType.
	 */
	private int myStyle = 0;

	/**
	 * Holds the items of every page loaded so far, in page order. The adapter keeps this same
	 * object, so appending here and calling notifyDataSetChanged shows the new rows without
	 * building a new adapter.
	 */
	ArrayList<WenBenLangSong> mList = new ArrayList<WenBenLangSong>();

	/**
	 * Set in onCreateView; each request body takes its token and userId from it, so getData must
	 * not run before it is set.
	 */
	User currentUser;

	/**
	 * Stores the style under the key "style". onCreate reads that argument without a null check,
	 * so instances must be created here and not with the plain constructor.
	 */
	public static LangSongTextStyleFragment newInstance(int style) {

		Bundle args = new Bundle();
		args.putInt("style", style);

		LangSongTextStyleFragment fragment = new LangSongTextStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registers for MusicPageChange events, which are handled by changePager; the matching
		// unregister call is in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Counts the pages that came back with at least one item; the next request is for page allPage
	 * + 1. For example, after pages 1 and 2 have loaded, allPage is 2 and the next request asks
	 * for page 3.
	 */
	int allPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		myStyle = getArguments().getInt("style");
		System.out.println("myStyle-:" + myStyle);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bg_music_style_item2, container, false);
		// Fills mListView through the ViewBinder, so it has to run before the adapter and paging
		// listener are attached below.
		ButterKnife.bind(this, view);
		currentUser = MyUtils.getCurrentUser(getActivity());
		// Reset to 0 and clear mList, so a recreated view reloads from page 1 without duplicates.
		allPage = 0;
		mList.clear();
		mAdaper = new WenBenAdapter(mList);
		mListView.setAdapter(mAdaper);
		mListView.setPagingableListener(this);
		// First request, for page 1, since allPage was just reset to 0.
		getData(allPage + 1);

		return view;
	}

	/**
	 * Clears the selection flag on every loaded item and redraws the grid. Unlike a cell click, it
	 * does not call the activity's clearBeanSelect.
	 */
	@Subscriber
	private void changePager(MusicPageChange entity) {
		for (WenBenLangSong bean : mList) {
			bean.setSelect(false);
		}
		mAdaper.notifyDataSetChanged();
	}

	/**
	 * Strips full-width commas, full-width full stops and spaces, and turns each hyphen into a
	 * line break. For example, "ab， cd-ef。" becomes "ab cd-ef" after the first two replacements,
	 * then "ab cd\nef", then "abcd\nef". str must not be null. The regex " " matches only the
	 * plain space character, not tabs.
	 */
	private String repalceMyString(String str) {
		String rStr = str.replace("，", "").replace("。", "").replace("-", "\n").replaceAll(" ", "");
		return rStr;
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("LeftFragment--- onStart ");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("LeftFragment--- onResume ");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("LeftFragment--- onStop ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("LeftFragment--- onDestroyView ");
		// Sets mListView to null through ViewBinder.unbind. A network failure that arrives after
		// this point sees the null and skips the list.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onAttach, so no events reach the fragment after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Maps each list row to a triple of items: row r shows items 3r, 3r+1 and 3r+2 from al_product
	 * in its three cells.
	 */
	private class WenBenAdapter extends BaseAdapter {

		/**
		 * The same list object as the fragment's mList, so pages the fragment appends are visible
		 * here at once.
		 */
		private ArrayList<WenBenLangSong> al_product;

		public WenBenAdapter(ArrayList<WenBenLangSong> al_product) {

			this.al_product = al_product;
		}

		public ArrayList<WenBenLangSong> getList() {
			return al_product;
		}

		// Each row shows up to three items
		@Override
		public int getCount() {
			// Rounds the item count up to whole rows. For example, 7 items gives 7 % 3 = 1, so 7 /
			// 3 + 1 = 3 rows; 6 items gives 2 rows; 0 items gives 0 rows.
			int count = al_product.size();
			int rows = 0;
			if (count >= 1) {
				if (count % 3 == 0) {
					rows = count / 3;
				} else if (count % 3 == 1 || count % 3 == 2) {
					rows = (count / 3) + 1;
				}
			}
			return rows;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index itself rather than an item; getView reads the items straight
			// from al_product.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Inflates the row layout and looks up its 15 child views only on first use, storing
			// them in a ViewHolder tag. Recycled rows reuse that holder, so each branch below must
			// reset the visibility, text, click listener and selected state of every cell it
			// shows.
			if (convertView == null) {

				convertView = getActivity().getLayoutInflater().inflate(R.layout.langsong_wenben_item, parent, false);

				holder = new ViewHolder();

				holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
				holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
				holder.tv_title3 = (TextView) convertView.findViewById(R.id.tv_title3);
				holder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
				holder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
				holder.tv_content3 = (TextView) convertView.findViewById(R.id.tv_content3);
				holder.linear_main1 = (LinearLayout) convertView.findViewById(R.id.linear_main1);
				holder.linear_main2 = (LinearLayout) convertView.findViewById(R.id.linear_main2);
				holder.linear_main3 = (LinearLayout) convertView.findViewById(R.id.linear_main3);

				holder.iv_gou1 = (ImageView) convertView.findViewById(R.id.iv_gou1);
				holder.iv_gou2 = (ImageView) convertView.findViewById(R.id.iv_gou2);
				holder.iv_gou3 = (ImageView) convertView.findViewById(R.id.iv_gou3);
				holder.rl_bg1 = (RelativeLayout) convertView.findViewById(R.id.rl_bg1);
				holder.rl_bg2 = (RelativeLayout) convertView.findViewById(R.id.rl_bg2);
				holder.rl_bg3 = (RelativeLayout) convertView.findViewById(R.id.rl_bg3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first two branches cover a whole list of one or two items, where only row 0
			// exists. The next two cover a last row that is only partly filled. For example, with
			// 7 items, row 2 matches 2 * 3 + 1 = 7 and shows item 6 alone, while row 1 falls to
			// the last branch and shows items 3, 4 and 5. With 8 items, row 2 matches 2 * 3 + 2 =
			// 8 and shows items 6 and 7.
			int aSize = al_product.size();

			if (aSize == 1) {
				holder.linear_main1.setVisibility(View.VISIBLE);
				// INVISIBLE, not GONE, so the empty cells still take up their space in the row
				// layout.
				holder.linear_main2.setVisibility(View.INVISIBLE);
				holder.linear_main3.setVisibility(View.INVISIBLE);
				final WenBenLangSong bean1 = al_product.get(0);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_content1.setText(repalceMyString(bean1.getContent()));

				// Toggles this text. A selected text is deselected and the activity's
				// clearBeanSelect is called; otherwise the text is selected and passed to
				// giveValueBeanSelect. notifyDataSetChanged then redraws every row. No other items
				// are cleared here, because the list holds only this one item.
				holder.linear_main1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean1.isSelect()) {
							bean1.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							bean1.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean1);
						}
						System.out.println("title-:" + bean1.getTitle());
						notifyDataSetChanged();
					}
				});
				// The item's flag sets the selected state of both the cell background and the
				// check image. Both the true and the false case are set because the holder may
				// come from a recycled row.
				if (bean1.isSelect()) {
					holder.rl_bg1.setSelected(true);
					holder.iv_gou1.setSelected(true);
				} else {
					holder.rl_bg1.setSelected(false);
					holder.iv_gou1.setSelected(false);
				}
			} else if (aSize == 2) {
				holder.linear_main1.setVisibility(View.VISIBLE);
				holder.linear_main2.setVisibility(View.VISIBLE);
				holder.linear_main3.setVisibility(View.INVISIBLE);
				final WenBenLangSong bean1 = al_product.get(0);
				final WenBenLangSong bean2 = al_product.get(1);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_content1.setText(repalceMyString(bean1.getContent()));
				holder.tv_title2.setText(bean2.getTitle());
				holder.tv_content2.setText(repalceMyString(bean2.getContent()));
				holder.linear_main1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean1.getTitle());
						if (bean1.isSelect()) {
							bean1.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							// Clears the flag on every loaded item, across all pages and not only
							// this row, before selecting bean1, so that only one text is selected
							// after the click.
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean1.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean1);
						}
						notifyDataSetChanged();
					}
				});
				holder.linear_main2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean2.getTitle());
						if (bean2.isSelect()) {
							bean2.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean2.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean2);
						}
						notifyDataSetChanged();
					}
				});
				if (bean1.isSelect()) {
					holder.rl_bg1.setSelected(true);
					holder.iv_gou1.setSelected(true);
				} else {
					holder.rl_bg1.setSelected(false);
					holder.iv_gou1.setSelected(false);
				}
				if (bean2.isSelect()) {
					holder.rl_bg2.setSelected(true);
					holder.iv_gou2.setSelected(true);
				} else {
					holder.rl_bg2.setSelected(false);
					holder.iv_gou2.setSelected(false);
				}
			} else if ((position * 3) + 1 == al_product.size()) {
				holder.linear_main1.setVisibility(View.VISIBLE);
				holder.linear_main2.setVisibility(View.INVISIBLE);
				holder.linear_main3.setVisibility(View.INVISIBLE);
				// position * 3 is the index of the row's first item; for example, row 2 starts at
				// item 6.
				final WenBenLangSong bean1 = al_product.get(position * 3);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_content1.setText(repalceMyString(bean1.getContent()));

				holder.linear_main1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean1.getTitle());
						if (bean1.isSelect()) {
							bean1.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean1.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean1);
						}
						notifyDataSetChanged();
					}
				});
				if (bean1.isSelect()) {
					holder.rl_bg1.setSelected(true);
					holder.iv_gou1.setSelected(true);
				} else {
					holder.rl_bg1.setSelected(false);
					holder.iv_gou1.setSelected(false);
				}
			} else if ((position * 3) + 2 == al_product.size()) {
				holder.linear_main1.setVisibility(View.VISIBLE);
				holder.linear_main2.setVisibility(View.VISIBLE);
				holder.linear_main3.setVisibility(View.INVISIBLE);
				final WenBenLangSong bean1 = al_product.get(position * 3);
				final WenBenLangSong bean2 = al_product.get((position * 3) + 1);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_content1.setText(repalceMyString(bean1.getContent()));
				holder.tv_title2.setText(bean2.getTitle());
				holder.tv_content2.setText(repalceMyString(bean2.getContent()));
				holder.linear_main1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean1.getTitle());
						if (bean1.isSelect()) {
							bean1.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean1.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean1);
						}
						notifyDataSetChanged();
					}
				});
				holder.linear_main2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean2.getTitle());
						if (bean2.isSelect()) {
							bean2.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean2.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean2);
						}
						notifyDataSetChanged();
					}
				});
				if (bean1.isSelect()) {
					holder.rl_bg1.setSelected(true);
					holder.iv_gou1.setSelected(true);
				} else {
					holder.rl_bg1.setSelected(false);
					holder.iv_gou1.setSelected(false);
				}
				if (bean2.isSelect()) {
					holder.rl_bg2.setSelected(true);
					holder.iv_gou2.setSelected(true);
				} else {
					holder.rl_bg2.setSelected(false);
					holder.iv_gou2.setSelected(false);
				}
			} else {
				// A full row: this branch is reached only when the row is not a partly filled last
				// row, so items 3r to 3r + 2 all exist.
				holder.linear_main1.setVisibility(View.VISIBLE);
				holder.linear_main2.setVisibility(View.VISIBLE);
				holder.linear_main3.setVisibility(View.VISIBLE);
				final WenBenLangSong bean1 = al_product.get(position * 3);
				final WenBenLangSong bean2 = al_product.get((position * 3) + 1);
				final WenBenLangSong bean3 = al_product.get((position * 3) + 2);
				holder.tv_title1.setText(bean1.getTitle());
				holder.tv_content1.setText(repalceMyString(bean1.getContent()));
				holder.tv_title2.setText(bean2.getTitle());
				holder.tv_content2.setText(repalceMyString(bean2.getContent()));
				holder.tv_title3.setText(bean3.getTitle());
				holder.tv_content3.setText(repalceMyString(bean3.getContent()));
				holder.linear_main1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean1.getTitle());
						if (bean1.isSelect()) {
							bean1.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean1.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean1);
						}
						notifyDataSetChanged();
					}
				});
				holder.linear_main2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean2.getTitle());
						if (bean2.isSelect()) {
							bean2.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean2.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean2);
						}
						notifyDataSetChanged();
					}
				});
				holder.linear_main3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("title-:" + bean3.getTitle());
						if (bean3.isSelect()) {
							bean3.setSelect(false);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.clearBeanSelect();
						} else {
							for (WenBenLangSong bean : al_product) {
								bean.setSelect(false);
							}
							bean3.setSelect(true);
							WenBenLangSongActivity wblsa = (WenBenLangSongActivity) getActivity();
							wblsa.giveValueBeanSelect(bean3);
						}
						notifyDataSetChanged();
					}
				});
				if (bean1.isSelect()) {
					holder.rl_bg1.setSelected(true);
					holder.iv_gou1.setSelected(true);
				} else {
					holder.rl_bg1.setSelected(false);
					holder.iv_gou1.setSelected(false);
				}
				if (bean2.isSelect()) {
					holder.rl_bg2.setSelected(true);
					holder.iv_gou2.setSelected(true);
				} else {
					holder.rl_bg2.setSelected(false);
					holder.iv_gou2.setSelected(false);
				}
				if (bean3.isSelect()) {
					holder.rl_bg3.setSelected(true);
					holder.iv_gou3.setSelected(true);
				} else {
					holder.rl_bg3.setSelected(false);
					holder.iv_gou3.setSelected(false);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			public LinearLayout linear_main1;
			public TextView tv_title1;
			public TextView tv_title2;
			public TextView tv_title3;

			public TextView tv_content1;
			public TextView tv_content2;
			public TextView tv_content3;

			public ImageView iv_gou1;
			public ImageView iv_gou2;
			public ImageView iv_gou3;

			public LinearLayout linear_main2;
			public LinearLayout linear_main3;

			public RelativeLayout rl_bg1;
			public RelativeLayout rl_bg2;
			public RelativeLayout rl_bg3;
		}

	}

	/**
	 * Requests one page of texts, numbered from 1, on a DCTaskMonitorCallBack task. The Callable
	 * below sends the request, handleDone takes the response body, and handleFailed takes the
	 * error.
	 */
	private void getData(final int page) {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(this.getActivity(), false, "加载中…") {

			@Override
			protected void handleDone(Object returnVal) {
				// The string returned by call() below. mList, the adapter and the list view are
				// only changed inside the runOnUiThread block.
				final String result = (String) returnVal;
				System.out.println("text typecontent-:" + result);
				// getActivity() is null if the fragment was detached before the response came
				// back, and the result is then dropped.
				final FragmentActivity host = LangSongTextStyleFragment.this.getActivity();
				if (host == null) {
					return;
				}
				host.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							// A missing msgCode counts as -1 and takes the error branch. If
							// "message" is also missing there, getString throws, and the exception
							// is printed by the catch below.
							int code = obj.optInt("msgCode", -1);
							if (code == 0) {
								// Expects the items under data.list; MyUtils.listData turns that
								// array into WenBenLangSong beans.
								JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");
								ArrayList<WenBenLangSong> listContent = MyUtils.listData(WenBenLangSong.class, jarray.toString());
								if (listContent.size() > 0) {
									// allPage grows only for a page that returned items, so after
									// an empty page the next request number stays the same.
									allPage++;
									mList.addAll(listContent);
									mAdaper.notifyDataSetChanged();
									// A full page of 12 items tells the list that more may follow,
									// and fewer marks the last page: 12 gives true, 5 gives false.
									// The 12 must match the pageSize sent in the request.
									mListView.onFinishLoading(listContent.size() >= 12);
								} else {
									mListView.onFinishLoading(false);
								}

							} else {
								String msg = obj.getString("message");
								ToastUtils.showLong(LangSongTextStyleFragment.this.getActivity(), msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				cause.printStackTrace();
				System.out.println("ThrowableThrowable Throwable");
				final FragmentActivity host = LangSongTextStyleFragment.this.getActivity();
				if (host == null) {
					return;
				}
				host.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mListView != null) {
							mListView.onFinishLoading(false);
						}
					}
				});
			}
		};

		// call() runs the POST synchronously inside the task. The Throwable from postSync is
		// wrapped because Callable.call may only throw Exception.
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.langsong2_textlist_type);
				System.out.println("myStyle--:" + myStyle);
				params.addBodyParameter("textType", String.valueOf(myStyle));
				params.addBodyParameter("pageNum", String.valueOf(page));
				params.addBodyParameter("pageSize", "12");
				// currentUser comes from onCreateView; its token and userId, along with macCode
				// from MyUtils.getCollectUUID, go into every request.
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				params.addBodyParameter("userId", currentUser.getUserId());

				try {
					String result = x.http().postSync(params, String.class);
					return result;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}

			}
		});

	}

	/**
	 * Called by the paging list view when it needs more rows; asks for the page after the last one
	 * that returned items. For example, with allPage at 3 it requests page 4.
	 */
	@Override
	public void onLoadMoreItems() {
		int num = allPage + 1;
		System.out.println("num--" + num);
		getData(allPage + 1);
	}

}
