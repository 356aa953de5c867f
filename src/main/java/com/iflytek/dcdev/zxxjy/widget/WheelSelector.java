/*
 * Drives a fixed set of wheels, taken from a container's children, and applies content, labels,
 * cyclic mode and selection to each wheel by position. The setters that take arrays do nothing
 * when given fewer values than there are wheels, and they ignore any extra values.
 */
package com.iflytek.dcdev.zxxjy.widget;

import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class WheelSelector<T> {
    private WheelView[] mWheelViews;

    public WheelSelector(ViewGroup rootView) {
        // The children are captured once, here. Each child must be a WheelView or the cast throws,
        // and views added later are not seen.
        int count = rootView.getChildCount();
        mWheelViews = new WheelView[count];
        for (int i = 0; i < count; i++) {
            mWheelViews[i] = (WheelView) rootView.getChildAt(i);
        }
    }

    /**
     * 设置转轮内容
     * @param lists
     */
    public void setPicker(ArrayList... lists) {
        if (lists.length < mWheelViews.length) {
            return;
        }
        for (int i = 0; i < mWheelViews.length; i++) {
            WheelView wheelView = mWheelViews[i];
            // Wheel i shows list i. Setting the content also resets that wheel's selection to the
            // first entry and its text size to 18.
            wheelView.setAdapter(new ArrayWheelAdapter(lists[i]));
            wheelView.setCurrentItem(0);
            wheelView.setTextSize(18);
        }
    }

    /**
     * 设置转轮标签
     * @param labels
     */
    public void setLabels(String... labels) {
        if (labels.length < mWheelViews.length) {
            return;
        }
        for (int i = 0; i < mWheelViews.length; i++) {
            WheelView wheelView = mWheelViews[i];
            wheelView.setLabel(labels[i]);
        }
    }

    /**
     * 设置是否循环
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView wheelView : mWheelViews) {
            wheelView.setCyclic(cyclic);
        }
    }

    public int[] getCurrentItems(){
        int[] currentItems=new int[mWheelViews.length];
        for(int i=0;i<mWheelViews.length;i++){
            WheelView wheelView=mWheelViews[i];
            currentItems[i]=  wheelView.getCurrentItem();
        }
        return currentItems;
    }

    public void setCurrentItems(int...selectOptions){
        // Example with three wheels: (1, 2) changes nothing, while (1, 2, 0, 5) selects 1, 2 and
        // 0.
        if (selectOptions.length < mWheelViews.length) {
            return;
        }
        for(int i=0;i<mWheelViews.length;i++){
            WheelView wheelView=mWheelViews[i];
            wheelView.setCurrentItem(selectOptions[i]);
        }
    }



}
