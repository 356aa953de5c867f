/*
 * Shows characters or words with their phonetic text in an AdapterView and lets one row at a time
 * be selected. The selection lives in cache and isSame: setSelected sets it and getView reads it.
 * getView draws the selected row highlighted with a delete icon, and tapping that icon removes the
 * entry and clears the selection.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteBean;

import java.util.List;

public class WordReciteAdapter extends BaseAdapter {
    private Context context;
    private List<WordReciteBean.Words0Bean> data;
    /**
     * Selected position, or -1 when no row is selected.
     */
    private int cache=-1;

    /**
     * Selecting the same row again clears it. setSelected(2) sets cache to 2 and highlights row 2,
     * a second setSelected(2) sets cache back to -1 so no row is highlighted, and a later
     * setSelected(4) selects row 4.
     */
    public void setSelected(int selected){
        if(cache == selected){
            isSame = true;
            cache = -1;
        }else {
            cache = selected;
            isSame = false;
        }
        notifyDataSetChanged();
    }

    private boolean isSame = false;

    private Typeface typeface;

    public WordReciteAdapter(Context context, List<WordReciteBean.Words0Bean> words0Been) {
        this.context = context;
        this.data = words0Been;
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/simhei.ttf");
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public WordReciteBean.Words0Bean getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_word_recite, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_phonetic = (TextView) convertView.findViewById(R.id.tv_phonetic);
            viewHolder.tv_phonetic.setTypeface(typeface);
            viewHolder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            viewHolder.tv_word.setTextSize(20f);
            viewHolder.tv_phonetic.setTextSize(16f);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WordReciteBean.Words0Bean word = data.get(position);
        // A cleared selection also sets cache to -1, so this test matches only the current
        // selection. Every other row is reset to the normal style, which recycled views need.
        if(position == cache && !isSame){
            viewHolder.tv_word.setBackgroundResource(R.drawable.jiaoshi_zi_bg_s);
            viewHolder.tv_word.setTextColor(Color.WHITE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            isSame = false;
        }else {
            viewHolder.tv_word.setTextColor(context.getResources().getColor(R.color.RoundFillColor));
            viewHolder.tv_word.setBackgroundResource(R.drawable.jiaoshi_zi_bg);
            viewHolder.iv_delete.setVisibility(View.GONE);
        }
        viewHolder.tv_phonetic.setText(word.getPhonetic());
        viewHolder.tv_word.setText(word.getWord());
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry from the same list object that was passed to the constructor,
                // so the caller's list changes too; the refresh rebinds the rows, and each
                // listener then gets its new position.
                data.remove(position);
                cache = -1;
                isSame = false;
                notifyDataSetChanged();
            }
        });

        Log.i("chen","viewTime = "+System.currentTimeMillis());

        return convertView;
    }

    public class ViewHolder {
        TextView tv_phonetic;
        TextView tv_word;
        ImageView iv_delete;
        RelativeLayout rl_root;
    }
}
