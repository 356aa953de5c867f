/*
 * Dialog for adding words rather than single characters; its flow matches AddWordReciteDialog. The
 * user types words separated by commas. Punctuation other than commas is stripped, and both ASCII
 * and full-width commas become "&" before the string goes to the listener. onCreateDialog parses
 * keWenTwo and words0List from the newInstance arguments and builds the view. It uses the context
 * stored in onAttach, and the listener from setConfirmListner must be set before confirm is
 * tapped.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddWordsReciteDialog extends DialogFragment implements View.OnClickListener {

    public static final String KEY_LESSON_DATA = "key_lesson_data";
    public static final String KEY_LESSON_WORDS0 = "key_lesson_words0";
    public static final String KEY_LESSON_SELECTED = "key_lesson_selected";

    private KeWenTwo keWenTwo;
    private List<WordReciteBean.Words0Bean> words0List;
    private String[] wordArray;
    private List<String> strings;


    private EditText et_input_word;

    private Pattern patPunc;

    private Context mContext;

    /**
     * Uses the same three argument keys as AddWordReciteDialog, so callers build both dialogs the
     * same way.
     */
    public static AddWordsReciteDialog newInstance(String content, String words0String, String selectedString) {
        Bundle args = new Bundle();
        args.putString(KEY_LESSON_DATA, content);
        args.putString(KEY_LESSON_WORDS0, words0String);
        args.putString(KEY_LESSON_SELECTED, selectedString);
        AddWordsReciteDialog fragment = new AddWordsReciteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String content = bundle.getString(KEY_LESSON_DATA);
        keWenTwo = GsonUtils.jsonToObject(content, KeWenTwo.class);
        String words0 = bundle.getString(KEY_LESSON_WORDS0);
        String selected = bundle.getString(KEY_LESSON_SELECTED);
        Type type = new TypeToken<ArrayList<WordReciteBean.Words0Bean>>() {
        }.getType();
        Gson gson = new Gson();
        // A null or empty JSON string yields null from Gson, replaced by an empty list so
        // initStringArray can size its array.
        words0List = gson.fromJson(words0, type);
        if (words0List == null) {
            words0List = new ArrayList<>();
        }

        initStringArray(words0List);


        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_words);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        String title = getResources().getString(R.string.input_word);
        title = String.format(title, "词");
        tv_title.setText(title);
        String hint = getResources().getString(R.string.input_hint_word);
        hint = String.format(hint, "字之间");
        et_input_word = (EditText) dialog.findViewById(R.id.et_input_word);
        // The hint shows two words separated by a full-width comma, which is the separator onClick
        // turns into "&".
        et_input_word.setHint("例如：老师，学生");
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return dialog;
    }

    /**
     * Fills wordArray and strings with each bean's word in list order. It relies on onCreateDialog
     * having replaced a null list.
     */
    private void initStringArray(List<WordReciteBean.Words0Bean> words0List) {
        wordArray = new String[words0List.size()];
        strings = new ArrayList<>();

        for (int i = 0; i < words0List.size(); i++) {
            strings.add(i, words0List.get(i).getWord());
            wordArray[i] = words0List.get(i).getWord();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String content = et_input_word.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext, "请至少添加一个词");
                    break;
                }
                // Unlike the pattern in AddWordReciteDialog, this class contains neither ',' nor
                // '，', so commas survive cleaning and can serve as word separators.
                String regEx = "[`|~!@#$%^&*()+=|{}':;\\[\\].<>/?~！@#￥%…&*（）——+|{}【】‘；：”“’。、？]|\\t|\\r|\\n|\\r\\n|\\n\\r";
                Pattern pattern = Pattern.compile(regEx);
                content = pattern.matcher(content).replaceAll("").trim();
                content = content.replaceAll("\\s", "");
                // Here the network check comes before the empty-after-cleaning check, so an
                // all-punctuation input while offline gets the network toast.
                if (!NetUtils.isConnected(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.net_disconnect));
                    break;
                }

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext, "不能为特殊字符");
                    break;
                }
                //将中英文逗号替换为&
                content = content.replaceAll(",", "&");
                // For example, "老师，学生" becomes "老师&学生". Adjacent commas give an empty item, as in
                // "a&&b".
                content = content.replaceAll("，", "&");
                // With no listener set, the dialog is dismissed without delivering anything.
                if (confirmListner != null)
                    confirmListner.confirm(content);

                dismiss();

                break;

            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private ConfirmListner confirmListner;

    public void setConfirmListner(ConfirmListner confirmListner) {
        this.confirmListner = confirmListner;
    }

    public interface ConfirmListner {
        void confirm(String content);
    }
}
