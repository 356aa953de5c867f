/*
 * Shows a fixed four-paragraph text twice: once as a single string in tv_text, and once split into
 * one-character views. onCreate sets the layout, binds the fields, and then turns each paragraph
 * string into a list with one entry per char. Each entry is inflated into its own orange TextView
 * and added, in order, to one of four WarpLinearLayout containers, one container per paragraph.
 * The bound fields are only usable after ButterKnife.bind runs, so every view work in onCreate
 * comes after it.
 */
package com.iflytek.dcdev.zxxjy;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.framework.DCFragBaseActivity;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;
import com.iflytek.dcdev.zxxjy.widget.WarpLinearLayout;

import java.util.ArrayList;

public class TestSpannableActivity extends DCFragBaseActivity {
    @Bind(R.id.tv_text)
    TextView tv_text;

    @Bind(R.id.warpLinearLayout)
    WarpLinearLayout warpLinearLayout;
    @Bind(R.id.warpLinearLayout2)
    WarpLinearLayout warpLinearLayout2;
    @Bind(R.id.warpLinearLayout3)
    WarpLinearLayout warpLinearLayout3;
    @Bind(R.id.warpLinearLayout4)
    WarpLinearLayout warpLinearLayout4;


    String content = "我家门口,\n有一个小树";
    ArrayList<String> useSelfList = new ArrayList<String>();
    ArrayList<String> useSelfList2 = new ArrayList<String>();
    ArrayList<String> useSelfList3 = new ArrayList<String>();
    ArrayList<String> useSelfList4 = new ArrayList<String>();
    LayoutInflater inflater;
    /**
     * Eight spaces put in front of each paragraph act as a first-line indent, and each space also
     * becomes its own view in the per-character layouts.
     */
    String kongge = "        ";
    String str1 = kongge + "菜园里，冬瓜躺在地上，茄子挂在枝上。";
    String str2 = kongge + "屋檐下，燕子妈妈对小燕子说：“你到菜园去，看看冬瓜和茄子有什么不一样？”小燕子去了，回来说：“妈妈，妈妈，冬瓜大，茄子小！";
    String str3 = kongge + "燕子妈妈说：“你说得对。你能不能再去看看，还有什么不一样？”小燕子又去了，回来说：“妈妈，妈妈，冬瓜是绿的，茄子是紫的！";
    String str4 = kongge + "燕子妈妈点点头，说：“很好，可是你能不能再去仔细看看，他们还有什么不一样？”小燕子又去了，回来高兴地说：“妈妈，妈妈，我发现冬瓜的皮上有细毛，茄子的柄上有小刺！”燕子妈妈笑了，说：“你一次比一次有进步！”";
    /**
     * The paragraphs are joined with newlines, so tv_text shows four separate lines.
     */
    String exam = str1 + "\n" + str2 + "\n" + str3 + "\n" + str4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testspannble);
        // The status bar view is added only on API 19 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        tv_text.setText(exam);
        // Splitting works per UTF-16 char, so str1 (8 spaces plus 18 characters, punctuation
        // included) gives 26 entries. A character outside the BMP would be split into two separate
        // entries.
        char[] chars = str1.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            useSelfList.add(String.valueOf(chars[i]));
        }
        char[] chars2 = str2.toCharArray();
        for (int i = 0; i < chars2.length; i++) {
            useSelfList2.add(String.valueOf(chars2[i]));
        }
        char[] chars3 = str3.toCharArray();
        for (int i = 0; i < chars3.length; i++) {
            useSelfList3.add(String.valueOf(chars3[i]));
        }
        char[] chars4 = str4.toCharArray();
        for (int i = 0; i < chars4.length; i++) {
            useSelfList4.add(String.valueOf(chars4[i]));
        }
        for (String str : useSelfList) {
            // Passing null as the parent means the root's layout_ attributes are not applied, and
            // addView gives the child default layout params.
            View view = inflater.inflate(
                    R.layout.test_inflater_text, null);
            TextView textview = (TextView) view
                    .findViewById(R.id.tv_text);
            textview.setText(str);
            textview.setTextColor(getResources().getColor(
                    R.color.new_orange));
            // The views are added in character order, so their order inside the container follows
            // the text.
            warpLinearLayout.addView(view);

        }
        // The next three loops repeat the same steps for paragraphs two to four, and each
        // paragraph goes into its own container.
        for (String str : useSelfList2) {
            View view = inflater.inflate(
                    R.layout.test_inflater_text, null);
            TextView textview = (TextView) view
                    .findViewById(R.id.tv_text);
            textview.setText(str);
            textview.setTextColor(getResources().getColor(
                    R.color.new_orange));
            warpLinearLayout2.addView(view);

        }
        for (String str : useSelfList3) {
            View view = inflater.inflate(
                    R.layout.test_inflater_text, null);
            TextView textview = (TextView) view
                    .findViewById(R.id.tv_text);
            textview.setText(str);
            textview.setTextColor(getResources().getColor(
                    R.color.new_orange));
            warpLinearLayout3.addView(view);

        }
        for (String str : useSelfList4) {
            View view = inflater.inflate(
                    R.layout.test_inflater_text, null);
            TextView textview = (TextView) view
                    .findViewById(R.id.tv_text);
            textview.setText(str);
            textview.setTextColor(getResources().getColor(
                    R.color.new_orange));
            warpLinearLayout4.addView(view);

        }

    }

}
