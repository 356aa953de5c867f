/*
 * Maps each item class to a view type by overload, and maps a type back to a holder.
 */
package com.iflytek.dcdev.zxxjy.recycle_use;

import android.view.View;

import com.iflytek.dcdev.zxxjy.teacherbean.KeWenOne;
import com.iflytek.dcdev.zxxjy.teacherbean.KeWenTwo;

public interface TypeFactory {

    int type(KeWenOne one);

    int type(KeWenTwo two);

    BaseViewHolder createViewHolder(int type, View itemView);
}
