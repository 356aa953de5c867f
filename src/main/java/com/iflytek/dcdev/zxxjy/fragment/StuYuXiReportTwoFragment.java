/*
 * Shows a student's error words, with duplicates removed, in a grid with pinyin, and opens a
 * dialog with three status icons when a word is tapped. The word list arrives through
 * newInstance's argument bundle and is read back in onCreate. onCreateView deduplicates it into
 * sUseList, which both the grid adapter and the click listener index, so grid positions match list
 * positions. statusMap turns a word's error type into the three flags that pick the dialog icons.
 * ButterKnife binds the grid in onCreateView and unbinds it in onDestroyView.
 */
package com.iflytek.dcdev.zxxjy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.User;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class StuYuXiReportTwoFragment extends Fragment {
    ArrayList<StuErrorWord> sList;
    @Bind(R.id.my_grid1)
    GridView my_grid1;
    ArrayList<StuErrorWord> sUseList = new ArrayList<StuErrorWord>();
    GridErrorAdatper gAdapter;
    User currentUser;
    LayoutInflater inflatermm;
    /**
     * Maps an error type to three comma-separated flags, one per dialog icon; flag n is bit n of
     * the type counting from the lowest, so 6 (binary 110) gives "0,1,1".
     */
    HashMap<Integer, String> statusMap = new HashMap<Integer, String>();
    private int allPage = 0;

    /**
     * Stores the list under the key "grListaaa", which onCreate reads back, so the key must match
     * in both places.
     */
    public static synchronized StuYuXiReportTwoFragment newInstance(
            ArrayList<StuErrorWord> sList) {
        StuYuXiReportTwoFragment frag = new StuYuXiReportTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("grListaaa", sList);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("StuYuXiReportTwoFragment--- onAttach ");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; a fragment created any other way has no
        // arguments, and getArguments returns null here.
        sList = (ArrayList<StuErrorWord>) getArguments().getSerializable(
                "grListaaa");
        EventBus.getDefault().register(this);
    }

    /**
     * Loaded in onCreateView and shared by the grid cells and the word dialog, so both rely on
     * that load having run.
     */
    Typeface typeface = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("StuYuXiReportTwoFragment--- onCreateView ");
        View view = inflater.inflate(R.layout.stu_yuxi_pingce_report2,
                container, false);
        // Fills my_grid1 through the generated binder; this must happen before the grid is used
        // below.
        ButterKnife.bind(this, view);
        typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/simhei.ttf");
        // Kept so the click listener can inflate the dialog layout later.
        inflatermm = inflater;
        // Repeated runs overwrite the same six keys, so the map does not grow when the view is
        // recreated.
        statusMap.put(1, "1,0,0");
        statusMap.put(2, "0,1,0");
        statusMap.put(3, "1,1,0");
        statusMap.put(4, "0,0,1");
        statusMap.put(5, "1,0,1");
        statusMap.put(6, "0,1,1");
        currentUser = MyUtils.getCurrentUser(getActivity());
        ArrayList<StuErrorWord> hashaa = removeDuplicateWithOrderVo(sList);
        // onCreateView runs again each time the view is recreated while sUseList is kept. Each run
        // refills it with the deduplicated words.
        sUseList.clear();
        sUseList.addAll(hashaa);
        for (StuErrorWord s : sUseList) {
            System.out.println("frag word-:" + s.getWord());
        }
        // The adapter keeps a reference to sUseList itself, so a position passed to the listener
        // below indexes the same list the grid shows.
        gAdapter = new GridErrorAdatper(sUseList, getActivity());
        my_grid1.setAdapter(gAdapter);
        my_grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int postion, long l) {
                StuErrorWord stuErrorWord = sUseList.get(postion);
                String word = stuErrorWord.getWord();
                System.out.println("word--:" + word);
                // Inflated with no parent because the dialog receives it through setContentView.
                View viewmm = inflatermm.inflate(R.layout.dialog_error_fenxi,
                        null);
                Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                mDialog.setContentView(viewmm);
                TextView tv_pingyin = (TextView) mDialog
                        .findViewById(R.id.tv_pingyin);
                TextView tv_word = (TextView) mDialog.findViewById(R.id.tv_word);
                ImageView iv_statue1 = (ImageView) mDialog
                        .findViewById(R.id.iv_statue1);
                ImageView iv_statue2 = (ImageView) mDialog
                        .findViewById(R.id.iv_statue2);
                ImageView iv_statue3 = (ImageView) mDialog
                        .findViewById(R.id.iv_statue3);
                tv_pingyin.setTypeface(typeface);
                tv_pingyin.setText(stuErrorWord.getPinyin());
                tv_word.setText(stuErrorWord.getWord());
                int errorType = stuErrorWord.getErrorType();
                // Only types 1 to 6 have an entry, and the three flags are read in order for
                // iv_statue1, 2 and 3; a flag of "1" selects cuowu_icon, any other value
                // zhengque_icon. For type 5, "1,0,1" puts cuowu_icon on the first and third images
                // and zhengque_icon on the second.
                String mmmm = statusMap.get(errorType);
                String[] split = mmmm.split(",");
                String state1 = split[0];
                String state2 = split[1];
                String state3 = split[2];
                if ("1".equals(state1)) {
                    iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                if ("1".equals(state2)) {
                    iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                if ("1".equals(state3)) {
                    iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
                } else {
                    iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
                }
                mDialog.show();
            }
        });
        return view;
    }

    /**
     * Each cell shows a word's pinyin in the fragment's typeface, plus the word's text.
     */
    private class GridErrorAdatper extends BaseAdapter {
        private ArrayList<StuErrorWord> mList;
        private Context context;

        public GridErrorAdatper(ArrayList<StuErrorWord> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        class ViewHolder {
            public TextView tv_pingyin;
            public TextView tv_text;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public StuErrorWord getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, matching the position the click listener uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell already carries its ViewHolder in its tag, so the findViewById
            // lookups run only once per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.stu_yuxi_error_grid_item, parent, false);
                holder = new ViewHolder();
                holder.tv_pingyin = (TextView) convertView
                        .findViewById(R.id.tv_pingyin);
                holder.tv_text = (TextView) convertView
                        .findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StuErrorWord bean = mList.get(position);
            // Set on every bind, because a recycled cell may have shown any earlier position.
            holder.tv_pingyin.setTypeface(typeface);
            holder.tv_pingyin.setText(bean.getPinyin());
            holder.tv_text.setText(bean.getWord());
            return convertView;
        }
    }

    /**
     * The HashSet judges duplicates by StuErrorWord's equals and hashCode; for example, [A, B, A,
     * C] yields [A, B, C].
     */
    public ArrayList<StuErrorWord> removeDuplicateWithOrderVo(
            ArrayList<StuErrorWord> list) {
        // Keep only the first occurrence of each element, preserving order
        Set<StuErrorWord> set = new HashSet<StuErrorWord>();
        ArrayList<StuErrorWord> newList = new ArrayList<StuErrorWord>();
        for (Iterator<StuErrorWord> iter = list.iterator(); iter.hasNext(); ) {
            StuErrorWord element = iter.next();
            if (set.add(element))
                newList.add(element);
        }

        // Returns a list distinct from the argument; the input list is never changed.
        ArrayList<StuErrorWord> returnList = new ArrayList<StuErrorWord>();
        returnList.addAll(newList);
        return returnList;
    }


    /**
     * onStart, onResume and onStop only log; onDestroyView and onDestroy are the ones that release
     * anything.
     */
    @Override
    public void onStart() {
        super.onStart();
        System.out.println("StuYuXiReportTwoFragment--- onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("StuYuXiReportTwoFragment--- onResume ");

    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("StuYuXiReportTwoFragment--- onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("StuYuXiReportTwoFragment--- onDestroyView ");
        // Nulls my_grid1 through the binder's unbind, since the view is gone while the fragment
        // and its lists live on until onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        System.out.println("StuYuXiReportTwoFragment--- onDestroy ");

        // Balances the EventBus registrations made in onAttach and onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
