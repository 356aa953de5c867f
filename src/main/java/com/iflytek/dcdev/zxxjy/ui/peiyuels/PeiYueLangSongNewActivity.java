/*
 * Runs the start screen for a music-accompanied recitation: it keeps the chosen reading text and
 * background music, shows them, and starts the recitation only when both are set. On creation it
 * restores both choices from NSharedPreferences, where they are stored as Gson JSON under the keys
 * textTransfer and audioTransfer. While the activity lives, EventBus delivers new TextTransfer and
 * AudioTransfer choices and StartRead requests to the @Subscriber methods, which share the two
 * fields with the click handler. onStop writes the fields back, so a choice made now is shown
 * again the next time the screen opens.
 */
package com.iflytek.dcdev.zxxjy.ui.peiyuels;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.AudioTransfer;
import com.iflytek.dcdev.zxxjy.bean.TextTransfer;
import com.iflytek.dcdev.zxxjy.eventbean.StartRead;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.NSharedPreferences;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PeiYueLangSongNewActivity extends DCFragBaseActivity {

    /**
     * 选择朗读文本
     */
    @Bind(R.id.tv_showtext)
    TextView tv_showtext;

    /**
     * 选择背景音乐
     */
    @Bind(R.id.tv_showaudio_text)
    TextView tv_showaudio_text;

    /**
     * 配乐朗诵标题
     */
    @Bind(R.id.tv_langsong_title)
    TextView tv_langsong_title;

    @Bind(R.id.tv_bold_wenben)
    TextView tv_bold_wenben;

    @Bind(R.id.tv_bold_music)
    TextView tv_bold_music;

    /**
     * The chosen reading text. It stays null until one is restored from preferences or arrives as
     * an event, and startLangSong will not proceed while it is null.
     */
    private TextTransfer textTransfer = null;

    //当前选择的背景音乐
    private AudioTransfer audioTransfer = null;

    NSharedPreferences sharedPre;

    /**
     * One Gson instance serves both the restore in onCreate and the save in onStop, so the stored
     * JSON goes out and comes back through the same mapping.
     */
    Gson useGson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peiyuelangsong_one_new);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上对状态栏着色
            MyUtils.addStatusBarView(this);
        }
        // Binding must come after setContentView, because the views are looked up in the layout it
        // inflates. The setFakeBoldText calls and the restore below depend on these fields.
        ButterKnife.bind(this);

        //注册
        EventBus.getDefault().register(this);

        sharedPre = NSharedPreferences.getInstance(getMyActivity());
        // An empty default marks a choice that was never saved. The isEmpty checks below then
        // leave the field null and keep the label's layout text.
        String textTransferContent = sharedPre.get("textTransfer", "");
        String audioTransferContent = sharedPre.get("audioTransfer", "");

        //用粗体
        tv_langsong_title.getPaint().setFakeBoldText(true);
        tv_bold_wenben.getPaint().setFakeBoldText(true);
        tv_bold_music.getPaint().setFakeBoldText(true);

        if (!TextUtils.isEmpty(textTransferContent)) {
            textTransfer = useGson.fromJson(textTransferContent, TextTransfer.class);
            System.out.println(textTransfer);
            tv_showtext.setTextColor(Color.parseColor("#f48320"));
            tv_showtext.setText("当前选择: " + textTransfer.getTextContent());
        }
        if (!TextUtils.isEmpty(audioTransferContent)) {
            audioTransfer = useGson.fromJson(audioTransferContent, AudioTransfer.class);
            System.out.println(audioTransfer);
            tv_showaudio_text.setTextColor(Color.parseColor("#a3cc37"));
            tv_showaudio_text.setText("当前选择: " + audioTransfer.getAudioContent());
        }

    }

    @Subscriber
    private void ReceiveText(TextTransfer entity) {
        textTransfer = entity;
        tv_showtext.setTextColor(Color.parseColor("#f48320"));
        tv_showtext.setText("当前选择: " + entity.getTextContent());
        System.out.println(textTransfer);
    }

    @Subscriber
    private void startLangSong(StartRead entity) {
        startLangSong();
    }

    @Subscriber
    private void ReceiveAudio(AudioTransfer entity) {
        audioTransfer = entity;
        tv_showaudio_text.setTextColor(Color.parseColor("#a3cc37"));
        tv_showaudio_text.setText("当前选择: " + entity.getAudioContent());
        System.out.println(audioTransfer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only non-null choices are written, so a stored value is kept when nothing was chosen in
        // this session. Nothing here removes a key.
        if (textTransfer != null) {
            String content = useGson.toJson(textTransfer);
            sharedPre.update("textTransfer", content);
        }
        if (audioTransfer != null) {
            String content = useGson.toJson(audioTransfer);
            sharedPre.update("audioTransfer", content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.activity_back, R.id.tv_lishi_langsong, R.id.rl_ls_clickone, R.id.rl_ls_clicktwo, R.id.rl_start_langsong, R.id.iv_read_wenben, R.id.iv_read_music})
    void buttonClick(View view) {
        // rl_ls_clickone and iv_read_wenben both open the text picker, and rl_ls_clicktwo and
        // iv_read_music both open the music picker. Nothing here reads an activity result; choices
        // reach this screen only through the event subscribers.
        switch (view.getId()) {
            case R.id.activity_back://返回键
                finish();
                break;
            case R.id.tv_lishi_langsong://历史配乐朗诵
                System.out.println("tv_lishi_langsong");
                startActivity(LiShiLangSongActivity.class);
                break;
            case R.id.rl_ls_clickone://选择朗读文本
                System.out.println("rl_ls_clickone");
                startActivity(WenBenLangSongActivity.class);
                break;
            case R.id.rl_ls_clicktwo:
                startActivity(BGMusicActivity.class);
                break;
            case R.id.rl_start_langsong://开始配乐朗诵
                startLangSong();
                break;
            case R.id.iv_read_wenben:
                startActivity(WenBenLangSongActivity.class);
                break;
            case R.id.iv_read_music:
                startActivity(BGMusicActivity.class);
                break;

        }
    }

    //开始配乐朗诵,判断是否已经选择背景音乐和朗读文本
    private void startLangSong() {
        // Text is checked before music, so with neither chosen the user sees only the prompt to
        // choose a reading text. With both set, the text id, the music id and the music name are
        // passed as the extras textid, audioid and muicname.
        if (textTransfer == null) {
            ToastUtils.showShort(getMyActivity(), "请选择朗读文本");
        } else if (audioTransfer == null) {
            ToastUtils.showShort(getMyActivity(), "请选择背景音乐");
        } else {
            Intent intent = new Intent(getMyActivity(), LangSongZhongThirdActivity.class);
            intent.putExtra("textid", textTransfer.getTextId());
            intent.putExtra("audioid", audioTransfer.getAudioId());
            intent.putExtra("muicname", audioTransfer.getAudioContent());
            startActivity(intent);
        }
    }


}
