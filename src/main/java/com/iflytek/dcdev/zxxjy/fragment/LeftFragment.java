/*
 * A side panel that shows the signed-in user's avatar and nickname and links to the avatar screen,
 * profile, settings and logout. onCreateView binds the views, reads the current user through
 * MyUtils and resolves the avatar URL. refreshHead repeats that work whenever a RefreshHead event
 * arrives on EventBus. Logout blanks the stored user, starts a background server logout, saves the
 * blanked user, signs out of Weibo and Tencent, and asks MainActivity to redraw. newInstance hands
 * out one shared static instance.
 */
package com.iflytek.dcdev.zxxjy.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.MainActivity;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.CloseQiPaoOne;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshHead;
import com.iflytek.dcdev.zxxjy.ui.ImageActivity;
import com.iflytek.dcdev.zxxjy.ui.MySettingActivity;
import com.iflytek.dcdev.zxxjy.ui.MyZiLiaoDataActivity;
import com.iflytek.dcdev.zxxjy.utils.ImageUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LeftFragment extends Fragment {

    /**
     * Holds the single instance for the life of the process, so every caller of newInstance gets
     * the same fragment object.
     */
    private static LeftFragment frag;
    @Bind(R.id.tv_u_name)
    TextView tv_u_name;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    User currentUser;
    String headu = "http://media.example/resources/files/userPhoto/sample/uploadimg.jpg";

    /**
     * synchronized makes the null check and the creation one step, so two threads cannot each
     * create a fragment; after the first call the cached one is returned.
     */
    public static synchronized LeftFragment newInstance() {
        if (frag == null) {
            frag = new LeftFragment();
        }
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView leftfrag");
        View view = inflater.inflate(R.layout.left_frag, container, false);
        ButterKnife.bind(this, view);
        // Assumes getCurrentUser returns a non-null User; the next line would throw otherwise.
        currentUser = MyUtils.getCurrentUser(getActivity());
        String nickname = currentUser.getNickName();
        String img = currentUser.getHeadImageUrl();

        tv_u_name.getPaint().setFakeBoldText(true);// 设置中等字体
        // Stays null when the user has no image URL, so displayImage gets a null URI and the
        // loader options from getDefaultDio decide what is shown.
        String useheadImage = null;
        if (img != null) {
            // QQ and Weibo avatars are already absolute URLs and are used unchanged.
            if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://tva4.sinaimg.cn")) {//qq weibo
                useheadImage = img;
            } else if (img.startsWith("cycore")) {// "cycore|url" form
                try {
                    String[] array = img.split("\\|");
                    useheadImage = array[1];
                    System.out.println("cy useheadImage-:" + useheadImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other value is treated as a relative path: "u/1.jpg" becomes
                // RESOURCE_BASE_URL + "u/1.jpg".
                useheadImage = HttpUrl.RESOURCE_BASE_URL + img;
            }
        }
        ImageLoader.getInstance().displayImage(useheadImage, iv_head, ImageUtils.getDefaultDio());
        // An empty nickname leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(nickname)) {
            tv_u_name.setText(nickname);
        }
        return view;
    }

    /**
     * Called by EventBus when a RefreshHead event is posted; it re-reads the user instead of using
     * the currentUser field, so it picks up changes saved since the view was created.
     */
    @Subscriber
    private void refreshHead(RefreshHead entity) {
        // An event that arrives while no view exists is dropped; the next onCreateView reads the
        // user again anyway.
        if (iv_head == null || tv_u_name == null) {
            return;
        }
        User currentUser = MyUtils.getCurrentUser(getActivity());
        String img = currentUser.getHeadImageUrl();
        System.out.println("left fragment img--:" + img);
        String useheadImage = null;
        if (img != null) {
            if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://tva4.sinaimg.cn")) {//qq weibo
                useheadImage = img;
            } else if (img.startsWith("cycore")) {// "cycore|url" form
                try {
                    String[] array = img.split("\\|");
                    useheadImage = array[1];
                    System.out.println("cy useheadImage-:" + useheadImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                useheadImage = HttpUrl.RESOURCE_BASE_URL + img;
            }
        }
        ImageLoader.getInstance().displayImage(useheadImage, iv_head, ImageUtils.getDefaultDio());
        // Unlike onCreateView, this sets the nickname even when it is empty, so a blank name
        // clears the label.
        tv_u_name.setText(currentUser.getNickName());

    }


    /**
     * Each of the four ids is dispatched by the switch on v.getId(); an id with no case does
     * nothing.
     */
    @OnClick({R.id.iv_head, R.id.ll_mydeziliao, R.id.ll_shezhi, R.id.tv_logout})
    void buttonMyClick(View v) {

        switch (v.getId()) {
            case R.id.iv_head:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ImageActivity.class);
                getActivity().startActivity(intent2);
                break;

            case R.id.ll_mydeziliao:
                Intent intent = new Intent(getActivity(), MyZiLiaoDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shezhi:
                Intent intent3 = new Intent(getActivity(), MySettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_logout:
                // Only the confirm button acts; the cancel listener is empty, so cancelling just
                // closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定要退出登录吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Fetches a fresh copy of the user and clears the login fields on
                                // it in memory; nothing is stored until the update call below.
                                User userFist = MyUtils.getCurrentUser(getActivity());
                                userFist.setTelePhone("");
                                userFist.setUserId("");
                                userFist.setUserPassword("");
                                userFist.setLoginName("");
                                userFist.setNickName("");
                                userFist.setQqLogin(false);
                                userFist.setWeiboLogin(false);
                                userFist.setWeiboToken("");
                                userFist.setHeadImageUrl("");
                                userFist.setRole("3");

                                // Started before the fields are saved: it reads the signed-in
                                // user's userId and token before they are blanked.
                                LoginOut();

                                // Removes the Weibo access token the SDK keeps, so the next Weibo
                                // login needs fresh authorisation.
                                AccessTokenKeeper.clear(getActivity().getApplicationContext());
                                Gson gson = new Gson();
                                String userString = gson.toJson(userFist);
                                // Overwrites the saved user JSON under this key with the blanked
                                // copy, which ends the local session.
                                NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_zxx_dvdev", userString);
                                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
                                mTencent.logout(getActivity());
                                // The cast assumes the host activity is MainActivity; any other
                                // host would throw ClassCastException here.
                                MainActivity main = (MainActivity) getActivity();
                                main.refreshUI();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
                break;
        }
    }


    /**
     * Tells the server about the logout on a ServiceUtils pool thread, because postSync blocks
     * until the reply arrives. It sends userId, token and the device UUID as macCode. Only a reply
     * whose msgCode is 0 posts CloseQiPaoOne; any other code, a missing code or a failure posts
     * nothing.
     */
    private void LoginOut() {
        // Read here on the calling thread and captured as final by the Runnable.
        final User currentUser = MyUtils.getCurrentUser(getActivity());
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_out);
                System.out.println("userid-:" + currentUser.getUserId());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("token", currentUser.getToken());
                String collectUUID = MyUtils.getCollectUUID(getActivity());
                params.addBodyParameter("macCode", collectUUID);
                try {
                    String result = x.http().postSync(params, String.class);
                    System.out.println("logoout result" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without msgCode yields -1, which counts as failure.
                    int code = jsonObject.optInt("msgCode", -1);
                    if (code == 0) {
                        EventBus.getDefault().post(new CloseQiPaoOne());
                    }
                } catch (Throwable throwable) {
                    System.out.println("cause throwable ");
                }

            }
        });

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
        // Nulls the bound views, so the RefreshHead handler skips its work between here and a new
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters only here, so events still reach refreshHead while the view is gone, and the
        // null check there handles that case.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
