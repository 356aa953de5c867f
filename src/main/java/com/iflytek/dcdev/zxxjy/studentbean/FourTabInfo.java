package com.iflytek.dcdev.zxxjy.studentbean;

/**
 * Badge count of new homework on one home tab, stored as JSON under the "student_fourTab" preference.
 */
public class FourTabInfo {
    /**
     * An int, so a count missing from the stored JSON reads as 0, not null.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
