/*
 * Feeds an expandable list in which each group is a student word-recitation homework and its
 * children are the practice entries it contains. initSecondData builds a map from homework record
 * id to at most two children: the single-word data first, then the word-group data, each stored as
 * a JSON string. getChildrenCount and getChild read from that map. getChildView labels each child
 * and picks its status text, colour and icon from the homework's status and completion codes,
 * using the child's entry slot rather than its raw position. A tap on a group header only reports
 * the group position to the registered listener, which does the expanding.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展开项的适配器
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ExpanderClickListner expanderClickListner;
    private List<StuWordReciteWork> parents;// 定义组数据
    /**
     * Keyed by homework record id, so groups that share an id share one child list, and the one
     * built last wins.
     */
    private Map<String, List<String>> map = new HashMap<>();// 定义子数据

    public ExpandAdapter(Context context, List<StuWordReciteWork> parents) {
        this.context = context;
        this.parents = parents;
        initSecondData(parents);
    }

    /**
     * Children are built in a fixed order. With both lists present, child 0 is the single-word
     * entry and child 1 the word-group entry; with only the word-group list, it becomes child 0.
     * Entries are put by record id and the map is never cleared, so an update overwrites ids it
     * sees again and keeps the rest. A null list leaves the map as it was.
     */
    private void initSecondData(List<StuWordReciteWork> parents) {
        if (parents != null) {
            for (int i = 0; i < parents.size(); i++) {
                List<String> chilren = new ArrayList<>();
                StuWordReciteWork stuWordReciteWork = parents.get(i);
                if (!MyUtils.isListEmpty(stuWordReciteWork.getOneWordData())) {
                    chilren.add(GsonUtils.objectToJson(stuWordReciteWork.getOneWordData()));
                }
                if (!MyUtils.isListEmpty(stuWordReciteWork.getWordsData())) {
                    chilren.add(GsonUtils.objectToJson(stuWordReciteWork.getWordsData()));
                }
                map.put(stuWordReciteWork.getHomeWorkRecordId(), chilren);
            }
        }
    }

    @Override
    public int getGroupCount() {// 获取分组的个数
        return (parents == null) ? 0 : parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {// 获取指定分组中的子选项的个数
        int childrenSize = 0;
        // Positions past the end give zero children instead of throwing; parents must be non-null
        // here.
        if (groupPosition < parents.size()) {
            StuWordReciteWork cuotiWork = parents.get(groupPosition);
            List<String> list = map.get(cuotiWork.getHomeWorkRecordId());
            if (list != null) {
                childrenSize = list.size();
            }
        }
        return childrenSize;
    }

    @Override
    public StuWordReciteWork getGroup(int groupPosition) {// 获取指定的分组数据
        return (parents == null) ? null : parents.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Relies on initSecondData having stored a list for this group's record id, and
        // childPosition must be below that list's size.
        String boxId = parents.get(groupPosition).getHomeWorkRecordId();
        List<String> stringList = map.get(boxId);
        return stringList.get(childPosition);// 获取指定分组中的指定子选项的数据
    }

    @Override
    public long getGroupId(int groupPosition) {// 获取分组的ID
        // Group ids are positions and child ids are child positions, so ids are not stable across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {// 获取子选项的ID
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {// 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们的变化
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {// 获取显示指定分组的视图
        final TitleViewHolder finalTitleViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_adapter_title, null);
            finalTitleViewHolder = new TitleViewHolder();
            finalTitleViewHolder.work_title = (TextView) convertView.findViewById(R.id.work_title);
            finalTitleViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            finalTitleViewHolder.rl_expand = (RelativeLayout) convertView.findViewById(R.id.rl_expand);
            convertView.setTag(finalTitleViewHolder);
        } else {
            finalTitleViewHolder = (TitleViewHolder) convertView.getTag();
        }
        // The listener is attached again on every bind so that it captures this bind's group
        // position and expanded state. With no listener registered the tap does nothing. With one,
        // the arrow is set from the state at bind time, the listener expands or collapses, and the
        // rebind below sets the arrow from the new state.
        finalTitleViewHolder.rl_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanderClickListner != null) {
                    if (isExpanded) {
                        finalTitleViewHolder.iv_arrow.setImageResource(R.drawable.shangjiantou_icon);
                    } else {
                        finalTitleViewHolder.iv_arrow.setImageResource(R.drawable.xiajiantou_icon);
                    }
                    expanderClickListner.expand(groupPosition);
                }
            }
        });
        StuWordReciteWork work = parents.get(groupPosition);
        // For example, index 3 and title "T" give "第3课   T".
        finalTitleViewHolder.work_title.setText("第" + work.getIndex() + "课   " + work.getTitle());
        if (isExpanded) {
            finalTitleViewHolder.iv_arrow.setImageResource(R.drawable.shangjiantou_icon);
        } else {
            finalTitleViewHolder.iv_arrow.setImageResource(R.drawable.xiajiantou_icon);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {// 获取显示指定分组中的指定子选项的视图
        ContentViewHolder finalContentViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_adapter_content, parent,
                    false);
            finalContentViewHolder = new ContentViewHolder();
            finalContentViewHolder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
            finalContentViewHolder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
            finalContentViewHolder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
            finalContentViewHolder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
            finalContentViewHolder.rl_word_practice = (RelativeLayout) convertView.findViewById(R.id.rl_word_practice);
            convertView.setTag(finalContentViewHolder);
        } else {
            finalContentViewHolder = (ContentViewHolder) convertView.getTag();
        }
        ContentViewHolder finalContentViewHolder1 = finalContentViewHolder;
        StuWordReciteWork work = parents.get(groupPosition);
        // Child 0 is the single-word entry only when oneWordData is non-empty; otherwise child 0
        // is the word-group entry. Any child after 0 is always the word-group entry.
        if (childPosition == 0) {
            if (MyUtils.isListEmpty(work.getOneWordData())) {
                finalContentViewHolder1.tv_text1.setText(context.getResources().getString(R.string.words_practice));
            } else {
                finalContentViewHolder1.tv_text1.setText(context.getResources().getString(R.string.word_practice));
            }
        } else {
            finalContentViewHolder1.tv_text1.setText(context.getResources().getString(R.string.words_practice));
        }

        finalContentViewHolder.tv_text3.setText("截止:" + work.getDeadline());
        String status = work.getStatus();//0：正常 1：已过期
        String completeStatus = work.getCompleteStatus();//CompleteStatus：10：已完成朗读课文 20：已完成朗读句子
        // Maps the child to its entry slot, 0 for single-word and 1 for word-group. With
        // oneWordData empty, child 0 becomes slot 1; with both lists present, children 0 and 1
        // keep their positions as slots.
        int entryPosition = MyUtils.isListEmpty(work.getOneWordData()) ? childPosition + 1 : childPosition;
        // Under status "0", completeStatus "0" shows in progress and "2" marks every child done.
        // "10" marks only slot 0 done and "20" only slot 1. Other codes set nothing, so the row
        // keeps the status views of the view it was recycled from.
        if (TextUtils.equals("0", status)) {
            if (TextUtils.equals("0", completeStatus)) {//进行中
                finalContentViewHolder1.tv_show_status.setText("进行中");
                finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
            } else if (TextUtils.equals("10", completeStatus)) {//已完成朗读课文
                // These checks use the entry position, so when oneWordData is empty the words
                // child at 0 is still judged by the "20" rule.
                if (entryPosition == 0) {
                    finalContentViewHolder1.tv_show_status.setText("已完成");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                } else {
                    finalContentViewHolder1.tv_show_status.setText("进行中");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                }
            } else if (TextUtils.equals("20", completeStatus)) {//已完成朗读句子
                if (entryPosition == 1) {
                    finalContentViewHolder1.tv_show_status.setText("已完成");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                } else {
                    finalContentViewHolder1.tv_show_status.setText("进行中");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#83e1a3"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_jinxingzhong_icon);
                }
            } else if (TextUtils.equals("2", completeStatus)) {//已完成
                finalContentViewHolder1.tv_show_status.setText("已完成");
                finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
            }
        } else if (TextUtils.equals("1", status)) {//已过期
            if (TextUtils.equals("10", completeStatus)) {//已完成朗读课文
                if (entryPosition == 0) {
                    finalContentViewHolder1.tv_show_status.setText("已完成");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                } else {
                    finalContentViewHolder1.tv_show_status.setText("已过期");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                }
            } else if (TextUtils.equals("20", completeStatus)) {//已完成朗读句子
                if (entryPosition == 1) {
                    finalContentViewHolder1.tv_show_status.setText("已完成");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                } else {
                    finalContentViewHolder1.tv_show_status.setText("已过期");
                    finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                    finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
                }
            } else {//未完成
                finalContentViewHolder1.tv_show_status.setText("已过期");
                finalContentViewHolder1.tv_show_status.setTextColor(Color.parseColor("#f66b60"));
                finalContentViewHolder1.iv_image_status.setBackgroundResource(R.mipmap.zuoye_yijieshu_icon);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {// 分组下的子选项是否可被选中
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {// 分组展开的时候调用
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Replaces the groups, adds their children to the existing map and redraws; the caller's list
     * is kept by reference.
     */
    public void update(List<StuWordReciteWork> parents) {
        this.parents = parents;
        initSecondData(parents);
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns header taps into
     * no-ops.
     */
    public void setExpanderClickListner(ExpanderClickListner expandItemClickListner) {
        this.expanderClickListner = expandItemClickListner;
    }

    /**
     * Caches a header row's views so recycled headers skip findViewById.
     */
    class TitleViewHolder {
        public TextView work_title;
        public ImageView iv_arrow;
        public RelativeLayout rl_expand;

    }

    /**
     * Caches a child row's views so recycled child rows skip findViewById.
     */
    class ContentViewHolder {
        public ImageView iv_image_status;
        public TextView tv_text1;
        public TextView tv_text3;
        public TextView tv_show_status;
        public RelativeLayout rl_word_practice;
    }

    /**
     * Receives the group position when a header is tapped; expanding or collapsing the list is
     * left to the implementer.
     */
    public interface ExpanderClickListner {
        void expand(int position);
    }
}
