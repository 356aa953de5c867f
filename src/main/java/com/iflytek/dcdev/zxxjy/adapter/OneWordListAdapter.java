/*
 * Lists students' reports for single-character recitation homework. Each row shows the name, score
 * and letter grade, plus a play/stop toggle and a like toggle. Clicks go to three optional
 * listeners, each called with 0 as the first argument plus the position or the item; if a listener
 * is null, the click does nothing. Playback state lives on each item: the host calls
 * setItemPlayType, which sets the flag and redraws. getView then reads that flag both for the icon
 * and to decide which callback a click fires.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteReportBean;
import com.iflytek.dcdev.zxxjy.usecallback.DianZanListener;
import com.iflytek.dcdev.zxxjy.usecallback.PlayRecordListener;
import com.iflytek.dcdev.zxxjy.usecallback.WorkDetailListener;

import java.util.ArrayList;

public class OneWordListAdapter extends BaseAdapter {

    private ArrayList<WordReciteReportBean> mList;
    private PlayRecordListener playRecordListener;//播放录音的回调接口
    private Context context;
    private DianZanListener dianZanListener;//点赞的回调接口
    private WorkDetailListener workDetailListener;

    public void setWorkDetailListener(WorkDetailListener workDetailListener) {
        this.workDetailListener = workDetailListener;
    }

    public OneWordListAdapter(ArrayList<WordReciteReportBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // mList must not be null.
        return mList.size();
    }

    @Override
    public WordReciteReportBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.teacher_baogao_yuxi_list_item, parent, false);
            holder = new ViewHolder();
            holder.rl_play = (ImageView) view.findViewById(R.id.rl_play);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
            holder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            holder.iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
            holder.rl_playvideo = (RelativeLayout) view.findViewById(R.id.rl_playvideo);
            holder.iv_play_imageview = (ImageView) view.findViewById(R.id.iv_play_imageview);
            holder.rl_dianzan = (RelativeLayout) view.findViewById(R.id.rl_dianzan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The item and position are captured fresh by every listener set below, so a recycled row
        // never acts on the item it showed before.
        final WordReciteReportBean item = getItem(position);

        item.getMediaUrl();
        // The same isPlaying flag picks the icon here and, when the row is clicked, decides
        // whether stopMusic or playMusic is called.
        if (item.isPlaying()) {//播放中
            holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_bofangzhong_icon);
        } else {
            holder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_weibofang_icon);
        }

        holder.rl_playvideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isPlaying()) {
                    if (playRecordListener != null) {
                        playRecordListener.stopMusic(0, position, item);
                    }
                } else {
                    if (playRecordListener != null) {
                        playRecordListener.playMusic(0, position, item);
                    }
                }
            }
        });

        // Thumb status 1 makes a click ask for the like to be cancelled. Any other status shows
        // the unliked icon, and a click asks for a like.
        if (item.getThumbStatus() == 1) {//教师已点赞
            holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_s);

            holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dianZanListener != null){
                        dianZanListener.cancelZanClick(item,0,position);
                    }
                }
            });

        } else {
            holder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_n);

            holder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dianZanListener != null){
                        dianZanListener.dianZanclick(item,0,position);
                    }
                }
            });
        }

        holder.tv_name.setText(item.getStudentName());
        // The score is the words0 score of the dimension object. A missing object shows 0.
        int totalScore = 0;
        WordReciteReportBean.DimensionXml dimensionXmlObj = item.getDimensionXmlObj();
        if (dimensionXmlObj != null) {
            totalScore = dimensionXmlObj.getWords0Score();
        }
        holder.tv_score.setText(String.valueOf(totalScore));

        // Grades come in bands of ten: 85 gives B and 100 gives A. Anything below 60 or above 100,
        // including the default 0, gives E.
        String grade = "";
        if (totalScore >= 60 && totalScore < 70) {
            grade = "D";
        } else if (totalScore >= 70 && totalScore < 80) {
            grade = "C";
        } else if (totalScore >= 80 && totalScore < 90) {
            grade = "B";
        } else if (totalScore >= 90 && totalScore <= 100) {
            grade = "A";
        } else {
            grade = "E";
        }
        holder.tv_grade.setText(grade);
        // Clicking the rl_play image asks for the student's work detail by student id.
        holder.rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(workDetailListener != null){

                    workDetailListener.wordDetailClick(0, item.getStudentId());
                }
            }
        });
        return view;
    }

    public void setDianZanListener(DianZanListener dianZanListener) {
        this.dianZanListener = dianZanListener;
    }

    public void setPlayRecordListener(PlayRecordListener playRecordListener) {
        this.playRecordListener = playRecordListener;
    }

    /**
     * The position must be in range. The flag is changed on the item in the shared list, and
     * notifyDataSetChanged re-runs getView so that the icon and the click action follow it.
     */
    public void setItemPlayType(int position, boolean isPlay) {
        final WordReciteReportBean item = mList.get(position);
        item.setPlaying(isPlay);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one inflated row, found once and reused through the view tag.
     */
    class ViewHolder {
        public ImageView rl_play;
        public TextView tv_name;
        public TextView tv_score;
        public TextView tv_grade;
        public ImageView iv_zan;
        public RelativeLayout rl_playvideo;
        public ImageView iv_play_imageview;
        public RelativeLayout rl_dianzan;

    }
}
