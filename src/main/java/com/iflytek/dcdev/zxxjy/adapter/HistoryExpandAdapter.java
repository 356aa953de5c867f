/*
 * Shows a student's recitation homework history as an expandable list, with one group per
 * StuWordReciteWork and one child row per non-empty word list in that group. initSecondData turns
 * each group's one-word list and words list into JSON, in that order, and stores the strings under
 * the group's homework record id. Child counts and child objects are read from that map.
 * getChildView does not read those strings: it reads the group's lists again to choose the row
 * title, sets the group's first and second flags, and fills in the date, status and deadline.
 * update swaps the list, rebuilds the map, then refreshes the view.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.studentbean.StuWordReciteWork;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;
import com.iflytek.dcdev.zxxjy.utils.GsonUtils;
import com.iflytek.dcdev.zxxjy.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryExpandAdapter extends BaseExpandableListAdapter {

    private  List<StuWordReciteWork> parents;
    private Context context;

    /**
     * The key is getHomeWorkRecordId and the value holds zero to two JSON strings. Two groups that
     * share a record id share one entry, and the later group's lists win.
     */
    private Map<String, List<String>> map = new HashMap<>() ;//将两个子对象存在 一个map中

    /**
     * The child map is built at once, so getChildrenCount works from the first layout. A null list
     * gives zero groups.
     */
    public HistoryExpandAdapter(Context context, List<StuWordReciteWork> parents) {
        this.context = context;
        this.parents = parents;
        initSecondData(parents);

    }

    /**
     * For each group the one-word JSON is added first and the words JSON second, and an empty list
     * is skipped. A group that has only words data therefore gets one child, and that child's
     * string is the words JSON. put replaces any earlier entry for the same id.
     */
    private void initSecondData(List<StuWordReciteWork> parentList) {
        if(parentList!=null){
            for(int i = 0 ;i < parentList.size() ;i++){
                List<String> values = new ArrayList<String>();
                StuWordReciteWork word = parentList.get(i);
                List<WordReciteBean.Words0Bean> oneWordData = word.getOneWordData();
                if(!MyUtils.isListEmpty(oneWordData)){
                    String oneWord = GsonUtils.objectToJson(oneWordData);
                    values.add(oneWord);

                }
                List<WordReciteBean.Words0Bean> wordsData = word.getWordsData();
                if(!MyUtils.isListEmpty(wordsData)){
                    String words = GsonUtils.objectToJson(wordsData);
                    values.add(words); }

                map.put(word.getHomeWorkRecordId(), values);
            }
        }
    }

    /**
     * Replaces the group list with the new list and rebuilds the child map from it.
     */
    public void update(List<StuWordReciteWork> list){
        // The map must be rebuilt before notifyDataSetChanged, because child counts are read from
        // it during the refresh.
        this.parents = list;
        initSecondData(list);
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return parents == null ? 0:parents.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Returns 0 for a position past the end of the list, or for a group whose id has no map
        // entry. Otherwise it returns 1 or 2.
        int size = 0;
        if(i<parents.size()){
            StuWordReciteWork parent  = parents.get(i);
            String id  = parent.getHomeWorkRecordId();
            List<String> list = map.get(id);

            if(list != null ){
                return list.size();
            }else{
                return size;
            }
        }else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int i) {
        return parents == null ? null : parents.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Finds the JSON strings by the group's record id. For i1 = 0 the string is the one-word
        // JSON when that list was non-empty, and otherwise the words JSON.
        String id  = parents.get(i).getHomeWorkRecordId();
        List<String> list = map.get(id);
        return list.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // The group layout is inflated once per recycled view and tagged with an empty holder. No
        // group field is written into it.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.stu_expand_history_group,null);
            GroupViewHolder holder = new GroupViewHolder();
            view.setTag(holder);
        }else {
            GroupViewHolder holder = (GroupViewHolder) view.getTag();

        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        ChildViewHolder holder = null ;
        // Child views are looked up once, when the row is inflated, and kept in the tag, so
        // recycled rows skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_expand_history_child,null);
            holder = new ChildViewHolder();
            holder.iv_image_status = (ImageView) convertView.findViewById(R.id.iv_image_status);
            holder.iv_shijian = (ImageView) convertView.findViewById(R.id.iv_shijian);
            holder.iv_teacher_zan = (ImageView) convertView.findViewById(R.id.iv_teacher_zan);
            holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
            holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
            holder.tv_show_status = (TextView) convertView.findViewById(R.id.tv_show_status);
            holder.tv_riqi1 = (TextView) convertView.findViewById(R.id.tv_riqi1);
            holder.tv_riqi2 = (TextView) convertView.findViewById(R.id.tv_riqi2);
            holder.tv_riqi3 = (TextView) convertView.findViewById(R.id.tv_riqi3);

            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
         StuWordReciteWork parent = parents.get(groupPosition);
         List<WordReciteBean.Words0Bean> oneWordData = parent.getOneWordData();
         List<WordReciteBean.Words0Bean> wordsData = parent.getWordsData();
        // True when the group has one-word data. It decides whether row 0 is titled character
        // practice or word practice.
        boolean isOneWord = true;
         if(!MyUtils.isListEmpty(oneWordData)){
                isOneWord = true ;
         }else{
             isOneWord = false ;
         }

        String completeStatus = parent.getCompleteStatus();
        //判断是否属于第一条
        boolean isFirst = true ;
        boolean isSecond = true ;
         // isSecond is true only when both lists are non-empty, which is exactly when the group
         // has two child rows.
         if(MyUtils.isListEmpty(wordsData) || MyUtils.isListEmpty(oneWordData)){
             isSecond = false ;
         }else{
             isSecond = true ;
         }
        parent.setSecond(isSecond);
        // isFirst is set on the group when at least one list is non-empty. When both are empty the
        // stored flag stays as it was.
        if(!MyUtils.isListEmpty(wordsData) || !MyUtils.isListEmpty(oneWordData)){
         isFirst = true ;
         parent.setFirst(isFirst);
       }
        //设置时间
        String createTime = parent.getCreateTime();
        try{
        // The part before the first space must be three hyphen-separated numbers. parseInt drops
        // leading zeros, so a month part "03" shows as "3月". A null time, fewer than three parts
        // or a non-number throws and is caught, and the recycled row keeps whatever it showed
        // before.
        String[] strings = createTime.split(" ");
        String timemm = strings[0] ;
        String [] stss = timemm.split("-");
        String nian = stss[0] ;
        String yue = stss[1] ;
        String ri = stss[2] ;
        int nina1 = Integer.parseInt(nian);
        int yue1 = Integer.parseInt(yue);
        int ri1 = Integer.parseInt(ri);
        holder.tv_riqi1.setText(String.valueOf(nina1));
        holder.tv_riqi2.setText(yue1 + "月");
        holder.tv_riqi3.setText(ri1 + "日");
        } catch (Exception e) {
            e.printStackTrace();
        }
         // Row 0 carries the title for whichever list comes first, together with the full date.
         if(childPosition == 0){
             //判断是否属于第一个
            if(parent.isFirst()){
                // Makes the time icon visible again after row 1 hid it. This is needed because
                // rows are recycled across positions.
                holder.iv_shijian.setAlpha(1f);
             }
            if(isOneWord){
             holder.tv_text1.setText( parent.getTitle()+" 字练习");
            }else{
             holder.tv_text1.setText(parent.getTitle()+" 词练习");
            }
            //判断是否完成
            if (TextUtils.equals("2", completeStatus)) {// 完成
                holder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
                holder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
                holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.holo_green));
            }
            if (TextUtils.equals("10", completeStatus)) {//完成
                holder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
                holder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
                holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.holo_green));
            }
            if (TextUtils.equals("20", completeStatus)) {// 过期
                holder.tv_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
                holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.red));
                holder.iv_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
            }
         }else if(childPosition == 1){

                 // Row 1 exists only when both lists are filled, so it is always titled word
                 // practice.
                 holder.tv_text1.setText(parent.getTitle()+" 词练习");
                 //判断是否属于第二个
                 if(parent.isSecond()){
                   // Hiding the icon and clearing the three date fields means each group shows its
                   // date only once, on row 0.
                   holder.iv_shijian.setAlpha(0f);
                    holder.tv_riqi1.setText("");
                    holder.tv_riqi2.setText("");
                     holder.tv_riqi3.setText("");
                 }
                //设置界面显示
                 if (TextUtils.equals("2", completeStatus)) {// 完成
                     holder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
                     holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.holo_green));
                     holder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
                 }
                 if (TextUtils.equals("10", completeStatus)) {//过期
                     holder.tv_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
                     holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.red));
                     holder.iv_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
                 }
                 if (TextUtils.equals("20", completeStatus)) {//完成
                     holder.tv_show_status.setText(context.getResources().getString(R.string.has_complete));
                     holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.holo_green));
                     holder.iv_image_status.setImageResource(R.mipmap.lishi_yiwancheng_icon);
                 }
         }

         // This runs after the row-specific branches, so statuses "0" and "1" show the
         // overdue-uncomplete text in red on both rows.
         if(TextUtils.equals(completeStatus,"0") || TextUtils.equals(completeStatus,"1")){
             holder.tv_show_status.setText(context.getResources().getString(R.string.out_of_line_uncomplete));
             holder.tv_show_status.setTextColor(context.getResources().getColor(R.color.red));
             holder.iv_image_status.setImageResource(R.mipmap.lishi_weiwancheng_icon);
         }
        // Every row shows the deadline as given, prefixed with "截止:".
        holder.tv_text3.setText("截止:"+parent.getDeadline());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    class GroupViewHolder{

    }

    /**
     * Holds the views of one inflated child row, looked up once and reused through the view tag.
     */
    class ChildViewHolder{
        public TextView tv_text1 ;

        public TextView tv_text3 ;

        public TextView tv_show_status ;

        public ImageView iv_image_status ;

        public ImageView iv_shijian ;

        public ImageView iv_teacher_zan ;

        public TextView tv_riqi1 ; //年份
        public TextView tv_riqi2 ; //几月
        public TextView tv_riqi3 ; //日号

    }
}
