/*
 * Shows the screen after a text-preview homework is done and lets the student leave it. onCreate
 * reads the record id from the intent, then builds the share text, image URL and link from that id
 * and the user's nickname. shareToPlatform turns those fields into ShareSDK parameters. The back
 * button and back key post RefreshStuNewWork and FinishYuXi on EventBus, viewing work posts
 * FinishPage and FinishYuXi, and going home posts only FinishYuXi, each for subscribers elsewhere
 * to act on.
 */
package com.iflytek.dcdev.zxxjy.ui.stu_text_recite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishPage;
import com.iflytek.dcdev.zxxjy.eventbean.FinishYuXi;
import com.iflytek.dcdev.zxxjy.eventbean.RefreshStuNewWork;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import org.simple.eventbus.EventBus;

public class TextReciteWorkShareActivity extends DCFragBaseActivity {
    User currentUser;
    String homeworkRecordId = null;
    int moduleType = 0;
    @Bind(R.id.tv_title)
    TextView tv_title;

    //分享
    private String shareimgPath;
    /**
     * -1 means no share type is set; shareToPlatform changes it to the webpage type once a link
     * exists.
     */
    private int shareType =-1;
    private String shareTitle = "一起读";
    private String shareText;
    private String shareimageUrl;
    private String shareurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_textcite_share_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        // -1 when the extra is missing; the value is only logged here.
        moduleType = getIntent().getIntExtra("moduleType",-1);
        System.out.println("moduleType--:"+moduleType);
        tv_title.getPaint().setFakeBoldText(true);
        currentUser = MyUtils.getCurrentUser(this);
        // If the caller passes no id this is null, and the share link built below then ends in the
        // text null.
        homeworkRecordId = getIntent().getStringExtra("id");
        System.out.println("homeworkRecordId--:"+homeworkRecordId);
        // currentUser must be non-null here or this call throws.
        String nickName = currentUser.getNickName();
        // A null or empty nickname falls back to the bare title; a nickname X gives X的课文预习.
        if(!TextUtils.isEmpty(nickName)){
            shareText = nickName+"的课文预习";
        }else {
            shareText = "课文预习";
        }
        shareimageUrl = HttpUrl.RESOURCE_BASE_URL+"resources/files/dub/recitation/share/pic/share_test.png";
        shareurl = HttpUrl.BASE_URL+"v2/app/book/preview/share.action?homeworkRecordId="+ homeworkRecordId;
    }

    @OnClick({R.id.activity_back, R.id.bt_look_work, R.id.iv_weixin, R.id.iv_qq, R.id.bt_gohome})
    void buttonClick( View v) {
        switch (v.getId()){
            case R.id.activity_back:
                exit();

                break;
            case R.id.bt_look_work:
                // Opens the student work list, then posts events for the page and the preview flow
                // before this screen finishes.
                Intent zuoyiaa = new Intent(getMyActivity(),StuNewWorkTextActivity.class);
                startActivity(zuoyiaa);
                EventBus.getDefault().post(new FinishPage());
                EventBus.getDefault().post(new FinishYuXi());
                finish();
                break;
            case R.id.bt_gohome:
                // Unlike exit, no RefreshStuNewWork event is posted here.
                EventBus.getDefault().post(new FinishYuXi());
                finish();

                break;
        }

    }
    /**
     * 功能：调用平台分享功能.
     * <p>
     * 分享功能的关键在于为分享方提供分享支持,包括对应的字段
     * 这里的关键字段包括了分享的文字,分享的缩略图,分享的链接等
     * 也包括具体的分享平台types。也就是说调用第三方分享的关键是提
     * 供字段。
     */
    private void shareToPlatform(String platform) {
        // Each field below is set only when non-empty, so a missing image path or link leaves that
        // parameter unset on ShareParams.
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

        // A non-empty link turns the share into a webpage share. Without a link, shareType keeps
        // its current value, -1 unless changed, and no type is set.
        if (!TextUtils.isEmpty(shareurl)) {
            shareType = Platform.SHARE_WEBPAGE;
        }
        if (shareType != -1) {
            sp.setShareType(shareType);
        }
        Platform share = ShareSDK.getPlatform(platform);
        share.share(sp);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that exit posts its events. Other keys return false without calling
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
            return true;
        }
        return false;
    }
    /**
     * Shared by the back button and the back key. It finishes first and then posts
     * RefreshStuNewWork and FinishYuXi.
     */
    private void exit(){
        finish();
        EventBus.getDefault().post(new RefreshStuNewWork());
        EventBus.getDefault().post(new FinishYuXi());

    }
}
