package com.iflytek.dcdev.zxxjy.adapter;

import android.content.Context;

import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;

import java.util.ArrayList;

/**
 * Grid of the high-frequency phrase errors in a word-recite report, shown like the preview
 * report's words. The list is held by reference, so the caller can refill it and call
 * notifyDataSetChanged.
 */
public class HFWordsAdapter extends GaoPinAdatper {

    /**
     * Takes the context first, unlike HFOneWordAdapter, and passes both on in the base class's
     * order.
     */
    public HFWordsAdapter(Context context, ArrayList<StuErrorWord> list) {
        super(list, context);
    }
}
