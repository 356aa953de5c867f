/*
 * Second step of a teacher's word-reading assignment: it shows the chosen lesson and lets the
 * teacher collect short items (characters, in a GridView) and longer words (in a RecyclerView),
 * then hands both to PublishWordReciteActivity. onCreate parses the lesson JSON from the intent
 * and loads a local HTML page into a WebView; once that page finishes, initLessonData fetches the
 * lesson's keywords from the server. Every list of items that reaches the screen first passes
 * through wordToPinYin or wordsToPinYin, which run each item's phonetic text through the page's
 * JavaScript sumn function and append the items after a fixed delay. Text typed in the add dialogs
 * is checked by requestOneWordCheck or requestWordsCheck, which warn about rejected or rare
 * entries and feed accepted items into that same path. A FinishTeacherPublish event on the
 * EventBus closes the screen.
 */
package com.iflytek.dcdev.zxxjy.ui.teacher_word_recite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.google.gson.Gson;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.adapter.WordReciteAdapter;
import com.iflytek.dcdev.zxxjy.adapter.WordsReciteAdapter;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.constant.HttpUrl;
import com.iflytek.dcdev.zxxjy.eventbean.FinishTeacherPublish;
import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.taskframework.DCTaskMonitorCallBack;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;
import com.iflytek.dcdev.zxxjy.teacherbean.WordRecite;
import com.iflytek.dcdev.zxxjy.teacherbean.WordRecite0;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.usecallback.AlertDialogCallBack;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;
import com.iflytek.dcdev.zxxjy.widget.AddWordReciteDialog;
import com.iflytek.dcdev.zxxjy.widget.AddWordsReciteDialog;
import com.iflytek.dcdev.zxxjy.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the two selection lists that goToNext merges, oneWordList in gv_word and wordsList in
 * rv_words. words0 and words1 keep every candidate the server returned, so the add dialogs can
 * offer them.
 */
public class ArrangeWordReciteActivity extends DCFragBaseActivity implements AdapterView.OnItemClickListener, WordsReciteAdapter.ItemClickListener {


