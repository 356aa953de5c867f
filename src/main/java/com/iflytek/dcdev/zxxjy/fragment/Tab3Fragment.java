/*
 * Shows a paged, pull-to-refresh list of video entries, two per row, loaded from a server, and
 * opens a detail screen when an entry's image is tapped. onCreateView binds the views, hooks up
 * the pull handler and the list's load-more callback, then starts a first refresh. A refresh and a
 * load-more both go through getPagerData, which sends the page request as a background task. Back
 * on the UI thread it parses the list, rewrites the URLs, appends the entries to mList and
 * advances allPage. The adapter reads mList directly, so mList, allPage and the adapter are the
 * state that each load updates.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo2;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.VideoDetailActivity;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Tab3Fragment extends Fragment implements PagingListView.Pagingable {
    /**
     * The single instance that newInstance creates and then hands out.
     */
    private static Tab3Fragment frag;

    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.order_text1)
    TextView order_text1;
    @Bind(R.id.order_image1)
    ImageView order_image1;
    @Bind(R.id.order_text2)
    TextView order_text2;
    @Bind(R.id.order_image2)
    ImageView order_image2;
    ArrayList<ShowPicVideo2> mList = new ArrayList<>();
    /**
     * Number of non-empty pages loaded so far; the next request asks for allPage + 1. It only
     * advances when a page returns entries, so after an empty or failed response the next
     * load-more requests the same page again.
     */
    int allPage = 0;
    ContentAdater mAdaper;
    /**
     * Kept from onCreateView so the adapter can inflate its row layouts.
     */
    LayoutInflater inflatermm;

    /**
     * Creates the fragment lazily on the first call and returns the same object on every later
     * call; synchronized stops two concurrent first calls from each creating one.
     */
    public synchronized static Tab3Fragment newInstance() {
        if (null == frag) {
            frag = new Tab3Fragment();
        }
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("tab3--- onAttach ");
        EventBus.getDefault().register(this); //注册EventBus绑定
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("tab3--- onCreate ");
        EventBus.getDefault().register(this); //注册EventBus绑定
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("tab3--- onCreateView ");
        View view = inflater.inflate(R.layout.home_tab3, container, false);
        ButterKnife.bind(this, view);
        inflatermm = inflater;

        // The pull check runs against mListView instead of the given content view, so a pull only
        // starts when the list is scrolled to its top.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Stops pull handling when the gesture moves mostly sideways, so horizontal swipes are not
        // taken as pulls.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // State is reset each time the view is created, because the fragment and mList can outlive
        // an earlier view. The new adapter wraps this same mList object, so later clears and
        // additions to mList are what it displays.
        allPage = 0;
        mList.clear();
        mAdaper = new ContentAdater(mList);
        mListView.setAdapter(mAdaper);
        mListView.setPagingableListener(this);
        // autoRefresh shows the refresh header and runs onRefreshBegin, which calls refreshData
        // and loads page 1; it is posted 200 ms later instead of being called directly.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
        return view;
    }

    /**
     * Empties the list and notifies the adapter before the request goes out, so old rows vanish at
     * once. Resetting allPage to 0 makes the request ask for page 1.
     */
    private void refreshData() {
        allPage = 0;
        mList.clear();
        mAdaper.notifyDataSetChanged();
        getPagerData(allPage + 1);
    }

    /**
     * page is 1-based, and each request asks for 10 entries. The result is applied in handleDone
     * and a failure ends in handleFailed. Both finish the pull-to-refresh and tell the list
     * whether more pages may follow.
     */
    public void getPagerData(int page) {
        System.out.println("page2-:" + page);

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(),false,"") {
            @Override
            protected void handleDone(final Object returnVal) {
                // The cast matches the String that the Callable below returns from postSync.
                final String result = (String) returnVal;
                System.out.println("yijingfabu data333-:" + result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class<ShowPicVideo2> c = ShowPicVideo2.class;
                            JSONObject obj1 = new JSONObject(result);
                            // Expects a response shaped like
                            // {"data":{"list":[...]},"message":...}. A missing key throws a
                            // JSONException, which the catch below handles.
                            JSONArray jay = obj1.getJSONObject("data").getJSONArray("list");
                            ArrayList<ShowPicVideo2> showPicVideos = MyUtils.listData(c, jay.toString());
                            for (ShowPicVideo2 bean : showPicVideos) {
                                // Backslashes become forward slashes, and only the image path gets
                                // HttpUrl.BASE_URL in front, e.g. "img\a.jpg" becomes BASE_URL +
                                // "img/a.jpg". The video URL gets only the slash replacement. A
                                // null URL throws here and ends in the catch below.
                                String replace = bean.getImageUrl().replace("\\", "/");
                                String use = HttpUrl.BASE_URL + replace;
                                bean.setImageUrl(use);
                                String replace2 = bean.getVideoUrl().replace("\\", "/");
                                String use2 = replace2;
                                bean.setVideoUrl(use2);
                            }
                            // A full page of 10 tells the list that more may follow, and a shorter
                            // one ends paging. For example, a first page of 10 moves allPage from
                            // 0 to 1 and the next load-more asks for page 2; a page of 7 calls
                            // onFinishLoading(false).
                            if (showPicVideos.size() > 0) {
                                allPage++;
                                mList.addAll(showPicVideos);
                                mAdaper.notifyDataSetChanged();
                                mListView.onFinishLoading(showPicVideos.size() >= 10);
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                // An empty page stops paging, leaves allPage unchanged and shows
                                // the server's message as a toast.
                                mListView.onFinishLoading(false);
                                String msg = obj1.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                                mPtrFrameLayout.refreshComplete();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (mPtrFrameLayout != null) {
                                mPtrFrameLayout.refreshComplete();
                                mListView.onFinishLoading(false);
                            }
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(final Throwable cause) {
                // With the fragment detached, getActivity returns null, so only the stack trace is
                // printed.
                Activity activity = getActivity();
                if (activity == null) {
                    cause.printStackTrace();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null field means onDestroyView has already unbound the views, so there
                        // is nothing left to update.
                        if (mPtrFrameLayout == null) {
                            return;
                        }
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);
                    }
                });
                cause.printStackTrace();
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // postSync blocks until the response arrives and returns the body as a String. Any
                // Throwable is wrapped in an Exception to fit Callable.call.
                RequestParams params = MyUtils.buildParams(HttpUrl.homeUlr2);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("type", "40001");
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Colors the tapped sort option orange with the "dis" arrow and resets the other option to
     * gray with the "n" arrow. Only appearance changes here; the list and the request parameters
     * stay as they are.
     */
    @OnClick({R.id.liear_order1, R.id.liear_order2})
    void buttonMyClick(View View) {
        switch (View.getId()) {
            case R.id.liear_order1:
                order_text1.setTextColor(getResources().getColor(R.color.new_orange));
                order_image1.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);
                order_text2.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image2.setBackgroundResource(R.mipmap.shangjiantou_icon_n);
                break;
            case R.id.liear_order2:
                order_text2.setTextColor(getResources().getColor(R.color.new_orange));
                order_image2.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);
                order_text1.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image1.setBackgroundResource(R.mipmap.shangjiantou_icon_n);
                break;
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        System.out.println("tab3--- onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("tab3--- onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("tab3--- onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("tab3--- onDestroyView ");
        // Nulls the bound view fields, which is why the request callbacks check mPtrFrameLayout
        // for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("tab3--- onDestroy ");
        // Removes the EventBus registration made in onAttach and onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Called by PagingListView to load more entries; it asks for the page after the last non-empty
     * one.
     */
    @Override
    public void onLoadMoreItems() {      //上拉刷新
        getPagerData(allPage + 1);
    }


    /**
     * Adapter over mList that shows two entries per row, so row p holds entries 2p and 2p + 1.
     */
    private class ContentAdater extends BaseAdapter {

        private ArrayList<ShowPicVideo2> al_product;

        public ContentAdater(ArrayList<ShowPicVideo2> al_product) {
            this.al_product = al_product;
        }
        public ArrayList<ShowPicVideo2> getList() {
            return al_product;
        }

        // Two items per row
        @Override
        public int getCount() {
            int count = al_product.size();
            if (al_product != null && count >= 1) {

                // Rounds the row count up: 4 entries give 2 rows and 5 entries give 2 + 1 = 3.
                if (count % 2 == 0) {
                    return count / 2;
                } else
                    return (count / 2 + 1);
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position boxed as an Integer, not an entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A new row inflates home_item and caches its child views in a ViewHolder tag, and a
            // recycled row reuses them. Every view must therefore be set on both paths below, or
            // it keeps values from the row it last showed.
            if (convertView == null) {
                view = inflatermm.inflate(R.layout.home_item, parent, false);
                holder = new ViewHolder();
                holder.image1 = (ImageView) view.findViewById(R.id.image1);
                holder.tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
                holder.tv_des1 = (TextView) view.findViewById(R.id.tv_des1);
                holder.tv_count1 = (TextView) view.findViewById(R.id.tv_count1);
                holder.tv_count2 = (TextView) view.findViewById(R.id.tv_count2);
                holder.image2 = (ImageView) view.findViewById(R.id.image2);
                holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                holder.tv_des2 = (TextView) view.findViewById(R.id.tv_des2);
                holder.rl_zezao1 = (RelativeLayout) view.findViewById(R.id.rl_zezao1);
                holder.rl_zezao2 = (RelativeLayout) view.findViewById(R.id.rl_zezao2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            // Fake bold draws the titles heavier through the Paint, without a bold typeface.
            holder.tv_title1.getPaint().setFakeBoldText(true);
            holder.tv_title2.getPaint().setFakeBoldText(true);
            // The first slot always exists, because getCount only counts rows that start at an
            // existing index.
            ShowPicVideo2 bean1 = al_product.get(position * 2);
            // Last row of an odd count: only one entry is left, so the second slot is hidden. With
            // 5 entries, row 2 shows entry 4, and 2 * 2 + 1 = 5 >= 5 selects this branch.
            if ((position * 2 + 1) >= al_product.size()) {
                holder.image2.setVisibility(View.GONE);
                holder.tv_title2.setVisibility(View.GONE);
                holder.tv_des2.setVisibility(View.GONE);
                holder.rl_zezao2.setVisibility(View.GONE);

                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

                String lengthTime = bean1.getTimeLength();
                // Only the part before the first "." is shown, so "12.5" is displayed as "12". A
                // value with no "." is shown whole.
                int index = lengthTime.indexOf(".");
                String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
                holder.tv_count1.setText(showDuration);
                // The entry is looked up again when the image is clicked, so the click reads mList
                // as it is then, not as it was when the row was drawn. Its id, video URL and the
                // bean itself go to VideoDetailActivity.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                // A recycled row may have hidden its second slot in the branch above, so it is
                // made visible again here.
                holder.image2.setVisibility(View.VISIBLE);
                holder.tv_title2.setVisibility(View.VISIBLE);
                holder.tv_des2.setVisibility(View.VISIBLE);
                holder.rl_zezao2.setVisibility(View.VISIBLE);

                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

                String lengthTime = bean1.getTimeLength();
                int index = lengthTime.indexOf(".");
                String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
                holder.tv_count1.setText(showDuration);
                // The second entry of the row; 2p + 1 < size is guaranteed by the check above.
                ShowPicVideo2 bean2 = al_product.get(position * 2 + 1);
                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_des2.setText(bean2.getDescription());
                ImageLoader.getInstance().displayImage(bean2.getImageUrl(), holder.image2, ImageUtils.getRoundDefaultDio(R.mipmap.empty));

                String lengthTime2 = bean2.getTimeLength();
                int index2= lengthTime2.indexOf(".");
                String showDuration2 = index2 >= 0 ? lengthTime2.substring(0, index2) : lengthTime2;
                holder.tv_count2.setText(showDuration2);

                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        getActivity().startActivity(intent);
                    }
                });
                // The second image opens entry 2p + 1 the same way the first image opens entry 2p.
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2 + 1);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        getActivity().startActivity(intent);
                    }
                });
            }
            return view;
        }

        /**
         * Holds the child views of one inflated row so that findViewById runs only once per row
         * view.
         */
        private class ViewHolder {
            public ImageView image1;
            public ImageView image2;
            public TextView tv_title1;
            public TextView tv_title2;
            public TextView tv_des1;
            public TextView tv_des2;
            public RelativeLayout rl_zezao1;
            public RelativeLayout rl_zezao2;
            public TextView tv_count1;
            public TextView tv_count2;
        }
    }
}
