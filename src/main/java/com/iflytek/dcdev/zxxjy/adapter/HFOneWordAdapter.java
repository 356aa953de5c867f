package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;

import java.util.ArrayList;

/**
 * Grid of the high-frequency single-character error words in a word-recite report: each cell
 * shows the character's pinyin above the character. The list is held by reference, so the
 * caller can refill it and call notifyDataSetChanged.
 */
public class HFOneWordAdapter extends BaseAdapter {

    private ArrayList<StuErrorWord> mList;
    private Context context;

    public HFOneWordAdapter(ArrayList<StuErrorWord> mList, Context context) {
        this.mList = mList;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gaopin_word, parent, false);
            holder = new ViewHolder();
            holder.tv_pinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);
            holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StuErrorWord item = getItem(position);
        holder.tv_pinyin.setText(item.getPinyin());
        holder.tv_word.setText(item.getWord());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_pinyin;
        public TextView tv_word;
    }
}