    @Bind(R.id.activity_webview)
    WebView webView;
    @Bind(R.id.tv_show_kewen)
    TextView tv_show_kewen;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.gv_word)
    GridView gv_word;
    @Bind(R.id.rv_words)
    RecyclerView rv_words;
    @Bind(R.id.bt_next)
    Button bt_next;

    private WordReciteAdapter oneWordAdapter;
    private WordsReciteAdapter rvAdapter;
    /**
     * Short items chosen so far. The same list object is held by oneWordAdapter, so items are
     * appended and the adapter notified rather than the list being replaced.
     */
    private List<WordReciteBean.Words0Bean> oneWordList;
    /**
     * Long items chosen so far, shared with rvAdapter and read by the span lookup in
     * initWordsAdapter.
     */
    private List<WordReciteBean.Words0Bean> wordsList;

    private User currentUser;

    /**
     * Grade id from the intent, forwarded unchanged to the next screen.
     */
    private String teacher_gradeId;
    /**
     * Raw lesson JSON from the intent. It is parsed into keWenTwo and also passed unchanged to
     * both add dialogs and to PublishWordReciteActivity.
     */
    private String content;

    /**
     * 翻译短单词
     */
    private Dialog dialog;

    /**
     * 翻译长单词
     */
    private Dialog wordsDialog;


    /**
     * 所有短单词
     */
    private List<WordReciteBean.Words0Bean> words0;

    /**
     * 所有长单词
     */
    private List<WordReciteBean.Words0Bean> words1;

    /**
     * 课文信息类
     */
    private KeWenTwo keWenTwo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_arrange_word_recite);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MyUtils.addStatusBarView(ArrangeWordReciteActivity.this);
        }
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so finishSelf can receive events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);

        currentUser = MyUtils.getCurrentUser(this);
        Intent intent = getIntent();
        teacher_gradeId = intent.getStringExtra("teacher_gradeId");
        content = intent.getStringExtra("content");

        Gson gson = new Gson();
        // The content extra must be KeWenTwo JSON. Gson returns null for a null or empty string,
        // which would leave keWenTwo null for the lines below.
        keWenTwo = gson.fromJson(content, KeWenTwo.class);

        // For a lesson with index 3 this reads "第3课" (lesson 3), followed by four spaces and the
        // title.
        tv_show_kewen.setText("第" + keWenTwo.getIndex() + "课    " + keWenTwo.getTitle());
        // Title marks this screen as step 2 of 3 of arranging word reading.
        tv_title.setText("布置字词朗读（2/3）");

        // Two separate loading dialogs let the short-word and long-word conversions each show and
        // close their own, since both can run at the same time.
        dialog = MyUtils.createDialog4(getMyActivity(), getString(R.string.loading));
        wordsDialog = MyUtils.createDialog4(getMyActivity(), getString(R.string.loading));

        // Stays up until wordToPinYin has added the first short words, or until initLessonData
        // reports a failure or an empty list.
        dialog.show();

        // ButterKnife.bind must already have run, because each of these init methods uses the
        // bound views.
        initWebView();
        initWordAdapter();
        initWordsAdapter();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // Alpha 0 makes the WebView background fully transparent.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/ll.html");
        webView.addJavascriptInterface(new JsInterface(), "obj");
        // Keyword loading waits for onPageFinished because the pinyin steps call the page's sumn
        // function, which only exists once ll.html has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initLessonData(keWenTwo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWordsAdapter() {
        wordsList = new ArrayList<>();
        // Rows are 9 spans wide and getColumn gives 3 or 5 per item, so a row holds three short
        // words (3+3+3) or one long and one short (5+3).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 9);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an empty wordsList every position gets span 0; otherwise the width comes
                // from the item's word length.
                return MyUtils.isListEmpty(wordsList) ? 0 : getColumn(position);
            }
        });
        rv_words.setLayoutManager(gridLayoutManager);
        rv_words.addItemDecoration(new SpaceItemDecoration(20));
        rvAdapter = new WordsReciteAdapter(this, wordsList);
        rvAdapter.setItemClickListener(this);
        rv_words.setAdapter(rvAdapter);

        // Gives rv_words the same icon and "please add content" prompt as the grid while it has no
        // items.
        TViewUtil.EmptyViewBuilder instance = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        instance.setShowIcon(true)
                .setShowText(true)
                .setIconDrawable(getResources().getDrawable(R.drawable.wushuju_bg))
                .setEmptyText(getString(R.string.please_add_content))
                .bindView(rv_words);
    }

    /**
     * 返回单词选中颜色占几列，根据字数长短区分
     *
     * @param position
     * @return
     */
    private int getColumn(int position) {
        // Traced through the nested conditions, the result is 5 when the word has more than two
        // characters and 3 otherwise. For example a two-character word spans 3 of the 9 columns
        // and a four-character word spans 5.
        WordReciteBean.Words0Bean words0Bean = wordsList.get(position);
        return words0Bean.getWord().length() > 2 ? words0Bean.getWord().length() <= 2 && words0Bean.getWord().length() > 3 ? words0Bean.getWord().length() <= 3 && words0Bean.getWord().length() > 4 ? 9 : 6 : 5 : 3;
    }

    private void initWordAdapter() {
        oneWordList = new ArrayList<>();
        oneWordAdapter = new WordReciteAdapter(this, oneWordList);
        gv_word.setAdapter(oneWordAdapter);

        TViewUtil.EmptyViewBuilder instance = TViewUtil.EmptyViewBuilder.getInstance(getMyActivity());
        instance.setShowIcon(true).setShowText(true).setIconDrawable(getResources().getDrawable(R.drawable.wushuju_bg)).setEmptyText(getString(R.string.please_add_content));
        // The grid gets the same empty icon and prompt, applied through TEmptyView.init and
        // TViewUtil.setEmptyView rather than bindView.
        TEmptyView.init(instance);
        TViewUtil.setEmptyView(gv_word);
        gv_word.setOnItemClickListener(this);
    }


    /**
     * Single handler for the four clickable views, chosen by view id.
     */
    @OnClick({R.id.activity_back, R.id.bt_next, R.id.tv_add_word, R.id.tv_add_words})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                // Moving on needs at least one item in either list; with both empty only a toast
                // appears ("add at least one character or word").
                if (MyUtils.isListEmpty(oneWordList) && MyUtils.isListEmpty(wordsList)) {
                    ToastUtils.showShort(this, "请至少添加一个字或词");
                } else {
                    goToNext();
                }

                break;
            case R.id.tv_add_word:
                // The dialog receives the lesson JSON, every short candidate from the server and
                // the current selection, each as JSON. words0 stays null until initLessonData has
                // succeeded.
                final String words0String = GsonUtils.objectToJson(words0);
                final String selectedString = GsonUtils.objectToJson(oneWordList);
                final AddWordReciteDialog addWordReciteDialog = AddWordReciteDialog.newInstance(content, words0String, selectedString);
                addWordReciteDialog.show(getSupportFragmentManager(), "word");
                // The listener is set right after show. Confirmed text goes to the server check,
                // not straight into the list.
                addWordReciteDialog.setConfirmListner(new AddWordReciteDialog.ConfirmListner() {
                    @Override
                    public void confirm(String content) {
                        requestOneWordCheck(content);
                    }
                });
                break;
            case R.id.tv_add_words:
                // Same flow as the add-word case, but with the long candidates and wordsList, and
                // the confirmed text goes to requestWordsCheck.
                final String words1String = GsonUtils.objectToJson(words1);
                final String selected = GsonUtils.objectToJson(wordsList);
                final AddWordsReciteDialog addWordsReciteDialog = AddWordsReciteDialog.newInstance(content, words1String, selected);
                addWordsReciteDialog.show(getSupportFragmentManager(), "words");
                addWordsReciteDialog.setConfirmListner(new AddWordsReciteDialog.ConfirmListner() {
                    @Override
                    public void confirm(String contnet) {
                        requestWordsCheck(contnet);
                    }
                });
                break;
            default:
                break;
        }
    }

    /***
     * 跳转布置朗读页面、
     *
     */
    private void goToNext() {
        final Intent intent = new Intent(ArrangeWordReciteActivity.this, PublishWordReciteActivity.class);
        // Short items come first, then long ones, each in on-screen order. Two characters and one
        // word give a three-element JSON array.
        List<WordReciteBean.Words0Bean> allList = new ArrayList<>();
        if (!MyUtils.isListEmpty(oneWordList)) {
            allList.addAll(oneWordList);
        }
        if (!MyUtils.isListEmpty(wordsList)) {
            allList.addAll(wordsList);
        }
        String allData = GsonUtils.objectToJson(allList);
        intent.putExtra("key_all_data", allData);
        intent.putExtra("key_lesson_info", content);
        intent.putExtra("key_teacher_gradeid", teacher_gradeId);
        startActivity(intent);
    }

    /**
     * 加载课时
     *
     * @param keWenTwo
     */
    private void initLessonData(final KeWenTwo keWenTwo) {
        // The callback parses the response and starts both pinyin conversions; failures close the
        // loading dialog and show a toast.
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                // All parsing and view work is posted to the UI thread because it touches dialogs,
                // adapters and the WebView.
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            Log.i("result", result);

                            WordRecite wordRecite = GsonUtils.jsonToObject(result, WordRecite.class);
                            // The WordRecite envelope holds a code and a data string; code 0 means
                            // success, and data is itself JSON parsed into WordReciteBean.
                            if (wordRecite != null && wordRecite.getMsgCode() == 0) {
                                WordReciteBean wordReciteBean = GsonUtils.jsonToObject(wordRecite.getData(), WordReciteBean.class);
                                words0 = wordReciteBean.getWords0();
                                // An absent list becomes an empty one, so the add dialog always
                                // has a list to serialize and wordToPinYin takes its empty branch,
                                // which closes the loading dialog.
                                if (words0 == null) {
                                    words0 = new ArrayList<>();
                                }
                                wordToPinYin(words0);

                                // Both conversions start in the same pass, each with its own
                                // loading dialog.
                                words1 = wordReciteBean.getWords1();
                                if (words1 == null) {
                                    words1 = new ArrayList<>();
                                }
                                wordsToPinYin(words1);
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // A null envelope shows "request failed"; otherwise the server's
                                // own message is shown.
                                ToastUtils.showLong(getMyActivity(), wordRecite == null ? "请求失败" : wordRecite.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.request_failed));
                    }
                });
            }
        };
        // The Callable runs under the task monitor; postSync blocks that thread until the response
        // arrives.
        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The body carries the login token, the device code, the user id and the lesson's
                // passage id.
                RequestParams params = MyUtils.buildParams(HttpUrl.teacher_get_article_keywords);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("passageId", keWenTwo.getId());
                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    // Any Throwable from the synchronous post is wrapped in an Exception so it
                    // surfaces as a task failure.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * 点击短词，选中
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the grid adapter's selection changes; oneWordList itself is untouched.
        oneWordAdapter.setSelected(position);
    }


    /**
     * 删除长词
     *
     * @param position
     */
    @Override
    public void deleteClick(int position) {
        // position indexes wordsList directly. notifyDataSetChanged redraws every item, so later
        // items shift into place and their span sizes are looked up again.
        wordsList.remove(position);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * 点击长词，选中
     *
     * @param view
     * @param position
     */
    @Override
    public void itemClick(View view, int position) {
        rvAdapter.setselected(position);
    }

    /**
     * Closes this screen whenever a FinishTeacherPublish event is posted on the default bus.
     */
    @Subscriber
    public void finishSelf(FinishTeacherPublish entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 转义后放入 JS 单引号字符串
     */
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped; in the reverse order the backslash
        // added before a quote would itself be doubled. For example a'b becomes a\'b. A null value
        // becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 短词转拼音
     */
    private void wordToPinYin(final List<WordReciteBean.Words0Bean> list) {
        // An empty list only closes the loading dialog; nothing is added.
        if (MyUtils.isListEmpty(list)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            // evaluateJavascript returns at once. Each callback later overwrites its bean's
            // phonetic in place with the converted text.
            for (final WordReciteBean.Words0Bean bean : list) {
                final String pin = bean.getPhonetic();
                webView.evaluateJavascript("sumn('" + escapeJsString(pin) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The returned value has its square brackets removed and is split on
                        // commas. Each piece is Unicode-converted and stripped of double quotes,
                        // then all pieces are joined with no separator, so ["x","y"] becomes xy.
                        String[] split = value.replaceAll("[\\[\\]]", "").split(",");
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < split.length; i++) {
                            String result = MyUtils.convertUnicode(split[i]).replace("\"", "");
                            sb.append(result);
                        }
                        bean.setPhonetic(sb.toString());
                    }
                });
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // A background thread waits 1200 ms and then, on the UI thread, appends the whole list
            // and closes the dialog. The beans appended are the same objects the callbacks
            // rewrite.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1200);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Items are appended, not merged; requestOneWordCheck filters out
                            // items already selected before calling this.
                            oneWordList.addAll(list);
                            oneWordAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * 长词转拼音
     *
     * @param list
     */
    private void wordsToPinYin(final List<WordReciteBean.Words0Bean> list) {
        if (MyUtils.isListEmpty(list)) {
            if (wordsDialog.isShowing()) {
                wordsDialog.dismiss();
            }
        } else {
            // The dialog is shown before the JavaScript calls start and checked again after them.
            if (!wordsDialog.isShowing()) {
                wordsDialog.show();
            }
            for (final WordReciteBean.Words0Bean bean : list) {
                final String pin = bean.getPhonetic();
                webView.evaluateJavascript("sumn('" + escapeJsString(pin) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String[] split = value.replaceAll("[\\[\\]]", "").split(",");
                        int length = split.length;
                        // Pieces are joined in pairs, and any odd piece is added after the loop.
                        // With 5 pieces, count is 2, so pieces (0,1) and (2,3) are joined, then
                        // piece 4. All five end up concatenated in order.
                        int count = length / 2;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            String result = "";
                            for (int j = i * 2; j < i * 2 + 2; j++) {
                                if (j == i * 2) {
                                    result = MyUtils.convertUnicode(split[j]).replace("\"", "");
                                } else {
                                    result += MyUtils.convertUnicode(split[j]).replace("\"", "");
                                }
                            }
                            sb.append(result);
                        }
                        if (length % 2 != 0) {
                            String result = "";
                            for (int m = count * 2; m < length; m++) {
                                if (m == count * 2) {
                                    result = MyUtils.convertUnicode(split[m]).replace("\"", "");
                                } else {
                                    result += MyUtils.convertUnicode(split[m]).replace("\"", "");
                                }
                            }
                            sb.append(result);
                        }
                        bean.setPhonetic(sb.toString());
                    }
                });
            }
            if (!wordsDialog.isShowing()) {
                wordsDialog.show();
            }
            // Same fixed 1200 ms wait as wordToPinYin, but here the dialog closes before the items
            // are appended and rv_words refreshed.
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1200);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wordsDialog.dismiss();
                            wordsList.addAll(list);
                            rvAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    public class JsInterface {

        @JavascriptInterface
        public void showToast(String toast) {

        }

        @JavascriptInterface
        public void onSum(int value) {

        }

    }

    /**
     * 检验短词
     *
     * @param content
     */
    private void requestOneWordCheck(final String content) {
        // Sends the confirmed text for a server check as short items. Accepted items go through
        // wordToPinYin, after an alert whenever any entry was rejected or has no pinyin.
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            // A response that does not parse does nothing. A nonzero code shows
                            // "service error, please try again later".
                            WordRecite0 wordRecite0 = GsonUtils.jsonToObject(result, WordRecite0.class);
                            if (wordRecite0 != null) {
                                if (wordRecite0.getMsgCode() != 0) {
                                    ToastUtils.showShort(getMyActivity(), "服务异常，请稍候重试");
                                } else {
                                    WordRecite0.DataBean dataBean = wordRecite0.getData();
                                    // From the tip texts below: words0 are accepted characters,
                                    // words3 are characters the library has no pinyin for, and
                                    // words2 are plain strings not found in the lesson.
                                    List<WordReciteBean.Words0Bean> beanList = dataBean.getWords0();
                                    List<String> listShort = dataBean.getWords2();
                                    List<WordReciteBean.Words0Bean> listLong = dataBean.getWords3();
                                    String tips = "";
                                    List<WordReciteBean.Words0Bean> cacheList = new ArrayList<>();
                                    // contains uses Words0Bean.equals, so an item already selected
                                    // or already queued in cacheList is skipped.
                                    for (int i = 0; beanList != null && i < beanList.size(); i++) {
                                        WordReciteBean.Words0Bean bean = beanList.get(i);
                                        if (!oneWordList.contains(bean)) {
                                            if (!cacheList.contains(bean)) {
                                                cacheList.add(bean);
                                            }
                                        }
                                    }
                                    //属于生僻字的部分
                                    StringBuilder sb_one = null;
                                    if (!MyUtils.isListEmpty(listLong)) {
                                        sb_one = new StringBuilder();
                                        for (int i = 0; i < listLong.size(); i++) {
                                            // Rare characters are still queued for adding, only
                                            // without pinyin, and are also named in the tip.
                                            WordReciteBean.Words0Bean bean = listLong.get(i);
                                            if (!oneWordList.contains(bean)) {
                                                if (!cacheList.contains(bean)) {
                                                    cacheList.add(bean);
                                                }
                                            }
                                            // Items are joined with a full-width comma and no
                                            // trailing separator, so A, B, C gives A，B，C, which is
                                            // then wrapped in double quotes.
                                            if (i != listLong.size() - 1) {
                                                sb_one.append(bean.getWord()).append("，");
                                            } else {
                                                sb_one.append(bean.getWord());
                                            }
                                        }
                                    }
                                    if (sb_one != null) {
                                        String sh__one = sb_one.toString();
                                        sh__one = "\"" + sh__one + "\"";
                                        tips += sh__one + "为字库中未收录的生僻字，暂无拼音显示\n";
                                    }
                                    //文章中不包含的部分
                                    StringBuilder sb_two = null;
                                    // Strings from words2 are only named in the tip ("not in the
                                    // article, cannot be added"); they are never added.
                                    if (!MyUtils.isListEmpty(listShort)) {
                                        sb_two = new StringBuilder();
                                        for (int i = 0; i < listShort.size(); i++) {
                                            if (i != listShort.size() - 1) {
                                                sb_two.append(listShort.get(i)).append("，");
                                            } else {
                                                sb_two.append(listShort.get(i));
                                            }
                                        }
                                    }
                                    if (sb_two != null) {
                                        String sh_two = sb_two.toString();
                                        sh_two = "\"" + sh_two + "\"";
                                        tips += sh_two + "为文章中不包含的字，不能添加";
                                    }

                                    // When there is any tip, the items are added only from the
                                    // alert's onConfirm; with no tip they are added at once.
                                    if (!TextUtils.isEmpty(tips)) {
                                        final List<WordReciteBean.Words0Bean> finalCacheList = cacheList;
                                        MyUtils.createAlertDialog(getMyActivity(), tips, new AlertDialogCallBack() {

                                            @Override
                                            public void onConfirm() {
                                                wordToPinYin(finalCacheList);
                                            }
                                        }).show();
                                    } else {
                                        wordToPinYin(cacheList);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure only shows a toast; no lists change.
                        ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.request_words_failed));
                    }
                });
            }
        };

        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Same endpoint as requestWordsCheck; wordType 0 marks a short-item check, and
                // hanzi carries the teacher's confirmed text.
                RequestParams params = MyUtils.buildParams(HttpUrl.teachet_check_recite_words);
                params.addBodyParameter("token", MyUtils.getCurrentUser(getMyActivity()).getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", MyUtils.getCurrentUser(getMyActivity()).getUserId());
                params.addBodyParameter("passageId", keWenTwo.getId());
                params.addBodyParameter("hanzi", content);
                params.addBodyParameter("wordType", "0");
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
     * 检验长词
     *
     * @param content
     */
    private void requestWordsCheck(final String content) {

        // Long-word counterpart of requestOneWordCheck. It reads accepted words from words1, and
        // its tips speak of words rather than characters.
        DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(result)) {
                            WordRecite0 wordRecite0 = GsonUtils.jsonToObject(result, WordRecite0.class);
                            if (wordRecite0 != null) {
                                if (wordRecite0.getMsgCode() != 0) {
                                    ToastUtils.showShort(getMyActivity(), "服务异常，请稍候重试");
                                } else {
                                    WordRecite0.DataBean dataBean = wordRecite0.getData();
                                    List<WordReciteBean.Words0Bean> beanList = dataBean.getWords1();
                                    List<String> listShort = dataBean.getWords2();
                                    List<WordReciteBean.Words0Bean> listLong = dataBean.getWords3();

                                    List<WordReciteBean.Words0Bean> cacheList = new ArrayList<>();

                                    if (!MyUtils.isListEmpty(beanList)) {
                                        for (int i = 0; i < beanList.size(); i++) {
                                            WordReciteBean.Words0Bean bean = beanList.get(i);
                                            // Words already in wordsList are skipped. Duplicates
                                            // within the response itself are all kept.
                                            if (!wordsList.contains(bean)) {
                                                cacheList.add(bean);
                                            }
                                        }
                                    }

                                    String tips = "";
                                    //属于生僻字的部分
                                    StringBuilder sb_one = null;
                                    if (!MyUtils.isListEmpty(listLong)) {
                                        sb_one = new StringBuilder();
                                        for (int i = 0; i < listLong.size(); i++) {
                                            WordReciteBean.Words0Bean bean = listLong.get(i);
                                            if (!oneWordList.contains(bean)) {
                                                cacheList.add(bean);
                                            }
                                            if (i != listLong.size() - 1) {
                                                sb_one.append(bean.getWord()).append("，");
                                            } else {
                                                sb_one.append(bean.getWord());
                                            }
                                        }
                                    }
                                    if (sb_one != null) {
                                        String sh__one = sb_one.toString();
                                        sh__one = "\"" + sh__one + "\"";
                                        // Tip says these words are not in the word library and
                                        // have no pinyin shown.
                                        tips += sh__one + "为词库中未收录的词语，暂无拼音显示\n";
                                    }

                                    //文章中不包含的部分
                                    StringBuilder sb_two = null;
                                    if (!MyUtils.isListEmpty(listShort)) {
                                        sb_two = new StringBuilder();
                                        for (int i = 0; i < listShort.size(); i++) {
                                            if (i != listShort.size() - 1) {
                                                sb_two.append(listShort.get(i)).append("，");
                                            } else {
                                                sb_two.append(listShort.get(i));
                                            }
                                        }
                                    }
                                    if (sb_two != null) {
                                        String sh_two = sb_two.toString();
                                        sh_two = "\"" + sh_two + "\"";
                                        tips += sh_two + "为文章中不包含的词，不能添加";
                                    }
                                    // As in the short path, a tip makes adding wait for the
                                    // alert's onConfirm.
                                    if (!TextUtils.isEmpty(tips)) {
                                        final List<WordReciteBean.Words0Bean> finalCacheList = cacheList;
                                        MyUtils.createAlertDialog(getMyActivity(), tips, new AlertDialogCallBack() {


                                            @Override
                                            public void onConfirm() {
                                                wordsToPinYin(finalCacheList);
                                            }
                                        }).show();
                                    } else {
                                        wordsToPinYin(cacheList);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.request_words_failed));
                    }
                });

            }
        };

        callBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.teachet_check_recite_words);
                params.addBodyParameter("token", MyUtils.getCurrentUser(getMyActivity()).getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", MyUtils.getCurrentUser(getMyActivity()).getUserId());
                params.addBodyParameter("passageId", keWenTwo.getId());
                params.addBodyParameter("hanzi", content);
                // wordType 1 marks a long-word check on the same endpoint.
                params.addBodyParameter("wordType", "1");
                try {
                    String result = x.http().postSync(params, String.class);
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }


}
