/*
 * Shows the current user's video records in a paging list, fetched from the server page by page,
 * and lets the user tick records to delete them in one request or confirm publishing a single
 * record. getPagerData requests pages of 10 with state 0 and appends non-empty results to mList,
 * which FaBuAdatper shares by reference, then tells PagingListView whether more pages may follow;
 * onLoadMoreItems asks for page allPage + 1. PeiYinNotify events show or hide the selection icons,
 * and ticking a row posts ChangeCount. A successful delete or publish calls
 * MyPeiYinActivity.getPagerData and posts PublishSuccess. Network work runs off the UI thread, and
 * each reply is parsed inside runOnUiThread.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.iflytek.android.rtmp_transfer_service.ServiceUtils;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.ResultBeanSimple;
import com.iflytek.dcdev.zxxjy.bean.ShowPicVideo;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.ChangeCount;
import com.iflytek.dcdev.zxxjy.eventbean.PeiYinNotify;
import com.iflytek.dcdev.zxxjy.eventbean.PublishSuccess;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.MyPeiYinActivity;
import com.iflytek.dcdev.zxxjy.ui.peiyinxiu.VideoDetailActivitySecond;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.paginte.PagingListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PeiYinResultTwoFragment extends Fragment  implements PagingListView.Pagingable {


    /**
     * Holds the single shared instance handed out by newInstance. It is never cleared here, so the
     * same fragment object, and its mList, outlives any one view.
     */
    private static PeiYinResultTwoFragment frag;

    /**
     * Backing rows for the list. FaBuAdatper receives this same ArrayList reference, so adding to
     * it or clearing it here changes what the adapter shows once notifyDataSetChanged runs.
     */
    ArrayList<ResultBeanSimple> mList = new ArrayList<>();
    @Bind(R.id.mListView)
    PagingListView mListView;

    FaBuAdatper mAdapter;

    /**
     * Number of fetched pages that held at least one row. The next request asks for page allPage +
     * 1, so after two full pages it asks for page 3.
     */
    private int allPage=0;
    LayoutInflater inflatermm;

    User currentUser;

    MyPeiYinActivity mainActivity;
    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     * synchronized keeps two threads from each creating one.
     */
    public static synchronized PeiYinResultTwoFragment newInstance() {
        if (frag == null) {
            frag = new PeiYinResultTwoFragment();
        }
        return frag;
    }



    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        System.out.println("ResultTwo--- onAttach ");
        EventBus.getDefault().register(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("ResultFragment--- onCreate ");
        EventBus.getDefault().register(this);

        // Casts the host to MyPeiYinActivity, so the fragment must be attached to that activity or
        // the cast throws ClassCastException. The reference is used after a delete or publish
        // succeeds.
        mainActivity = (MyPeiYinActivity) getActivity();
    }

    /**
     * Counts ticked rows by scanning mList, and returns 0 when the list is empty or nothing is
     * ticked.
     */
    public int getSelectCount() {
        int count=0;
        for (ResultBeanSimple bean:mList) {
            if (bean.isSelect()){
                count++;
            }
        }
        return count;
    }

    /**
     * Handles PeiYinNotify from EventBus. Position 0 reveals the selection icon on every row,
     * position 1 hides it, and any other value changes nothing. It uses mAdapter, which exists
     * only after onCreateView has run.
     */
    @Subscriber
    private void refreshState(PeiYinNotify entity) {
        int position = entity.getPosition();


        if (position == 0) {
            for (ResultBeanSimple bean : mList) {
                bean.setShow(true);
            }
            mAdapter.notifyDataSetChanged();

        } else if (position == 1) {

            for (ResultBeanSimple bean : mList) {
                bean.setShow(false);
            }
            mAdapter.notifyDataSetChanged();


        }
    }


    /**
     * 删除资源
     *
     */
    public void deleteResource(){

        // Appends each ticked row's id followed by a comma, so ids 3 and 7 give "3,7,". The last
        // comma is cut before sending, giving "3,7".
        StringBuilder sb = new StringBuilder();
        for (ResultBeanSimple bean: mList) {
            if (bean.isSelect()){
                sb.append(String.valueOf(bean.getId())).append(",");
            }
        }
        String iduse = sb.toString();
        System.out.println("iduse2--:" + iduse);
        // An empty string means nothing is ticked, so only a toast is shown and no request is
        // made.
        if (TextUtils.isEmpty(iduse)) {
            ToastUtils.showShort(getActivity(), "请选择要删除的内容");
        } else {
            String deleteContent = iduse.substring(0, iduse.length() - 1);
            deleteVideo(deleteContent);
        }

    }

    /**
     * Sends the comma-separated ids to delete_peiyin2 on the executor from ServiceUtils, then
     * parses the reply on the UI thread. msgCode 0 refreshes the host activity's data and posts
     * PublishSuccess and RefreshHead; any other code, including -1 when msgCode is absent, toasts
     * the server's message.
     */
    private void deleteVideo(final String delete_ids) {
        ExecutorService executorService = ServiceUtils.getInstance().getExecutorService();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("delete_ids222:"+delete_ids);
                try {
                    System.out.println(HttpUrl.delete_peiyin2);
                    RequestParams params = MyUtils.buildParams(HttpUrl.delete_peiyin2);
                    params.addBodyParameter("userId", currentUser.getUserId());
                    params.addBodyParameter("recordId", delete_ids);

                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));

                    // getHttpResult runs on the executor thread, which keeps the blocking request
                    // off the UI thread.
                    final String result = MyUtils.getHttpResult(params, getActivity());
                    System.out.println("delete reuslt--:" + result);
                    // Views and toasts may only be touched on the UI thread, so the reply is
                    // handed back through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(result);
                                int code = obj.optInt("msgCode", -1);
                                if (code == 0) {
                                    mainActivity.getPagerData();
                                    EventBus.getDefault().post(new PublishSuccess());

                                    EventBus.getDefault().post(new RefreshHead());
                                    ToastUtils.showShort(getActivity(), "删除成功");

                                } else {
                                    String msg = obj.getString("message");
                                    ToastUtils.showShort(getActivity(), msg);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Throwable e1) {

                }
            }
        });
    }



    /**
     * Inflates and binds the layout, then rebuilds the adapter over mList and starts from page 1.
     * Because newInstance reuses one fragment, mList and allPage survive a destroyed view.
     * Clearing the list and resetting allPage to 0 keeps rows from being appended twice when the
     * view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        System.out.println("ResultTwo--- onCreateView ");
      View  view = inflater.inflate(R.layout.peiyin_resulttwo, container, false);
        ButterKnife.bind(this, view);
        inflatermm = inflater;

        currentUser = MyUtils.getCurrentUser(getActivity());
        mList.clear();

        mAdapter = new FaBuAdatper(mList, getActivity());
        mListView.setAdapter(mAdapter);
        // Registers this fragment so that PagingListView calls onLoadMoreItems when it wants more
        // rows.
        mListView.setPagingableListener(this);

        allPage = 0;

        getPagerData(allPage + 1);

        return view;


    }


    /**
     * Fetches one page of records through DCTaskMonitorCallBack. The Callable builds and posts the
     * request, and handleDone or handleFailed receives the outcome. Each path ends in
     * mListView.onFinishLoading, which is passed true only when a full page arrived, so the list
     * knows whether to ask for more.
     */
    public void getPagerData(final int  page) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "") {
            @Override
            protected void handleDone(Object returnVal) {
                final String  result= (String) returnVal;
                System.out.println("yijingfabu data-:" + result);
                // getActivity returns null once the fragment is detached. The reply is then
                // dropped, since there is no activity to run the UI update on.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives -1 when msgCode is absent, which takes the failure
                            // branch.
                            int code = jsonObject.optInt("msgCode", -1);

                            if (code == 0) {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                JSONArray jarray = jsonObject1.getJSONArray("list");
                                ArrayList<ResultBeanSimple> listContent = MyUtils.listData(ResultBeanSimple.class,
                                        jarray.toString());
                                // An empty page leaves allPage unchanged and ends paging.
                                if (listContent.size()>0){
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();

                                    // A page with exactly pageSize (10) rows may have a successor,
                                    // so paging stays on. For example, 10 rows pass true, while 7
                                    // rows pass false and no further page is requested.
                                    boolean isHave=listContent.size() >= 10;
                                    mListView.onFinishLoading( isHave);

                                } else {
                                    mListView.onFinishLoading(false);
                                }
                            }else{
                                // Any non-zero code stops paging and shows the server's message
                                // field.
                                mListView.onFinishLoading(false);
                                String msg = jsonObject.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }
                        } catch (Throwable e) {
                        }
                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                // On failure, paging is stopped on the UI thread if the fragment is still
                // attached. The stack trace is printed either way.
                final Activity activity = getActivity();
                if (activity == null) {
                    cause.printStackTrace();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onFinishLoading(false);
                    }
                });

                cause.printStackTrace();
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // pageNum is the page argument and pageSize is fixed at 10, which matches the size
                // check in handleDone; state is sent as "0".
                RequestParams params = MyUtils.buildParams(HttpUrl.history_peiyin);
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("state", "0");
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");

                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));

                try {
                    // postSync blocks until the reply arrives, so this call must stay on the
                    // worker that executeTaskOnMonitor runs it on.
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // Wraps any Throwable in an Exception so it fits Callable.call's signature and
                    // reaches handleFailed.
                    throw new Exception(throwable);
                }
            }
        });


    }



    @Override
    public void onStart() {
        super.onStart();
        System.out.println("ResultTwo--- onStart ");


    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ResultTwo--- onResume ");


    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ResultTwo--- onStop ");


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("ResultTwo--- onDestroyView ");

        // Releases the bound views. The binder sets mListView to null here, so list code must not
        // run after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("ResultTwo--- onDestroy ");
        // Unregisters from EventBus so refreshState no longer receives PeiYinNotify after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMoreItems() {
        // Called by PagingListView. It requests the page after the last non-empty page received.
        getPagerData(allPage+1);
    }


    /**
     * Posts one record's resId, userId, id, score and fileUrl to fabu_peiyin2 once the user
     * confirms in the row dialog, with token and macCode taken from currentUser. On msgCode 0 the
     * host activity reloads its data and PublishSuccess is posted; otherwise the server message is
     * toasted. Failures are only printed.
     */
    private void publishVideo(final ResultBeanSimple bean) {

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            System.out.println("publishVideo --:"+result);

                            int code = obj.optInt("msgCode", -1);
                            if (code == 0) {
                                mainActivity.getPagerData();
                                EventBus.getDefault().post(new PublishSuccess());

                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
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
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                RequestParams params = MyUtils.buildParams(HttpUrl.fabu_peiyin2);
                params.addBodyParameter("resId",  ""+bean.getResId());
                params.addBodyParameter("userId", bean.getUserId());
                params.addBodyParameter("dubShowRecordId", ""+bean.getId());
                params.addBodyParameter("score", ""+bean.getScore());
                params.addBodyParameter("videoUrl", bean.getFileUrl());


                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                try {
                    String result = MyUtils.getHttpResult(params, getActivity());
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });



    }





    /**
     * Adapter over the fragment's mList. Rows are recycled, so getView rebinds every field and
     * listener for the row's current item.
     */
    private class FaBuAdatper extends BaseAdapter {

        private ArrayList<ResultBeanSimple> mList;
        private Context context;


        public FaBuAdatper(ArrayList<ResultBeanSimple> mList, Context context) {
            super();
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<ResultBeanSimple> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ResultBeanSimple getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and looks up its children only for a new view. Recycled views reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.peiyin_result_item2, parent, false);
                holder = new ViewHolder();
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.iv_video_bg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
                holder.iv_upload_up = (ImageView) convertView.findViewById(R.id.iv_upload_up);
                holder.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.liear_click=(LinearLayout)convertView.findViewById(R.id.liear_click);
                holder.rl_select=(RelativeLayout)convertView.findViewById(R.id.rl_select);
                holder.show_time=(TextView)convertView.findViewById(R.id.show_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listeners below capture this item, so they are reassigned on every call.
            // Otherwise a recycled view would act on the row it showed before.
            final ResultBeanSimple item = getItem(position);

            holder.show_time.setText(item.getCreateTime());
            final String finalVideourlaaa;
            // Backslashes in the file path become forward slashes, so "v\a.mp4" becomes "v/a.mp4".
            // The result is passed to the detail screen as videoUri.
            String videourlaaa = item.getFileUrl().replace("\\", "/");


            finalVideourlaaa = videourlaaa;


            // Tapping the thumbnail opens VideoDetailActivitySecond with the record id, the path,
            // the title, and a ShowPicVideo copy of the title, detail, description and id.
            holder.iv_video_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPicVideo bean=new ShowPicVideo();
                    bean.setTitle(item.getTitle());
                    bean.setDetail(item.getDetail());
                    bean.setDescription(item.getDescription());
                    bean.setId(""+item.getId());

                    Intent intent = new Intent(getActivity(), VideoDetailActivitySecond.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("videoUri", finalVideourlaaa);
                    intent.putExtra("bean", bean);

                    intent.putExtra("title", bean.getTitle());

                    getActivity().startActivity(intent);
                }
            });

            // Tapping the text area opens the same detail screen with the same extras as the
            // thumbnail.
            holder.liear_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShowPicVideo bean=new ShowPicVideo();
                    bean.setTitle(item.getTitle());
                    bean.setDetail(item.getDetail());
                    bean.setDescription(item.getDescription());
                    bean.setId(""+item.getId());

                    Intent intent = new Intent(getActivity(), VideoDetailActivitySecond.class);
                    intent.putExtra("id", item.getId());

                    intent.putExtra("videoUri", finalVideourlaaa);
                    intent.putExtra("bean", bean);
                    intent.putExtra("title", bean.getTitle());


                    getActivity().startActivity(intent);


                }
            });

            // The icon drawable follows the item's select flag on each bind.
            if (item.isSelect()) {
                holder.iv_select.setBackgroundResource(R.mipmap.presult_select);

            } else {
                holder.iv_select.setBackgroundResource(R.mipmap.presult_select_not);
            }


            // Toggles the item's select flag and redraws the list to swap the icon. It then posts
            // ChangeCount so subscribers can read the new getSelectCount.
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()){
                        item.setSelect(false);

                    }else{
                        item.setSelect(true);
                    }
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new ChangeCount());
                }
            });

            // isShow, which refreshState sets, decides whether the selection icon is visible.
            if (item.isShow()) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);

            }

            holder.tv_video_title.setText(item.getTitle());

            try {

                String lengthTime = item.getLengthTime();

                // Shows lengthTime up to the first ".", so "12.5" becomes "12". A value with no "."
                // is shown whole.
                int index=lengthTime.indexOf(".");

                String showDuration = index >= 0 ? lengthTime.substring(0, index) : lengthTime;

                holder.tv_time.setText(showDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The thumbnail URL is RESOURCE_BASE_URL plus the image path with its slashes made
            // forward. R.mipmap.empty is passed to ImageUtils.getDefaultDio for the display
            // options.
            String replace = item.getImageUrl().replace("\\", "/");

            ImageLoader.getInstance().displayImage(HttpUrl.RESOURCE_BASE_URL + replace, holder.iv_video_bg, ImageUtils.getDefaultDio(R.mipmap.empty));

            // Publishing asks for confirmation first. Only the positive button calls publishVideo,
            // and the negative one just closes the dialog.
            holder.iv_upload_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(getActivity())
                            .setMessage("确定要发布吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    publishVideo(item);

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .show();


                }
            });


            return convertView;
        }


        /**
         * Caches a row's child views after the first findViewById, so later binds skip the
         * lookups.
         */
        class ViewHolder {
            public ImageView iv_select;
            public ImageView iv_video_bg;
            public ImageView iv_upload_up;
            public TextView tv_video_title;
            public TextView tv_time;
            public LinearLayout liear_click;
            public RelativeLayout rl_select;
            public TextView show_time;
        }

    }


}
