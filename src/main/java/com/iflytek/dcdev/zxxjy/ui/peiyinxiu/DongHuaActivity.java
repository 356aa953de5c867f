/*
 * Shows a two-column grid of video entries fetched page by page from the server, with two sort
 * tabs that each flip between two sort directions. A pull-to-refresh, a tab tap, or the initial
 * auto refresh goes through refreshData, which clears the shared list and requests page 1.
 * Scrolling to the end calls onLoadMoreItems for the next page. Responses are parsed on the UI
 * thread and appended to mList, which the adapter reads directly, and requestSerial drops answers
 * to requests made before the latest refresh. Tapping a cell opens the detail screen and posts a
 * play-count request.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyinxiu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

public class DongHuaActivity extends DCFragBaseActivity implements PagingListView.Pagingable{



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
     * This same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged is how the grid updates.
     */
    ArrayList<ShowPicVideo2> mList=new ArrayList<ShowPicVideo2>();
    ContentAdater mAdaper;
    /**
     * Counts only pages that came back with items, and the next request always asks for allPage+1.
     */
    int allPage=0;
    /**
     * Goes up on each refresh and is captured by every request, so only responses from the newest
     * refresh are applied.
     */
    int requestSerial=0;

    /**
     * 0 means the first tab is active and 1 means the second. It picks which style field drives a
     * refresh or load-more, and it is sent to the server as is.
     */
    int orderCondition=0;

    /**
     * Sort direction per tab, 1 or 0, kept in separate fields so each tab remembers its own
     * direction when the user switches tabs.
     */
    int dubShowOrderStyle=1;
    int dubShowOrderStyle2=1;

    /**
     * Reset to false whenever the first tab is tapped, so the next tap on the second tab forces
     * its style back to 1.
     */
    boolean isFirstTab2=false;
    boolean isFirstTab1=false;

    LayoutInflater inflatermm;

    User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab3_activity);


        // The status-bar helper is only applied on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(this);
        }

        // Binding has to come before the handler setup below, because mPtrFrameLayout and
        // mListView are null until then.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        currentUser= MyUtils.getCurrentUser(this);

        inflatermm = LayoutInflater.from(this);


        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


                if (orderCondition==0)
                {
                    refreshData(dubShowOrderStyle);

                }else if (orderCondition==1){


                    refreshData(dubShowOrderStyle2);
                }

            }
        });


        // Horizontal drags are ignored so sideways gestures do not start a refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        allPage=0;
        mList.clear();
        mAdaper=new ContentAdater(mList);
        mListView.setAdapter(mAdaper);
        mListView.setPagingableListener(this);
        // The first load is an auto refresh after 200 ms. It shows the header and goes through
        // onRefreshBegin, so it follows the same path as a manual pull.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);


    }

    /**
     * This resets paging and clears the list before asking for page 1. The adapter is
     * notified of the clear at once, and again when the response arrives.
     */
    private void refreshData(int dubShowOrderStyle) {
        requestSerial++;
        allPage=0;
        mList.clear();
        mAdaper.notifyDataSetChanged();
        getPagerData(allPage+1,dubShowOrderStyle);
    }


    @OnClick({R.id.liear_order1,R.id.liear_order2,R.id.activity_back})
    void buttonMyClick(View view){

        switch (view.getId()){

            case R.id.activity_back:

                finish();

                break;
            case R.id.liear_order1:

                // toggle the sort direction of the first tab
                if (dubShowOrderStyle==1){

                    dubShowOrderStyle=0;
                }else {

                    dubShowOrderStyle=1;
                }


                // Both branches set the same orange text; only the arrow icon shows the direction.
                if (dubShowOrderStyle==1){
                    order_text1.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image1.setBackgroundResource(R.mipmap.paixu_down_on);
                }else{
                    order_text1.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image1.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);

                }

                // Marks the first tab active and greys the second, and clearing isFirstTab2 means
                // the next second-tab tap starts again from style 1.
                orderCondition=0;
                order_text2.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image2.setBackgroundResource(R.mipmap.paixu_down_gray);
                isFirstTab2=false;

                refreshData(dubShowOrderStyle);


                break;

            case R.id.liear_order2:
                isFirstTab1=false;

                // Trace: the style starts at 1 with isFirstTab2 false, the first tap toggles it to
                // 0 and the block below forces it back to 1, and the second tap toggles it to 0
                // and sends 0.
                if (dubShowOrderStyle2==1){

                    dubShowOrderStyle2=0;
                }else {

                    dubShowOrderStyle2=1;

                }

                // the first tap on this tab always starts with style 1
                if (isFirstTab2==false){
                    dubShowOrderStyle2=1;
                    isFirstTab2=true;
                }



                if (dubShowOrderStyle2==1){
                    order_text2.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image2.setBackgroundResource(R.mipmap.paixu_down_on);
                }else {

                    order_text2.setTextColor(getResources().getColor(R.color.new_orange));
                    order_image2.setBackgroundResource(R.mipmap.shangjiantou_icon_dis);
                }

                order_text1.setTextColor(getResources().getColor(R.color.hometab_ziti_small_gray2));
                order_image1.setBackgroundResource(R.mipmap.paixu_down_gray);


                // This must be set before refreshData, because the request body reads
                // orderCondition from the field when the background call runs.
                orderCondition=1;

                refreshData(dubShowOrderStyle2);

                break;

        }

    }

    /**
     * Fetches one page of ten items for the given page number and sort style, and appends the
     * results to mList. The caller is responsible for clearing the list first when page is 1.
     */
    public void getPagerData(final int page,final int dubShowOrderStyle) {

        System.out.println("page1-:"+page);
        // The serial captured now is compared with the field when the answer arrives.
        final int serial=requestSerial;

        DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),false,"") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;

                System.out.println("yijingfabu data-:" + result);

                // Parsing and list updates run on the UI thread, where mList, the adapter and the
                // views may be touched.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Example: tab 1 is loading with serial 1, then tab 2 is tapped and the
                        // serial becomes 2. When tab 1's late answer arrives it is dropped, so it
                        // cannot mix into tab 2's list.
                        if (serial!=requestSerial) {
                            return;
                        }

                        try {

                            JSONObject obj1 = new JSONObject(result);
                            // The response is expected to carry the items under data.list, and a
                            // missing key throws into the catch below.
                            JSONArray jay = obj1.getJSONObject("data").getJSONArray("list");
                            ArrayList<ShowPicVideo2> showPicVideos= MyUtils.listData(ShowPicVideo2.class,jay.toString());


                            for (ShowPicVideo2 bean :showPicVideos
                                 ) {



                                // Backslashes in the server paths become forward slashes. A null
                                // image or video URL on any item throws, and the whole page is
                                // dropped through the catch.
                                String replace = bean.getImageUrl().replace("\\", "/");

                                // Only the image path gets the resource base prefix; the video
                                // path is kept after the slash change alone.
                                String use =  HttpUrl.RESOURCE_BASE_URL+replace;

                                bean.setImageUrl(use);


                                String replace2= bean.getVideoUrl().replace("\\", "/");

                                String use2=replace2;

                                bean.setVideoUrl(use2);

                            }

                            // allPage only advances when items arrive, so a load-more after an
                            // empty page would ask for the same number again.
                            if (showPicVideos.size() > 0) {

                                allPage++;
                                mList.addAll(showPicVideos);
                                mAdaper.notifyDataSetChanged();
                                // A full page of 10, matching pageSize, means more may follow; for
                                // example, 7 items tells the list to stop offering load-more.
                                mListView.onFinishLoading(showPicVideos.size() >= 10);
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                mListView.onFinishLoading(false);
                                mAdaper.notifyDataSetChanged();
                                mPtrFrameLayout.refreshComplete();


                            }

                        }catch (Throwable e){



                            // A parse error ends both the refresh spinner and paging, so the list
                            // stays as it was before this response.
                            mPtrFrameLayout.refreshComplete();
                            mListView.onFinishLoading(false);
                            Log.d("donghua",String.valueOf(e.getMessage()));
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                        mListView.onFinishLoading(false);
                        // Shows the no-network toast when offline, and otherwise a generic
                        // request-failed message.
                        if (!NetUtils.isConnected(getMyActivity())) {
                            ToastUtils.showErrorToast(getMyActivity());
                        } else {
                            ToastUtils.showShort(getMyActivity(), getResources().getString(R.string.request_failed));
                        }
                    }
                });

                Log.d("donghua",String.valueOf(cause.getMessage()));
                cause.printStackTrace();
            }
        };



        // The Callable runs the blocking postSync, and its return value is passed to handleDone as
        // returnVal.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params= MyUtils.buildParams(HttpUrl.homeUlr2);
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize",String.valueOf(10));
                params.addBodyParameter("type","40001");
                // orderCondition is read from the field at send time, while the style was fixed
                // when getPagerData was called.
                params.addBodyParameter("orderCondition",String.valueOf(orderCondition));
                params.addBodyParameter("dubShowOrderStyle",String.valueOf(dubShowOrderStyle));

                String result=null;
                try {
                    result = x.http().postSync(params,String.class);

                } catch (Throwable throwable) {

                    // Wrapped because call() may only throw Exception, while xUtils throws
                    // Throwable.
                    throw new Exception(throwable);
                }


                return result;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onLoadMoreItems() {


        if (orderCondition==0)
        {

            getPagerData(allPage+1,dubShowOrderStyle);

        }else if (orderCondition==1){


            getPagerData(allPage+1,dubShowOrderStyle2);
        }


    }

    /**
     * Posts a play-count report for one resource, sending the user id, token and a device id. The
     * reply is only parsed, and a parse error is swallowed.
     */
    public void numberCount(String resourceId){

        DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),false,"") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;

                System.out.println(" count result-:" + result);

                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            new JSONObject(result);

                        }catch (Throwable e){

                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {

                Log.d("donghua",cause.getMessage());
                cause.printStackTrace();
            }
        };



        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params= MyUtils.buildParams(HttpUrl.videoPlayCount);

                params.addBodyParameter("dubShowResourceId", resourceId);

                // currentUser is read once in onCreate, so a change of user while this screen is
                // open is not seen here.
                params.addBodyParameter("userId",currentUser.getUserId());

                params.addBodyParameter("token",currentUser.getToken());

                params.addBodyParameter("macCode",MyUtils.getCollectUUID(getMyActivity()));


                String result=null;
                try {
                    result = x.http().postSync(params,String.class);

                } catch (Throwable throwable) {

                    Log.d("donghua",throwable.getMessage());
                    throw new Exception(throwable);
                }


                return result;
            }
        });
    }

    /**
     * Lays out the shared list two items per row: row n shows items 2n and 2n+1.
     */
    private class ContentAdater extends BaseAdapter {

        private ArrayList<ShowPicVideo2> al_product;

        public ContentAdater(ArrayList<ShowPicVideo2> al_product) {
            this.al_product = al_product;
        }

        public ArrayList<ShowPicVideo2> getList() {
            return al_product;
        }



        @Override
        public int getCount() {


            // Rows are half the item count rounded up; for example, 5 items give 5/2+1 = 3 rows,
            // and 4 items give 2.
            int count =al_product.size() ;

            if (null != al_product && count >= 1) {

                if (count % 2 == 0) {//是偶数
                    count = count / 2;
                } else {//是奇数
                    count = count / 2 + 1;
                }
            } else {
                count = 0;
            }


            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index rather than an item, so callers cannot get a bean through
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Views are reused, and the holder saves the findViewById lookups on later binds.
            if (null == convertView) {
                view = inflatermm.inflate(R.layout.home_item, parent, false);

                holder = new ViewHolder();
                holder.image1=(ImageView)view.findViewById(R.id.image1);
                holder.tv_title1=(TextView)view.findViewById(R.id.tv_title1);
                holder.tv_des1=(TextView)view.findViewById(R.id.tv_des1);
                holder.tv_count1=(TextView)view.findViewById(R.id.tv_count1);
                holder.tv_count2=(TextView)view.findViewById(R.id.tv_count2);


                holder.image2=(ImageView)view.findViewById(R.id.image2);
                holder.tv_title2=(TextView)view.findViewById(R.id.tv_title2);
                holder.tv_des2=(TextView)view.findViewById(R.id.tv_des2);

                holder.rl_zezao1=(RelativeLayout)view.findViewById(R.id.rl_zezao1);
                holder.rl_zezao2=(RelativeLayout)view.findViewById(R.id.rl_zezao2);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_title1.getPaint().setFakeBoldText(true);
            holder.tv_title2.getPaint().setFakeBoldText(true);


            // The left item of row position is at index position*2, for example 4 for row 2.
            final ShowPicVideo2 bean1 = al_product.get(position*2);

            // Only the last row of an odd count reaches here. With 5 items, row 2 has 2*2+1 = 5 >=
            // 5, so the right half is hidden.
            if ((position*2+1)>=al_product.size()){//只显示左边的

                holder.image2.setVisibility(View.GONE);
                holder.tv_title2.setVisibility(View.GONE);
                holder.tv_des2.setVisibility(View.GONE);
                holder.rl_zezao2.setVisibility(View.GONE);


                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());

                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1,ImageUtils.getRoundDefaultDio(R.mipmap.empty));

                holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));


                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is fetched from the list at click time using the row captured
                        // when the view was bound.
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2);

                        Intent intent=new Intent(getMyActivity(),VideoDetailActivity.class);
                        intent.putExtra("id",buyCarBean.getId());
                        intent.putExtra("videoUri",buyCarBean.getVideoUrl());
                        intent.putExtra("bean",buyCarBean);

                        startActivity(intent);

                        // The play count is reported after the detail screen is started, and the
                        // two do not wait on each other.
                        numberCount(buyCarBean.getId());
                    }
                });

            }else {

                // Visibility is restored here because a recycled row may come from a half-empty
                // last row.
                holder.image2.setVisibility(View.VISIBLE);
                holder.tv_title2.setVisibility(View.VISIBLE);
                holder.tv_des2.setVisibility(View.VISIBLE);
                holder.rl_zezao2.setVisibility(View.VISIBLE);

                holder.tv_title1.setText(bean1.getTitle());
                holder.tv_des1.setText(bean1.getDescription());

                ImageLoader.getInstance().displayImage(bean1.getImageUrl(), holder.image1,ImageUtils.getRoundDefaultDio(R.mipmap.empty));

                holder.tv_count1.setText(String.valueOf(bean1.getUsageTime()));


                // A full row always has its right item at position*2+1.
                final ShowPicVideo2 bean2 = al_product.get(position*2+1);

                holder.tv_title2.setText(bean2.getTitle());
                holder.tv_des2.setText(bean2.getDescription());
                ImageLoader.getInstance().displayImage(bean2.getImageUrl(), holder.image2,ImageUtils.getRoundDefaultDio(R.mipmap.empty));
                holder.tv_count2.setText(String.valueOf(bean2.getUsageTime()));


                // Listeners are set again on each bind, because a reused view would otherwise keep
                // the previous row's position.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2);

                        Intent intent=new Intent(getMyActivity(),VideoDetailActivity.class);
                        intent.putExtra("id",buyCarBean.getId());
                        intent.putExtra("videoUri",buyCarBean.getVideoUrl());
                        intent.putExtra("bean",buyCarBean);
                        startActivity(intent);

                        numberCount(buyCarBean.getId());
                    }
                });

                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShowPicVideo2 buyCarBean = al_product.get(position*2+1);

                        Intent intent=new Intent(getMyActivity(),VideoDetailActivity.class);
                        intent.putExtra("id",buyCarBean.getId());
                        intent.putExtra("videoUri",buyCarBean.getVideoUrl());
                        intent.putExtra("bean",buyCarBean);
                        startActivity(intent);
                        numberCount(buyCarBean.getId());
                    }
                });

            }



            return view;
        }

        /**
         * Holds the cell's child views so each bind skips the lookups.
         */
        private class ViewHolder {


            public ImageView image1;
            public TextView tv_title1;
            public TextView tv_des1;
            public TextView tv_count1;
            public ImageView image2;
            public TextView tv_title2;
            public TextView tv_des2;
            public TextView tv_count2;
            public RelativeLayout rl_zezao1;
            public RelativeLayout rl_zezao2;

        }
    }


}
