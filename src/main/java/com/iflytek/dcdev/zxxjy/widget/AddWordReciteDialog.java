/*
 * Shows a title-less dialog where the user types characters to add for recitation, removes
 * punctuation and whitespace, and hands the rest to a listener as single characters joined by "&".
 * newInstance packs three JSON strings into the arguments. onCreateDialog parses them into
 * keWenTwo, words0List and selectedList and then builds the view, so the fragment needs those
 * arguments before it is shown. The context stored in onAttach is used for the dialog, the toasts
 * and the network check. setConfirmListner must be called before confirm is tapped, or the typed
 * text is never delivered.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AddWordReciteDialog extends DialogFragment implements View.OnClickListener {

    public static final String KEY_LESSON_DATA = "key_lesson_data";
    public static final String KEY_LESSON_WORDS0 = "key_lesson_words0";
    public static final String KEY_LESSON_SELECTED = "key_lesson_selected";

    private KeWenTwo keWenTwo;


    //课文中的字
    private List<WordReciteBean.Words0Bean> words0List;
    //选取的字的目录
    private List<WordReciteBean.Words0Bean> selectedList;

    private String[] wordArray;
    private List<String> strings;


    private EditText et_input_word;

    private Pattern patPunc;

    private Context mContext;
    private List<WordReciteBean.Words0Bean> tempList = new ArrayList<>();
    private List<WordReciteBean.Words0Bean> inputList = new ArrayList<>();



    private List<String> wrongList = new ArrayList<>();
    private boolean forbidInput = false;
    private boolean wordCheckedWrong = false;

    /**
     * Stores the lesson JSON, the lesson word-list JSON and the selected-word JSON under the three
     * KEY_ constants, which onCreateDialog reads back by the same keys.
     */
    public static AddWordReciteDialog newInstance(String content, String words0String, String selectedString) {
        Bundle args = new Bundle();
        args.putString(KEY_LESSON_DATA, content);
        args.putString(KEY_LESSON_WORDS0, words0String);
        args.putString(KEY_LESSON_SELECTED, selectedString);
        AddWordReciteDialog fragment = new AddWordReciteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments set by newInstance or setArguments; without them bundle is null and
        // the next call throws.
        Bundle bundle = getArguments();
        String content = bundle.getString(KEY_LESSON_DATA);
        keWenTwo = GsonUtils.jsonToObject(content, KeWenTwo.class);
        String words0 = bundle.getString(KEY_LESSON_WORDS0);
        String selected = bundle.getString(KEY_LESSON_SELECTED);
        // The anonymous TypeToken subclass captures the generic ArrayList<Words0Bean> type, so
        // Gson builds Words0Bean elements rather than maps.
        Type type = new TypeToken<ArrayList<WordReciteBean.Words0Bean>>() {
        }.getType();
        Gson gson = new Gson();
        words0List = gson.fromJson(words0, type);
        // Gson returns null for a null or empty JSON string; the empty list lets initStringArray
        // size its array from it.
        if (words0List == null) {
            words0List = new ArrayList<>();
        }

        selectedList = gson.fromJson(selected, type);

        initStringArray(words0List);


        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_word);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        String title = getResources().getString(R.string.input_word);
        // input_word is a format string whose placeholder is filled with "字"; AddWordsReciteDialog
        // fills the same resource with "词".
        title = String.format(title, "字");
        tv_title.setText(title);
        et_input_word = (EditText) dialog.findViewById(R.id.et_input_word);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return dialog;
    }

    /**
     * Copies each bean's word into wordArray and strings at the same index, so both keep
     * words0List order. The array is sized from the list before the null check, so the list must
     * already be non-null, which onCreateDialog guarantees.
     */
    private void initStringArray(List<WordReciteBean.Words0Bean> words0List) {
        wordArray = new String[words0List.size()];
        strings = new ArrayList<>();
        if (words0List == null) {
            words0List = new ArrayList<>();
        }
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
                    ToastUtils.showShort(mContext, "不能为空");
                    break;
                }

                //去除标点符号和空白字符
                String regEx = "[`~!@#$%^&*()+=|{}':;'-,\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\\t|\\r|\\n|\\r\\n|\\n\\r";
                // A single character class of ASCII and full-width punctuation, plus tab, CR and
                // LF. Ordinary spaces are not matched here and are removed by the \\s pass on the
                // following lines.
                Pattern pattern = Pattern.compile(regEx);
                content = pattern.matcher(content).replaceAll("").trim();
                content = content.replaceAll("\\s", "");
                // An input made only of punctuation or whitespace is non-empty at the first check
                // but empty here, so it gets this separate toast.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext, "不能为特殊字符");
                    break;
                }
                // Puts "&" between the characters. For example, "春眠" becomes "春&眠", and a single
                // character "春" is passed on with no separator.
                char[] chars = content.toCharArray();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < chars.length; i++) {
                    if (i != (chars.length - 1)) {
                        stringBuilder.append(chars[i] + "&");
                    } else
                        stringBuilder.append(chars[i]);
                }


                // The network is checked only after the input has passed validation, so an empty
                // input is reported before a connection problem.
                if (!NetUtils.isConnected(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.net_disconnect));
                    break;
                }

                // With no listener set, the dialog still closes and the input is dropped.
                if (confirmListner != null) {
                    confirmListner.confirm(stringBuilder.toString());
                }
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

    /**
     * Receives the cleaned input in the "&"-joined form built in onClick.
     */
    public interface ConfirmListner {
        void confirm(String content);
    }
}
