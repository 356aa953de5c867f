/*
 * Shows a paged list of video items, two per row, with pull-to-refresh, load-more and two sort
 * headers. onCreate binds the views, installs the refresh handler and schedules an automatic
 * refresh. A pull or a header tap goes through refreshData, which empties the shared mList and
 * asks for page 1. Reaching the end of the list asks for page allPage + 1. getPagerData sends the
 * POST through a task monitor, then on the UI thread appends parsed items and advances allPage.
 * pagerRequestId lets only the newest request's callbacks act. Tapping an item opens
 * VideoDetailActivity and reports the play through numberCount.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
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

public class MovieActivity extends DCFragBaseActivity  implements PagingListView.Pagingable {

    @Bind(R.id.mListView)
    PagingListView mListView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Set in onCreate before the adapter exists; ContentAdater.getView inflates every row with it.
     */
    LayoutInflater inflatermm;


    @Bind(R.id.order_text1)
    TextView order_text1;
    @Bind(R.id.order_image1)
    ImageView order_image1;
    @Bind(R.id.order_text2)
    TextView order_text2;
    @Bind(R.id.order_image2)
    ImageView order_image2;



    /**
     * The adapter holds this same list object, so clearing and appending here change what it shows
     * once notifyDataSetChanged runs.
     */
    ArrayList<ShowPicVideo2> mList = new ArrayList<>();
    ContentAdater mAdaper;
    /**
     * Number of non-empty pages appended since the last reset; the next request asks for allPage +
     * 1. After two non-empty pages it is 2, so load-more asks for page 3.
     */
    int allPage = 0;
    /**
     * 0 makes the first header active and uses dubShowOrderStyle; 1 makes the second active and
     * uses dubShowOrderStyle2. The value is also sent unchanged in every page request.
     */
    int orderCondition=0;
    /**
     * 1 shows the down-arrow icon on the first header and 0 the up-arrow; each tap on that header
     * flips it.
     */
    int dubShowOrderStyle=1;
    int dubShowOrderStyle2=1;
    /**
     * False until the second header has been tapped since the first was last chosen; while false,
     * the next tap on the second header forces dubShowOrderStyle2 to 1.
     */
    boolean isFirstTab2 = false;
    boolean isFirstTab1 = false;
    /** Id of the latest page request; responses carrying an older id are dropped. */
    int pagerRequestId = 0;
    /**
     * numberCount reads the user id and token from this, so it must be non-null before any item is
     * tapped.
     */
    User currentUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab2_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);// 注册EventBus
        currentUser = MyUtils.getCurrentUser(this);
        inflatermm = LayoutInflater.from(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mListView, not the content argument, can no
                // longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The sort direction comes from whichever header orderCondition marks as active.
                if (orderCondition == 0) {
                    refreshData(dubShowOrderStyle);
                } else if (orderCondition ==1) {
                    refreshData(dubShowOrderStyle2);
                }
            }
        });
        // A mostly horizontal drag does not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        allPage=0;
        mList.clear();
        mAdaper = new ContentAdater(mList);
        mListView.setAdapter(mAdaper);
        // The list calls onLoadMoreItems when the user reaches its end.
        mListView.setPagingableListener(this);
        // autoRefresh triggers onRefreshBegin, so the first page is loaded here through the
        // refresh path, 200 ms after creation, with the spinner shown.
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);


    }

    /**
     * The list is cleared before the request returns, so rows vanish until the response arrives. A
     * response from an earlier request is ignored once a newer one has been sent.
     */
    private void refreshData(int dubShowOrderStyle) {
        // Rows vanish at once; because getPagerData bumps pagerRequestId, a load-more response
        // still in flight is dropped instead of being appended to the new list.
        allPage=0;
        mList.clear();
        mAdaper.notifyDataSetChanged();
        getPagerData(allPage + 1, dubShowOrderStyle);
    }
    @OnClick({R.id.activity_back,R.id.liear_order1,R.id.liear_order2})
    void buttonMyClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.liear_order1:
                // The direction flips on every tap, even if this header was not active. Starting
                // from 1, the first tap gives 0 and shows the up-arrow.
                if (dubShowOrderStyle == 1) {
                    dubShowOrderStyle = 0;
                } else {
                    dubShowOrderStyle = 1;
                }
                if (dubShowOrderStyle == 1) {
                    // Both branches paint the text orange; only the arrow icon differs.
                    order_text1.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image1.setBackgroundResource(R.mipmap.paixu_down_on);
                } else {
                    order_text1.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image1.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);
                }


                // Makes the first header active, greys the second and resets isFirstTab2 so the
                // next tap on the second header starts descending.
                orderCondition = 0;
                order_text2.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image2.setBackgroundResource(R.mipmap.paixu_down_gray);
                isFirstTab2 = false;
                refreshData(dubShowOrderStyle);


                break;
            case R.id.liear_order2:
                isFirstTab1 = false;

                // The value is toggled first and then, on the first tap since switching, forced
                // back to 1. From 1 with isFirstTab2 false: toggled to 0, forced to 1, flag set
                // true; the following tap gives 0.
                if (dubShowOrderStyle2 == 1) {
                    dubShowOrderStyle2 = 0;
                } else {
                    dubShowOrderStyle2 = 1;
                }
                if (!isFirstTab2) {
                    dubShowOrderStyle2 = 1;
                    isFirstTab2 = true;
                }
                if (dubShowOrderStyle2 == 1) {
                    order_text2.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image2.setBackgroundResource(R.mipmap.paixu_down_on);
                } else {
                    order_text2.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image2.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);

                }


                // The first header is greyed but dubShowOrderStyle keeps its value for the next
                // time it is tapped.
                order_text1.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image1.setBackgroundResource(R.mipmap.paixu_down_gray);

                orderCondition = 1;
                refreshData(dubShowOrderStyle2);
                break;
        }

    }

    /**
     * page is 1-based. The response runs on the UI thread; a parse error ends the refresh spinner
     * and the paging footer.
     */
    public void getPagerData(final int page, final int dubShowOrderStyle) {
        System.out.println("page1-:" + page);
        // Each call advances the shared counter and captures its own id, so only callbacks of the
        // most recent call change the list or the loading states.
        final int requestId = ++pagerRequestId;
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false, "") {

            @Override
            protected void handleDone(Object returnVal) {
                // returnVal is the String returned by call below.
                final String result = (String) returnVal;
                System.out.println("yijingfabu data-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer request has been sent since this one, so this response is stale
                        // and discarded.
                        if (requestId != pagerRequestId) {
                            return;
                        }
                        try {
                            Class<ShowPicVideo2> beanClass = ShowPicVideo2.class;
                            JSONObject jobj = new JSONObject(result);

                            // Expects data.list to be an array; a missing key or a body that is
                            // not JSON throws and lands in the catch below.
                            JSONArray jay = jobj.getJSONObject("data").getJSONArray("list");
                            ArrayList<ShowPicVideo2> showPicVideos = MyUtils.listData(beanClass, jay.toString());
                            String replace;
                            String use;
                            String replace2;
                            String use2;
                            for(ShowPicVideo2 bean:showPicVideos){
                                // Backslashes become forward slashes. The image path is then
                                // prefixed with RESOURCE_BASE_URL, while the video path is kept as
                                // given: "a\b.jpg" becomes RESOURCE_BASE_URL + "a/b.jpg". A null
                                // URL throws here.
                                replace = bean.getImageUrl().replace("\\", "/");
                                use = HttpUrl.RESOURCE_BASE_URL + replace;
                                bean.setImageUrl(use);

                                replace2 = bean.getVideoUrl().replace("\\", "/");
                                use2 = replace2;
                                bean.setVideoUrl(use2);
                            }
                            // More pages are expected only when a full page of 10, matching
                            // pageSize, came back. With 7 items the rows are appended and
                            // load-more stops.
                            if (showPicVideos.size() > 0) {
                                allPage++;
                                mList.addAll(showPicVideos);
                                mAdaper.notifyDataSetChanged();
                                mListView.onFinishLoading(showPicVideos.size() >= 10);
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                mListView.onFinishLoading(false);
                                mAdaper.notifyDataSetChanged();
                                mPtrFrameLayout.refreshComplete();
                            }


                        } catch (Throwable e) {
                            e.printStackTrace();
                            mListView.onFinishLoading(false);
                            mPtrFrameLayout.refreshComplete();
                        }

                    }

                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestId != pagerRequestId) {
                            return;
                        }
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showErrorToast(getMyActivity());
                        } else {
                            ToastUtils.showShort(getMyActivity(),
                                    getResources()
                                            .getString(R.string.request_failed));
                        }

                    }

                });
                // Logged on the callback's own thread, even for a stale request.
                cause.printStackTrace();
            }

        };
        // call does the blocking postSync and wraps any Throwable so it fits Callable's throws
        // Exception; the monitor then calls handleDone or handleFailed.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.homeUlr2);
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("type", "30001");  // 30001 视频
                // orderCondition is read from the field when call runs, whereas the sort direction
                // is the value passed to getPagerData.
                params.addBodyParameter("orderCondition", String.valueOf(orderCondition));
                params.addBodyParameter("dubShowOrderStyle", String.valueOf(dubShowOrderStyle));

                String result;
                try {
                    result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 注销EventBus
    }


    @Override
    public void onLoadMoreItems() {
        // Continues with the sort direction of the active header, asking for the page after the
        // last one appended.
        if (orderCondition == 0) {
            getPagerData(allPage + 1, dubShowOrderStyle);
        } else if (orderCondition ==1) {
            getPagerData(allPage + 1, dubShowOrderStyle2);
        }

    }


    /**
     * Turns the flat item list into rows of two: row p shows items 2p and 2p + 1.
     */
    private class ContentAdater extends BaseAdapter {
        private ArrayList<ShowPicVideo2> al_product;

        public ContentAdater(ArrayList<ShowPicVideo2> al_product) {
            this.al_product = al_product;
        }

        public ArrayList<ShowPicVideo2> getList() {
            return al_product;
        }

        // 每行显示两个条目
        @Override
        public int getCount() {
            // Rows = ceil(size / 2): 5 items give 3 rows, 4 give 2 and an empty list gives 0.
            int size = al_product.size();
            return al_product != null && size >= 1 ? (size % 2) == 0 ? (size / 2)
                    : (size / 2) + 1
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; rows are read from al_product directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflatermm.inflate(R.layout.home_item, parent,
                        false);
                holder = new ViewHolder();
                holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
                holder.tv_des1 = (TextView) convertView.findViewById(R.id.tv_des1);
                holder.tv_count1 = (TextView) convertView.findViewById(R.id.tv_count1);
                holder.tv_count2=(TextView) convertView.findViewById(R.id.tv_count2);
                holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
                holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
                holder.tv_des2 = (TextView) convertView.findViewById(R.id.tv_des2);
                // 标的阴影
                holder.rl_zezao1 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao1);
                holder.rl_zezao2 = (RelativeLayout) convertView.findViewById(R.id.rl_zezao2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title1.getPaint().setFakeBoldText(true);
            holder.tv_title2.getPaint().setFakeBoldText(true);

            // Row 2 shows items 4 and 5.
            final ShowPicVideo2 bean1 = al_product.get(position * 2);
            // The last row holds a single item when the count is odd, so the second cell is
            // hidden. Rows are recycled, so the other branch makes it visible again.
            if ((position) * 2 + 1 >= al_product.size()) {
                holder.image2.setVisibility(View.GONE);
                holder.tv_title2.setVisibility(View.GONE);
                holder.tv_des2.setVisibility(View.GONE);
                holder.rl_zezao2.setVisibility(View.GONE);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(),
                        holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));

                // The item is looked up by index when the tap happens. It is passed as id,
                // videoUri and the whole bean, and numberCount then reports the play.
                holder.image1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2);
                        Intent intent = new Intent(getMyActivity(),
                                VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        startActivity(intent);
                        numberCount(buyCarBean.getId());
                    }
                });
            } else {
                holder.image2.setVisibility(View.VISIBLE);
                holder.tv_title2.setVisibility(View.VISIBLE);
                holder.tv_des2.setVisibility(View.VISIBLE);
                holder.rl_zezao2.setVisibility(View.VISIBLE);
                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());
                ImageLoader.getInstance().displayImage(bean1.getImageUrl(),
                        holder.image1, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));

                ShowPicVideo2 bean2 = al_product.get(position * 2 + 1);
                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_des2.setText(bean2.getDescription());
                ImageLoader.getInstance().displayImage(bean2.getImageUrl(),
                        holder.image2, ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                holder.tv_count2.setText(String.valueOf(bean2.getUsageTime()));

                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2);
                        Intent intent = new Intent(getMyActivity(),
                                VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        startActivity(intent);
                        numberCount(buyCarBean.getId());
                    }

                });

                // Same as the first cell, using index 2p + 1.
                holder.image2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShowPicVideo2 buyCarBean = al_product.get(position * 2 + 1);
                        Intent intent = new Intent(getMyActivity(),
                                VideoDetailActivity.class);
                        intent.putExtra("id", buyCarBean.getId());
                        intent.putExtra("videoUri", buyCarBean.getVideoUrl());
                        intent.putExtra("bean", buyCarBean);
                        startActivity(intent);
                        numberCount(buyCarBean.getId());
                    }
                });
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView image1;
            public TextView tv_title1;
            public TextView tv_des1;
            public TextView tv_count1;
            public TextView tv_count2;
            public ImageView image2;
            public TextView tv_title2;
            public TextView tv_des2;
            public RelativeLayout rl_zezao1;
            public RelativeLayout rl_zezao2;
        }
    }
    /**
     * Posts a play count for resourceId, with the current user's id and token and the value from
     * MyUtils.getCollectUUID. The response is only checked for being JSON and a failure is only
     * logged, so the user sees nothing either way.
     */
    public void numberCount(final String resourceId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false, "") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                System.out.println(" count result-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The parsed object is discarded and a parse error is swallowed.
                            new JSONObject(result);

                        } catch (Throwable e) {
                        }

                    }

                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
            }

        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.videoPlayCount);
                params.addBodyParameter("dubShowResourceId", resourceId);
                params.addBodyParameter("userId",currentUser.getUserId());
                params.addBodyParameter("token",currentUser.getToken());
                params.addBodyParameter("macCode",MyUtils.getCollectUUID(getMyActivity()));
                String result;
                try {
                    result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

}
