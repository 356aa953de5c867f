/*
 * Binds a student's history of recitation homework into list rows, and each row can hold two
 * practice blocks: the first block, and a second block used only when a work has both character
 * data and word data. getView decides the block layout from which of the two lists is empty. It
 * then maps the completion status string to text, colour and icon for each block, fills in the
 * deadline, attaches click callbacks and splits the creation time into year, month and day views.
 * Row views are recycled through a ViewHolder kept in the view tag, so every field a bind can
 * change has to be set again on each bind.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.List;

public class StuHistoryReciteWorkAdapter extends BaseAdapter {
    private Context context;
    private List<StuWordReciteWork> list;
    /**
     * Optional, and read only when a click happens, so it may be set after rows are bound; while
     * it is null, clicks do nothing.
     */
    private WorkClickListener workClickListener;

    public StuHistoryReciteWorkAdapter(Context context, List<StuWordReciteWork> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public StuWordReciteWork getItem(int i) {
        // Returns null only when the list itself is null; getView reads the list directly and does
        // not go through this method.
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only when no recycled view is offered; the
        // lookups are cached in the holder, which is stored as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_wordrecite_history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_riqi1 = (TextView) view.findViewById(R.id.tv_riqi1);
            viewHolder.tv_riqi2 = (TextView) view.findViewById(R.id.tv_riqi2);
            viewHolder.tv_riqi3 = (TextView) view.findViewById(R.id.tv_riqi3);
            viewHolder.iv_teacher_zan = (ImageView) view.findViewById(R.id.iv_teacher_zan);
            viewHolder.tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
            viewHolder.tv_show_status = (TextView) view.findViewById(R.id.tv_show_status);
            viewHolder.iv_image_status = (ImageView) view.findViewById(R.id.iv_image_status);
            viewHolder.tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
            viewHolder.ll_second = view.findViewById(R.id.ll_second);
            viewHolder.ll_first = view.findViewById(R.id.ll_first);
            viewHolder.iv_two_teacher_zan = (ImageView) view.findViewById(R.id.iv_two_teacher_zan);
            viewHolder.tv_two_text1 = (TextView) view.findViewById(R.id.tv_two_text1);
            viewHolder.tv_two_show_status = (TextView) view.findViewById(R.id.tv_two_show_status);
            viewHolder.iv_two_image_status = (ImageView) view.findViewById(R.id.iv_two_image_status);
            viewHolder.tv_two_text3 = (TextView) view.findViewById(R.id.tv_two_text3);
            // Captured right after inflation, before any bind can turn the text red, so these keep
            // the layout's own colours for later restores.
            viewHolder.statusColors = viewHolder.tv_show_status.getTextColors();
            viewHolder.twoStatusColors = viewHolder.tv_two_show_status.getTextColors();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StuWordReciteWork bean = list.get(i);

        List<WordReciteBean.Words0Bean> oneWordData = bean.getOneWordData();   //  第一项数据

        List<WordReciteBean.Words0Bean> wordsData = bean.getWordsData();  //  第二项数据

        // isShow is true only when both lists have data, and it decides whether the second block
        // is filled, shown and made clickable.
        boolean isShow = false;
        if (MyUtils.isListEmpty(oneWordData)) {  //   字为空，词布置了
            isShow = false;
            viewHolder.ll_second.setVisibility(View.INVISIBLE);
            viewHolder.tv_text1.setText(bean.getTitle() + " 词练习");
        }

        // When both lists are empty, both checks run and this one runs last, so the row reads as
        // character practice with the second block hidden.
        if (MyUtils.isListEmpty(wordsData)) {  // 词为空，字布置了
            viewHolder.ll_second.setVisibility(View.INVISIBLE);
            isShow = false;
            viewHolder.tv_text1.setText(bean.getTitle() + " 字练习");
        }

        // Both are assigned here, so the first block is character practice and the second block is
        // word practice.
        if (!MyUtils.isListEmpty(oneWordData) && !MyUtils.isListEmpty(wordsData)) {   //   字词都布置
            viewHolder.tv_text1.setText(bean.getTitle() + " 字练习");

            viewHolder.tv_two_text1.setText(bean.getTitle() + " 词练习");
            viewHolder.ll_second.setVisibility(View.VISIBLE);
            isShow = true;
        }


        String completeStatus = bean.getCompleteStatus();
        // A completed status resets the text colour to the layout's colour, so a recycled row does
        // not keep red text from an earlier incomplete status.
        if (TextUtils.equals(completeStatus, "2")) {  // 全部完成
            viewHolder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
            viewHolder.tv_show_status.setTextColor(viewHolder.statusColors);
            viewHolder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
            if (isShow) {   //   字词都布置
                viewHolder.tv_two_show_status.setText(context.getResources().getString(R.string.has_complete));
                viewHolder.tv_two_show_status.setTextColor(viewHolder.twoStatusColors);
                viewHolder.iv_two_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
            }
        } else if (TextUtils.equals(completeStatus, "10")) {     //   字完成，词没完成

            // Status "10" marks the first block done and the second not done; the second block is
            // updated even when isShow is false, where it stays hidden.
            viewHolder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
            viewHolder.tv_show_status.setTextColor(viewHolder.statusColors);
            viewHolder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);

            viewHolder.tv_two_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
            viewHolder.tv_two_show_status.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.iv_two_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
        } else if (TextUtils.equals(completeStatus, "20")) {     //  词完成，字没完成

            // Status "20" is the mirror case: the second block is done and the first is not.
            viewHolder.tv_two_show_status.setText(context.getResources().getString(R.string.has_complete));
            viewHolder.tv_two_show_status.setTextColor(viewHolder.twoStatusColors);
            viewHolder.iv_two_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
            viewHolder.tv_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
            viewHolder.tv_show_status.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.iv_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
        } else if (TextUtils.equals(completeStatus, "0") || TextUtils.equals(completeStatus, "1")) {   //   词和字都没完成

            // Statuses "0" and "1" both mean neither part is done. Any other status string changes
            // no status view, so a recycled row keeps its earlier status.
            if (isShow) {    //  词字都布置
                viewHolder.tv_two_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
                viewHolder.tv_two_show_status.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.iv_two_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
            }
            viewHolder.tv_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
            viewHolder.tv_show_status.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.iv_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
        }

        // The deadline string is shown as given after a fixed prefix, and the second block repeats
        // it only when it is shown.
        viewHolder.tv_text3.setText("截止:" + bean.getDeadline());
        if (isShow) {      //    字词都布置
            viewHolder.tv_two_text3.setText("截止:" + bean.getDeadline());
        }


        // The listeners capture the bound position i, so they are set again on every bind and stay
        // correct when rows are recycled.
        viewHolder.ll_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workClickListener != null) {
                    workClickListener.firstClick(i);
                }

            }
        });
        // Only a shown second block gets a listener; a hidden block is INVISIBLE rather than GONE,
        // so it still takes its space in the row.
        if (isShow) {       //   字词都布置
            viewHolder.ll_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (workClickListener != null) {
                        workClickListener.secondClick(i);
                    }

                }
            });
        }

        // Expects a year-month-day part before the first space, separated by hyphens.
        // Integer.parseInt drops leading zeros, so a month part "03" shows as 3月.
        String createTime = bean.getCreateTime();
        try {
            String timemm = createTime.split(" ")[0];
            String[] sppp = timemm.split("-");
            String nian = sppp[0];
            String yue = sppp[1];
            String ri = sppp[2];
            int nina1 = Integer.parseInt(nian);
            int yue1 = Integer.parseInt(yue);
            int ri1 = Integer.parseInt(ri);
            viewHolder.tv_riqi1.setText(String.valueOf(nina1));
            viewHolder.tv_riqi2.setText(yue1+"月");
            viewHolder.tv_riqi3.setText(ri1+"日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * firstClick fires for the first block and secondClick for the second; both receive the row
     * position.
     */
    public interface WorkClickListener {   //   作业点击事件
        void firstClick(int position);

        void secondClick(int position);

    }

    public void setWorkClickListener(WorkClickListener workClickListener) {
        this.workClickListener = workClickListener;
    }

    /**
     * Holds the looked-up child views of one row plus the two original status colour lists; fields
     * with two in the name belong to the second block.
     */
    class ViewHolder {
        View ll_first;
        View ll_second;
        TextView tv_riqi1;
        TextView tv_riqi2;
        TextView tv_riqi3;
        ImageView iv_teacher_zan;
        TextView tv_text1;
        TextView tv_show_status;
        ImageView iv_image_status;
        TextView tv_text3;


        ImageView iv_two_teacher_zan;
        TextView tv_two_text1;
        TextView tv_two_show_status;
        ImageView iv_two_image_status;
        TextView tv_two_text3;

        ColorStateList statusColors;
        ColorStateList twoStatusColors;

    }

}
