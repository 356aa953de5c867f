/*
 * Binds report rows to an Android ListView, one row per WordReciteReportBean, showing a student
 * name, a score, a letter grade, a play toggle and a like toggle. Row state such as playing and
 * like status is read from the beans, so recycled row views redraw correctly. Taps are forwarded
 * to three optional listeners set after construction. Each listener is null-checked, so a tap on
 * an unset listener does nothing. setItemPlayType flips a bean's playing flag and redraws the
 * list.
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

public class WordsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied. getCount calls size() on it, so it must not be
     * null, and caller changes show after notifyDataSetChanged.
     */
    private ArrayList<WordReciteReportBean> mList;
    private DianZanListener dianZanListener;
    private PlayRecordListener playRecordListener;
    private WorkDetailListener workDetailListener;

    public WordsListAdapter(ArrayList<WordReciteReportBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Child views are inflated and looked up only when no recycled view is offered. The holder
        // is stored as the view's tag, so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_baogao_yuxi_list_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.rl_play = convertView.findViewById(R.id.rl_play);
            mHolder.tv_name = convertView.findViewById(R.id.tv_name);
            mHolder.tv_score = convertView.findViewById(R.id.tv_score);
            mHolder.tv_grade =  convertView.findViewById(R.id.tv_grade);
            mHolder.iv_zan = convertView.findViewById(R.id.iv_zan);
            mHolder.rl_playvideo = convertView.findViewById(R.id.rl_playvideo);
            mHolder.iv_play_imageview = convertView.findViewById(R.id.iv_play_imageview);
            mHolder.rl_dianzan = convertView.findViewById(R.id.rl_dianzan);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final WordReciteReportBean item = getItem(position);

        item.getMediaUrlObj();

        // The icon follows the bean's playing flag rather than view state, since a recycled view
        // may still carry another row's icon.
        if (item.isPlaying()) {   //play
            mHolder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_bofangzhong_icon);
        } else {
            mHolder.iv_play_imageview.setBackgroundResource(R.mipmap.baogao_weibofang_icon);
        }

        // Listeners are set again on every bind so the captured item and position belong to the
        // row now shown; otherwise a recycled view would act on its old row. The tap stops
        // playback when the bean is playing and starts it otherwise, passing the constant 1 and
        // the position.
        mHolder.rl_playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isPlaying()) {
                    if (playRecordListener != null) {
                        playRecordListener.stopMusic(1, position, item);
                    }
                } else {
                    if (playRecordListener != null) {
                        playRecordListener.playMusic(1, position, item);
                    }

                }
            }
        });

        // A thumb status of exactly 1 shows the selected icon and makes the tap cancel. Any other
        // value shows the unselected icon and makes the tap like.
        if (item.getThumbStatus() == 1) {
            mHolder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_s);
            mHolder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dianZanListener != null) {
                        dianZanListener.cancelZanClick(item, 1, position);
                    }
                }
            });

        } else {
            mHolder.iv_zan.setBackgroundResource(R.mipmap.baogao_dianzan_icon_n);
            mHolder.rl_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dianZanListener != null) {
                        dianZanListener.dianZanclick(item, 1, position);
                    }
                }
            });
        }

        mHolder.tv_name.setText(item.getStudentName());
        WordReciteReportBean.DimensionXml dimensionXmlObj = item.getDimensionXmlObj();

        // Stays 0 when the bean has no dimension object, so such a row shows 0 and grade E.
        int score = 0;
        if (dimensionXmlObj != null) {
            score = dimensionXmlObj.getWords1Score();
        }
        mHolder.tv_score.setText(String.valueOf(score));

        // Ten-point bands from 60 upward: 85 gives B and 100 gives A. Anything under 60, including
        // negatives, or above 100 falls to E.
        String grade;
        if (score >= 60 && score < 70) {
            grade = "D";
        } else if (score >= 70 && score < 80) {
            grade = "C";
        } else if (score >= 80 && score < 90) {
            grade = "B";
        } else if (score >= 90 && score <= 100) {
            grade = "A";
        } else {
            grade = "E";
        }
        mHolder.tv_grade.setText(grade);

        // rl_play sends the constant 1 and the student id to workDetailListener.
        mHolder.rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workDetailListener != null) {
                    workDetailListener.wordDetailClick(1, item.getStudentId());
                }
            }
        });
        return convertView;
    }

    public void setDianZanListener(DianZanListener dianZanListener) {
        this.dianZanListener = dianZanListener;
    }

    public void setPlayRecordListener(PlayRecordListener playRecordListener) {
        this.playRecordListener = playRecordListener;
    }

    public void setWorkDetailListener(WorkDetailListener workDetailListener) {
        this.workDetailListener = workDetailListener;
    }

    /**
     * The index must be within the list. The flag is stored on the bean and every row is redrawn
     * so the icons match.
     */
    public void setItemPlayType(int position, boolean tag) {
        WordReciteReportBean reportBean = mList.get(position);
        reportBean.setPlaying(tag);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public RelativeLayout rl_playvideo, rl_dianzan;
        public ImageView iv_play_imageview, iv_zan;
        public TextView tv_score, tv_grade, tv_name;
        public ImageView rl_play;
    }
}
