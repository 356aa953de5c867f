/*
 * Shows a two-column, paged list of picture and video items from a server, with pull-to-refresh
 * and load-more. onCreateView binds the views, attaches an adapter over mList, and starts an
 * automatic refresh. That refresh resets the page counter and requests page 1. getPagerData posts
 * the request on a worker through DCTaskMonitorCallBack. On the UI thread it parses data.list,
 * rewrites the URLs, appends the items to mList and advances allPage. Load-more then asks for
 * allPage + 1. mList, allPage and mAdaper are the state shared by refresh, paging callbacks and
 * the adapter.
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

public class Tab2Fragment extends Fragment implements PagingListView.Pagingable {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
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
    /**
     * The adapter keeps this same list reference. An in-place clear or addAll followed by
     * notifyDataSetChanged is what updates the screen.
     */
    ArrayList<ShowPicVideo2> mList = new ArrayList<>();
    ContentAdater mAdaper;
    /**
     * Kept from onCreateView so the adapter's getView can inflate rows.
     */
    LayoutInflater inflatermm;

    /**
     * One instance per process lives in this static field. Every newInstance call returns that
     * same fragment object, so its fields can outlive any one view.
     */
    private static Tab2Fragment frag;

    /**
     * synchronized so two concurrent first calls cannot each create an instance.
     */
    public static synchronized Tab2Fragment newInstance() {
        if (frag == null) {
            frag = new Tab2Fragment();
        }
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("tab2--- onAttach ");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Counts the pages loaded that returned items; the next request is allPage + 1. It is reset to
     * 0 on view creation and on refresh, and raised only by a non-empty response.
     */
    private int allPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("tab2--- onCreate ");
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("tab2--- onCreateView ");
        View view = inflater.inflate(R.layout.home_tab2, container, false);
        ButterKnife.bind(this, view);
        inflatermm = inflater;

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when mListView, not the generic content view, can no longer
                // scroll up, so a pull in mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();

            }
        });
        // Horizontal swipes do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // The fragment instance can outlive its view, so a recreated view starts with no pages, an
        // empty list and a new adapter over it.
        allPage = 0;
        mList.clear();
        mAdaper = new ContentAdater(mList);
        mListView.setAdapter(mAdaper);
        mListView.setPagingableListener(this);


        // Runs on the UI thread 200 ms after onCreateView returns. autoRefresh calls
        // onRefreshBegin, which calls refreshData and so loads page 1.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();

            }
        }, 200);
        return view;
    }


    private void refreshData() {
        // Refreshing restarts paging from page 1. mList is cleared at once, before the request
        // returns, and the adapter is notified of the cleared list straight away.
        allPage = 0;
        mList.clear();
        mAdaper.notifyDataSetChanged();
        // allPage was just set to 0, so this requests page 1.
        getPagerData(allPage + 1);
    }

    /**
     * Marks the tapped option orange with the dis arrow and sets the other to gray with the n
     * arrow. It changes only appearance and does not reload or reorder the list.
     */
    @OnClick({R.id.liear_order1, R.id.liear_order2})
    void buttonMyClick(View view) {
        switch (view.getId()) {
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
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        System.out.println("tab2--- onStart ");

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("tab2--- onResume ");

    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("tab2--- onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("tab2--- onDestroyView ");
        // After this the bound view fields are null. The request callbacks below check
        // mPtrFrameLayout for that case.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("tab2--- onDestroy ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Called by PagingListView when it wants more rows. After two non-empty pages allPage is 2, so
     * page 3 is requested.
     */
    @Override
    public void onLoadMoreItems() {
        getPagerData(allPage + 1);
    }


    /**
     * page is 1-based, and each request asks for 10 items with a fixed type value. The outcome is
     * handled in handleDone or handleFailed below.
     */
    public void getPagerData(final int page) {
        System.out.println("page1-:" + page);

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String returned by the Callable passed to executeTaskOnMonitor.
                final String result = (String) returnVal;
                System.out.println("yijingfabu data-:" + result);


                // Parsing and every list, adapter and view update run on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class<ShowPicVideo2> c = ShowPicVideo2.class;
                            JSONObject obj1 = new JSONObject(result);
                            // Expects an object with data.list as an array. A missing key or bad
                            // JSON throws here and falls to the catch below.
                            JSONArray jay = obj1.getJSONObject("data").getJSONArray("list");
                            ArrayList<ShowPicVideo2> showPicVideos = MyUtils.listData(c, jay.toString());
                            // Backslashes become forward slashes. Image paths get HttpUrl.BASE_URL
                            // in front, while video URLs keep only the slash change. For example
                            // an image path a\b.jpg becomes BASE_URL + a/b.jpg.
                            for (ShowPicVideo2 bean : showPicVideos) {
                                String replace = bean.getImageUrl().replace("\\", "/");
                                String use = HttpUrl.BASE_URL + replace;
                                bean.setImageUrl(use);

                                String replace2 = bean.getVideoUrl().replace("\\", "/");
                                String use2 = replace2;
                                bean.setVideoUrl(use2);
                            }

                            // Only a non-empty page advances allPage. Load-more stays on only when
                            // a full page of 10 came back. A page of 7 passes false and stops
                            // further paging.
                            if (showPicVideos.size() > 0) {
                                allPage++;
                                mList.addAll(showPicVideos);
                                mAdaper.notifyDataSetChanged();
                                mListView.onFinishLoading(showPicVideos.size() < 10 ? false : true);
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                // An empty page stops paging and shows the server's message text.
                                // If message is missing, getString throws and the catch ends the
                                // refresh instead.
                                mListView.onFinishLoading(false);
                                String msg = obj1.getString("message");
                                ToastUtils.showShort(getActivity(),msg);
                                mPtrFrameLayout.refreshComplete();
                            }

                        } catch (Throwable e) {
                            // Any failure while parsing or updating ends the refresh and paging.
                            // This is skipped when mPtrFrameLayout is null because the views were
                            // unbound.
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
            protected void handleFailed(Throwable cause) {
                // If the fragment is no longer attached there is no activity to post to, so the
                // failure is only logged.
                Activity activity = getActivity();
                if (activity == null) {
                    cause.printStackTrace();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The views may have been unbound while the request ran, so a null frame
                        // means there is nothing to update.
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
                // Runs on the monitor's worker and makes a blocking POST to homeUlr2 with the page
                // number, page size and type.
                RequestParams params = MyUtils.buildParams(HttpUrl.homeUlr2);
                params.addBodyParameter("pageIndex", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("type", "30001");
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
     * Each list row shows two items side by side: row p shows items 2p and 2p + 1 of al_product.
     */
    private class ContentAdater extends BaseAdapter {
        private ArrayList<ShowPicVideo2> al_product;

        public ContentAdater(
                ArrayList<ShowPicVideo2> al_product) {
            this.al_product = al_product;
        }

        public ArrayList<ShowPicVideo2> getList() {
            return al_product;
        }

        // two items per row
        @Override
        public int getCount() {
            // Rows round up: 5 items give 3 rows, 4 give 2, and 0 gives 0.
            int count = al_product.size();
            return (al_product != null && count >= 1) ?
                    (count % 2 == 0 ? (count / 2) : (count / 2 + 1)) : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position itself, not a bean; getItemId does the same.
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
            // A new row is inflated only when there is no view to recycle. Its child lookups are
            // kept in a ViewHolder stored as the view's tag, and recycled rows read them back from
            // that tag.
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
                holder.rl_zezao1= (RelativeLayout) view.findViewById(R.id.rl_zezao1);
                holder.rl_zezao2= (RelativeLayout) view.findViewById(R.id.rl_zezao2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title1.getPaint().setFakeBoldText(true);
            holder.tv_title2.getPaint().setFakeBoldText(true);
            // The left item always exists because getCount rounds up, so index 2p is below the
            // list size.
            final ShowPicVideo2 bean1 = al_product.get(position*2);
            // This is true only on the last row of an odd count. With 5 items, row 2 has right
            // index 5, which is not below 5, so the right-hand views are hidden and only item 4 is
            // shown.
            if (position*2+1 >= al_product.size()) {
                holder.image2.setVisibility(view.GONE);
                holder.tv_title2.setVisibility(view.GONE);
                holder.tv_des2.setVisibility(view.GONE);
                holder.rl_zezao2.setVisibility(view.GONE);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                String lengthTime = bean1.getTimeLength();
                // The duration is cut at its first dot, so 12.5 shows as 12, while text with no
                // dot is shown whole.
                int index = lengthTime.indexOf(".");
                String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
                holder.tv_count1.setText(showDuration);
                // At tap time the bean is read from al_product at the captured index. It opens
                // VideoDetailActivity with its id, video URL and the bean itself.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        getActivity().startActivity(intent);
                    }
                });
            }else {
                // A recycled view may have had its right-hand views hidden as a last row, so they
                // are made visible again here.
                holder.image2.setVisibility(view.VISIBLE);
                holder.tv_title2.setVisibility(view.VISIBLE);
                holder.tv_des2.setVisibility(view.VISIBLE);
                holder.rl_zezao2.setVisibility(view.VISIBLE);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1,ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                String lengthTime = bean1.getTimeLength();
                int index = lengthTime.indexOf(".");
                String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;
                holder.tv_count1.setText(showDuration);
                final ShowPicVideo2 bean2 = al_product.get(position*2+1);
                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_des2.setText(bean2.getDescription());
                ImageLoader.getInstance().displayImage(bean2.getImageUrl(), holder.image2,ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                String lengthTime2 = bean2.getTimeLength();
                int index2 = lengthTime2.indexOf(".");
                String showDuration2 = index2 >= 0 ? lengthTime2.substring(0, index2) : lengthTime2;
                holder.tv_count2.setText(showDuration2);
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        getActivity().startActivity(intent);
                    }
                });
                // The right-hand image opens the item at index 2p + 1 the same way.
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2+1);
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
         * Holds one row's child views so getView does not repeat findViewById on recycled rows.
         */
        private class ViewHolder {
            public ImageView image1;
            public ImageView image2;
            public TextView tv_title1;
            public TextView tv_des1;
            public TextView tv_count1;
            public TextView tv_title2;
            public TextView tv_des2;
            public TextView tv_count2;
            public RelativeLayout rl_zezao1;
            public RelativeLayout rl_zezao2;
        }
    }

}
