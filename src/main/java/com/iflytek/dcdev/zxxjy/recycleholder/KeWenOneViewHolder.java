/*
 * Binds a KeWenOne row by showing its content in bold in tv_text; the position and adapter
 * arguments are not used.
 */
package com.iflytek.dcdev.zxxjy.recycleholder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.recycle_use.BaseViewHolder;
import com.iflytek.dcdev.zxxjy.recycle_use.MultiTypeAdapter;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenOne;

public class KeWenOneViewHolder extends BaseViewHolder<KeWenOne> {

    public KeWenOneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(KeWenOne bean, int position, MultiTypeAdapter adapter) {
        TextView textView=(TextView) getView(R.id.tv_text);

        // Fake bold thickens the strokes through the paint instead of switching to a bold
        // typeface.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(bean.getContent());
    }
}
