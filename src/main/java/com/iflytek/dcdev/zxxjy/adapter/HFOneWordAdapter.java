package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;

import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;

import java.util.ArrayList;

/**
 * Grid of the high-frequency single-character errors in a word-recite report, shown like the
 * preview report's words. The list is held by reference, so the caller can refill it and call
 * notifyDataSetChanged.
 */
public class HFOneWordAdapter extends GaoPinAdatper {

    /**
     * Same argument order as the base class; layout and binding come unchanged from GaoPinAdatper.
     */
    public HFOneWordAdapter(ArrayList<StuErrorWord> mList, Context context) {
        super(mList, context);
    }
}
