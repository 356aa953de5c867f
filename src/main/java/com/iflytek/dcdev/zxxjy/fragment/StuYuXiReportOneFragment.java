/*
 * Shows a reading report: a bold title plus the passage text rendered as colored HTML in a
 * WebView. newInstance packs the passage, per-character codes (ecList), paragraph HTML (htmlList)
 * and other lists into arguments; onCreate unpacks them and trims the passage, and onCreateView
 * builds the HTML. Type 0 renders the whole passage into webtab1 with line breaks and indents.
 * Type 1 hides webtab1 and renders into webtab2, aligning each paragraph left, center or right as
 * its source HTML did. In both, each character that is neither in CheckMap's list nor a digit
 * takes the next ecList code, which picks its color.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.utils.CheckMap;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class StuYuXiReportOneFragment extends Fragment {

    /**
     * Passage text after onCreate removes '&nbsp;' and its last character.
     */
    String content;

    ArrayList<String> loudulist;
    ArrayList<DuanLuo> htmlList;
    /**
     * One code per colorable character of content, in order; 7, 0 or any other value selects the
     * color in onCreateView.
     */
    ArrayList<Integer> ecList;
    ArrayList<String> errorlist;
    /**
     * 0 renders into webtab1, 1 into webtab2 paragraph by paragraph; any other value shows only
     * the title.
     */
    int type;
    String title;
    private int allPage = 0;
    LayoutInflater inflatermm;
    User currentUser;
    @Bind(R.id.webtab1)
    WebView webtab1;
    @Bind(R.id.webtab2)
    WebView webtab2;
    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;

    /**
     * Inline style fragments, each with and without a space after the colon, searched for in each
     * paragraph's HTML to detect its alignment.
     */
    public static final String styleCenter = "text-align: center;";
    public static final String styleCenter2 = "text-align:center;";
    public static final String styleRight = "text-align: right;";
    public static final String styleRight2 = "text-align:right;";
    /**
     * One alignment code per htmlList entry, in the same order: 0 left, 1 center, 2 right.
     */
    ArrayList<Integer> textStyleRecordList = new ArrayList<Integer>();

    /**
     * Lists go in as Serializable under the keys onCreate reads back ('htmllist' for htmlList);
     * ecList and content must be non-null, since onCreate uses them directly.
     */
    public static synchronized StuYuXiReportOneFragment newInstance(int type, String title, String content, ArrayList<String> errorlist, ArrayList<String> loudulist, ArrayList<DuanLuo> htmlList, ArrayList<Integer> ecList) {

        StuYuXiReportOneFragment frag = new StuYuXiReportOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("errorlist", errorlist);
        bundle.putSerializable("loudulist", loudulist);
        bundle.putSerializable("htmllist", htmlList);
        bundle.putSerializable("ecList", ecList);
        bundle.putString("content", content);
        bundle.putInt("type", type);
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("StuYuXiReportOneFragment--- " + "onAttach ");
        EventBus.getDefault().register(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        errorlist = (ArrayList<String>) bundle.getSerializable("errorlist");
        loudulist = (ArrayList<String>) bundle.getSerializable("loudulist");
        htmlList = (ArrayList<DuanLuo>) bundle.getSerializable("htmllist");
        ecList = (ArrayList<Integer>) bundle.getSerializable("ecList");
        System.out.println("ec fragment--:" + ecList.size());
        content = bundle.getString("content");


        // '&nbsp;' entities are dropped first and then the final character is cut off, so
        // "a&nbsp;b." becomes "ab"; content must keep at least one character after the replace, or
        // substring throws.
        content = content.replace("&nbsp;", "");
        content = content.substring(0, content.length() - 1);

        System.out.println("content-:" + content);
        title = bundle.getString("title");
        type = bundle.getInt("type");
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("StuYuXiReportOneFragment--- " + "onCreateView ");
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_report1, container, false);
        // Views must be bound before the title and WebViews are used below; onDestroyView unbinds
        // them.
        ButterKnife.bind(this, view);
        inflatermm = inflater;


        // Bold comes from the paint's fake-bold flag rather than from a typeface.
        tv_biaoti.getPaint().setFakeBoldText(true);
        tv_biaoti.setText(title);
        currentUser = MyUtils.getCurrentUser(getActivity());

        if (type == 0) {

            StringBuilder mainBuild = new StringBuilder();
            // Page background, font size and line height, prepended to the HTML loaded into
            // webtab1.
            String CSS_STYLE = "<style>* {background-color:#f8f5ec;} p {font-size:18px;line-height:36px; }</style>";
            char[] chars = content.toCharArray();

            // Characters in this list or in the digit list get the #7e6b5a color and never consume
            // an ecList entry.
            ArrayList<Character> checkList = CheckMap.getCheckList();
            ArrayList<Character> checkList2 = (new ArrayList<Character>());
            checkList2.add('0');
            checkList2.add('1');
            checkList2.add('2');
            checkList2.add('3');
            checkList2.add('4');
            checkList2.add('5');
            checkList2.add('6');
            checkList2.add('7');
            checkList2.add('8');
            checkList2.add('9');


            // Index into ecList; it advances only when a character takes a code, so codes line up
            // with colorable characters, not with positions in content.
            int currentPosition = 0;
            for (int i = 0; i < chars.length; i++) {

                char content = chars[i];

                // For example, with ',' in the check list and ecList [0, 7, 3], "ab,c" gives a in
                // #7e6b5a (code 0), b in #b3afab (7), ',' in #7e6b5a without using a code, and c
                // in #f66b60 (3).
                if (checkList.contains(content) || checkList2.contains(content)) {

                    //首先标点符号
                    if (content != '\n' && content != ' ') {
                        String colorContent = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                        mainBuild.append(colorContent);
                    } else if (checkList2.contains(content)) {
                        String colorContent = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                        mainBuild.append(colorContent);
                    } else if (content == ' ') {
                        mainBuild.append(content);
                    } else if (content == '\n') {
                        // Each newline becomes a line break followed by the same six-space indent
                        // that opens the paragraph.
                        mainBuild.append("</br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    }
                } else {
                    try {
                        // When ecList runs out, get throws, the catch logs it, and the character
                        // is left out of the output.
                        int wordType = ecList.get(currentPosition);
                        switch (wordType) {
                            case 7:
                                String colorContent = "<span style=\"color:#b3afab\">" + content + "</span>";
                                mainBuild.append(colorContent);
                                currentPosition++;
                                break;
                            case 0:
                                String colorContent2 = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                                mainBuild.append(colorContent2);
                                currentPosition++;
                                break;
                            default:
                                //错词桔色显示
                                String colorContent3 = "<span style=\"color:#f66b60\">" + content + "</span>";
                                mainBuild.append(colorContent3);
                                currentPosition++;


                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            // The whole passage goes into a single paragraph that begins with six non-breaking
            // spaces.
            String lastUse = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + mainBuild.toString() + "</p>";

            // Loaded with an empty base URL as utf-8 HTML, with the CSS block placed before the
            // paragraph.
            webtab1.loadDataWithBaseURL("", CSS_STYLE + lastUse, "text/html", "utf-8", null);
        } else if (type == 1) {

            // Type 1 uses only webtab2; when htmlList is empty nothing is loaded into it.
            webtab1.setVisibility(View.GONE);

            if (htmlList.size() > 0) {

                for (DuanLuo bean : htmlList) {

                    String originalData = bean.getContent();
                    // Center is checked before right, so a paragraph that holds both style strings
                    // counts as centered.
                    if (originalData.contains(styleCenter) || originalData.contains(styleCenter2)) {
                        textStyleRecordList.add(1);
                    } else if (originalData.contains(styleRight) || originalData.contains(styleRight2)) {
                        textStyleRecordList.add(2);
                    } else {
                        System.out.println("styleLeft");
                        textStyleRecordList.add(0);
                    }
                }

                System.out.println("style size-:" + textStyleRecordList.size());

                StringBuilder mainBuild = new StringBuilder();
                String CSS_STYLE = "<style>* {background-color:#f8f5ec;} p {font-size:18px;line-height:36px; }</style>";
                char[] chars = content.toCharArray();
                System.out.println("=======================");
                ArrayList<Character> checkList = CheckMap.getCheckList();
                ArrayList<Character> checkList2 = (new ArrayList<Character>());
                checkList2.add('0');
                checkList2.add('1');
                checkList2.add('2');
                checkList2.add('3');
                checkList2.add('4');
                checkList2.add('5');
                checkList2.add('6');
                checkList2.add('7');
                checkList2.add('8');
                checkList2.add('9');


                // Same coloring as type 0, except that newlines are kept as '\n' so the result can
                // be split into paragraphs below.
                int currentPosition = 0;
                for (int i = 0; i < chars.length; i++) {

                    char content = chars[i];

                    if (checkList.contains(content) || checkList2.contains(content)) {
                        //首先标点符号
                        if (content != '\n' && content != ' ') {
                            String colorContent = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                            mainBuild.append(colorContent);
                        } else if (checkList2.contains(content)) {
                            String colorContent = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                            mainBuild.append(colorContent);
                        } else if (content == ' ') {
                            mainBuild.append(content);
                        } else if (content == '\n') {
                            mainBuild.append("\n");
                        }
                    } else {
                        try {
                            int wordType = ecList.get(currentPosition);
                            switch (wordType) {
                                case 7:
                                    String colorContent = "<span style=\"color:#b3afab\">" + content + "</span>";
                                    mainBuild.append(colorContent);
                                    currentPosition++;
                                    break;
                                case 0:
                                    String colorContent2 = "<span style=\"color:#7e6b5a\">" + content + "</span>";
                                    mainBuild.append(colorContent2);
                                    currentPosition++;
                                    break;
                                default:
                                    //错词桔色显示
                                    String colorContent3 = "<span style=\"color:#f66b60\">" + content + "</span>";
                                    mainBuild.append(colorContent3);
                                    currentPosition++;
                                    break;
                            }
                        } catch (Exception e) {
                            System.out.println("EcList exception exception");
                            e.printStackTrace();
                        }
                    }
                }


                String useContent = mainBuild.toString();
                // Splitting on '\n' and skipping empty pieces turns runs of newlines into one
                // break; "ab\n\ncd" gives two paragraphs, the spans for ab and for cd.
                String[] split = useContent.split("\n");
                ArrayList<String> useShowList = new ArrayList<>();

                for(String s:split){
                    if(!TextUtils.isEmpty(s)){
                        useShowList.add(s);
                    }
                }


                StringBuilder mainBuildTwo = new StringBuilder();
                // The x-th non-empty paragraph takes the x-th alignment code; with more paragraphs
                // than htmlList entries, get throws and each extra paragraph is skipped.
                for (int x = 0; x < useShowList.size(); x++) {

                    try {
                    int recordt = textStyleRecordList.get(x);
                    switch (recordt) {
                        case 0:
                            // Left paragraphs get the six-space indent; centered and right ones
                            // get an inline text-align style and no indent.
                            String useContent3 = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + useShowList.get(x) + "</p>";
                            mainBuildTwo.append(useContent3);
                            break;
                        case 1:
                            useContent = "<p style=\"text-align: center;\">" + useShowList.get(x) + "</p>";
                            mainBuildTwo.append(useContent);
                            break;
                        case 2:
                            useContent = "<p style=\"text-align: right;\">" + useShowList.get(x) + "</p>";
                            mainBuildTwo.append(useContent);
                            break;
                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                webtab2.loadDataWithBaseURL("", CSS_STYLE + mainBuildTwo.toString(), "text/html", "utf-8", null);
            }
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        System.out.println("StuYuXiReportOneFragment--- " + "onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("StuYuXiReportOneFragment--- " + "onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("StuYuXiReportOneFragment--- " + "onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("StuYuXiReportOneFragment--- " + "onDestroyView ");
        // Clears the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("StuYuXiReportOneFragment--- " + "onDestroy ");
        // Unregisters from the default EventBus before the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
