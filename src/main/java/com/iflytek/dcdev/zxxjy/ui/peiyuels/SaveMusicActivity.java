/*
 * Shows a finished music-accompanied recitation and lets the user play it or share it. onCreate
 * reads the recording URL, duration, text id, share picture and record id from the launching
 * Intent. From these and the current user's nickname it builds the share text, image URL and web
 * page URL. The play button passes the recording data on to LangSongPlayRecordActivity, and the
 * four share icons send the prepared fields to a ShareSDK platform. EventBus events reset the play
 * label or dismiss the listening dialog, and both onStop and onDestroy stop music through
 * MusicCommandUtils.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.MusicComplete;
import com.iflytek.dcdev.zxxjy.eventbean.StopProgressDialog;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MusicCommandUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SaveMusicActivity extends DCFragBaseActivity {

    /**
     * 播放配乐音频
     */
    @Bind(R.id.bt_play)
    Button bt_play;

    /**
     * Tracks whether music is playing. onStop and the MusicComplete handler set it back to false
     * and reset the button label at the same time.
     */
    boolean isPlaying = false;

    private String audioDubUrl;

    String textid = null;

    String totalTime = null;

    User currentUser;

    String sharePic = null;

    String shareid = null;

    /**
     * stopDialog dismisses this dialog and clears it. The null check there makes a repeated
     * StopProgressDialog event harmless.
     */
    Dialog listentMusicDialog = null;

    private String shareText;
    private String shareTitle = "一起读";
    private String shareurl;
    private String shareimageUrl;
    private String shareimgPath;
    /**
     * -1 means no share type is set. shareToPlatform switches it to web-page sharing once a share
     * URL exists and never resets it.
     */
    private int shareType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_music_activity);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//4.4以上对状态栏着色
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        currentUser = MyUtils.getCurrentUser(this);

        Intent intent = getIntent();
        // The share text uses the nickname when there is one: nickname X gives "X的配乐朗诵". An empty
        // or null nickname gives the plain "配乐朗诵".
        String nickName = currentUser.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            shareText = nickName + "的配乐朗诵";
        } else {
            shareText = "配乐朗诵";

        }


        audioDubUrl = intent.getStringExtra("audioDubUrl");
        totalTime = intent.getStringExtra("totalTime");
        System.out.println("audioDubUrl--:" + audioDubUrl);
        textid = intent.getStringExtra("textid");

        System.out.println("textid--:" + textid);
        bt_play.setText("播放");


        sharePic = intent.getStringExtra("sharePic");
        shareid = intent.getStringExtra("id");


        System.out.println("shareid--:" + shareid);

        System.out.println("sharePic--:" + sharePic);
        // Backslashes in the picture path become forward slashes before the path is appended to
        // the resource base URL, so a\b.jpg becomes RESOURCE_BASE_URL + "a/b.jpg".
        sharePic = sharePic.replace("\\", "/");
        shareimageUrl = HttpUrl.RESOURCE_BASE_URL + sharePic;
        System.out.println("shareimageUrl--:" + shareimageUrl);
        // The share page URL carries the record id as the dubRecitationId query parameter.
        shareurl = HttpUrl.BASE_URL + "v2/app/dub/recitation/record/share.action?dubRecitationId="
                + shareid;


        System.out.println("shareurl--:" + shareurl);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback and resets the label to "播放", so the screen does not
        // show a stale playing state on return.
        isPlaying = false;
        bt_play.setText("播放");
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicCommandUtils.stopMusic(getMyActivity());
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    private void stopDialog(StopProgressDialog entity) {
        if (listentMusicDialog != null) {
            listentMusicDialog.dismiss();
            listentMusicDialog = null;
        }

    }

    @Subscriber
    private void musicComplete(MusicComplete entity) {
        isPlaying = false;
        bt_play.setText("播放");

    }

    @OnClick({R.id.activity_back, R.id.iv_weixin, R.id.iv_qq, R.id.iv_friend, R.id.bt_play, R.id.iv_qq_zone})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_weixin:
                // WeChat and Moments are offered only when the package com.tencent.mm is
                // installed; otherwise a toast asks the user to install WeChat. QQ and QZone are
                // called without such a check.
                if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");

                } else {
                    shareToPlatform(Wechat.NAME);
                }

                break;
            case R.id.iv_qq:
                shareToPlatform(QQ.NAME);
                break;
            case R.id.iv_qq_zone:
                shareToPlatform(QZone.NAME);
                break;
            case R.id.iv_friend:
                if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort(getMyActivity(), "没有安装微信，请先安装微信");

                } else {
                    shareToPlatform(WechatMoments.NAME);
                }
                break;
            case R.id.bt_play:
                Intent intent = new Intent(getMyActivity(), LangSongPlayRecordActivity.class);
                intent.putExtra("audioDubUrl", audioDubUrl);
                intent.putExtra("totalTime", totalTime);
                intent.putExtra("textid", textid);
                startActivity(intent);
                break;

        }
    }


    // 第三方分享平台
    private void shareToPlatform(String platformName) {
        // Each share first initialises ShareSDK, then sets each parameter only when its value is
        // non-empty. The share URL is used both as the link and as the title link.
        ShareSDK.initSDK(getMyActivity());
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareTitle)) {
            sp.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareText)) {
            sp.setText(shareText);
        }
        if (!TextUtils.isEmpty(shareimgPath)) {
            sp.setImagePath(shareimgPath);
        }
        if (!TextUtils.isEmpty(shareimageUrl)) {
            sp.setImageUrl(shareimageUrl);
        }
        if (!TextUtils.isEmpty(shareurl)) {
            sp.setUrl(shareurl);
        }

        if (!TextUtils.isEmpty(shareurl)) {
            sp.setTitleUrl(shareurl);

        }
        if (!TextUtils.isEmpty(shareurl)) {
            shareType = Platform.SHARE_WEBPAGE;
        }
        if (shareType != -1) {
            sp.setShareType(shareType);
        }

        // getPlatform looks the platform up by name, such as Wechat.NAME, and share sends it the
        // parameters built above.
        Platform share = ShareSDK.getPlatform(platformName);
        share.share(sp);
    }
}
