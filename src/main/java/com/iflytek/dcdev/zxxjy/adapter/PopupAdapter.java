/*
 * Binds each TopicExpressBean of the caller's list to an item_popup_topic row that shows only its
 * resource name. Rows are recycled through a ViewHolder kept as the view's tag, so lookups happen
 * once per inflated row.
 */
package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.bean.TopicExpressBean;

import java.util.List;

/**
 * Rows of the topic chooser popup: one resource name per row. The list is held by reference, so
 * the screen fills it with addAll and then calls notifyDataSetChanged.
 */
public class PopupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount calls size() on it.
     */
    private List<TopicExpressBean> mList;

    public PopupAdapter(Context context, List<TopicExpressBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TopicExpressBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. For example, row 0 has id 0 whichever topic fills it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView leads to inflation and findViewById; a reused row returns the
        // holder set here earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_topic, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call, so a recycled row shows its new position's topic and not
        // the one it showed before.
        holder.tv_name.setText(getItem(position).getResName());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
    }
}
