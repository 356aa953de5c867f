/*
 * Uses layout resource ids as view type values. One int therefore names the item kind and is also
 * what the adapter inflates.
 */
package com.iflytek.dcdev.zxxjy.recycle_use;

import android.view.View;

import com.iflytek.dcdev.zxxjy.R;
import com.iflytek.dcdev.zxxjy.recycleholder.KeWenOneViewHolder;
import com.iflytek.dcdev.zxxjy.recycleholder.KeWenTwoViewHolder;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenOne;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;

public class TypeFactoryForList implements TypeFactory {
    /**
     * These ids must differ from each other, because createViewHolder tells the kinds apart only
     * by this value.
     */
    private final int TYPE_RESOURCE_ONE = R.layout.kewenyuxi_one_item;
    private final int TYPE_RESOURCE_TWO = R.layout.kewenyuxi_two_item;



    @Override
    public int type(KeWenOne one) {
        return TYPE_RESOURCE_ONE;
    }

    @Override
    public int type(KeWenTwo two) {
        return TYPE_RESOURCE_TWO;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, View itemView) {
        // Any type other than the two layout ids leaves the holder null, and the adapter returns
        // it as it is.
        BaseViewHolder holder = null;
        if (TYPE_RESOURCE_ONE == type) {
            holder = new KeWenOneViewHolder(itemView);
        } else if (TYPE_RESOURCE_TWO == type) {
            holder = new KeWenTwoViewHolder(itemView);
        }
        return holder;
    }
}
