/*
 * Binds a KeWenTwo row. The lesson index and title build the text, and the show flag sets whether
 * the liear_xuxian layout is visible. The select flag switches the text and background colors.
 * MultiTypeAdapter sets both flags while binding and on clicks.
 */
package com.iflytek.dcdev.zxxjy.recycleholder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.recycle_use.BaseViewHolder;
import com.iflytek.dcdev.zxxjy.recycle_use.MultiTypeAdapter;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;

public class KeWenTwoViewHolder extends BaseViewHolder<KeWenTwo>{


    public KeWenTwoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(KeWenTwo bean, int position, MultiTypeAdapter adapter) {

        TextView textView=(TextView) getView(R.id.tv_text);

        LinearLayout xuxian=(LinearLayout)getView(R.id.liear_xuxian);
        // For example, index 3 and title T give "第3课   T".
        textView.setText("第"+bean.getIndex()+"课"+"   "+bean.getTitle());
        RelativeLayout rl_main=(RelativeLayout) getView(R.id.rl_main);
        // Both branches set visibility, so a recycled view never keeps the previous row's state.
        if(bean.isShow()){
            xuxian.setVisibility(View.VISIBLE);
        }else{
            xuxian.setVisibility(View.GONE);
        }
        // Each branch sets both the text color and the background, so selection colors never leak
        // into a reused view.
        if(bean.isSelect()){

           textView.setTextColor(Color.parseColor("#ffffff"));
            rl_main.setBackgroundColor(Color.parseColor("#f8ad00"));
        }else{
            textView.setTextColor(Color.parseColor("#726050"));
            rl_main.setBackgroundColor(Color.parseColor("#fcfaf7"));
        }

    }
}
