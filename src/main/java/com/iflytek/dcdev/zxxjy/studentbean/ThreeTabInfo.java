package com.iflytek.dcdev.zxxjy.studentbean;

/**
 * Badge count of new homework on one home tab, stored as JSON under the "student_threeTab" preference.
 */
public class ThreeTabInfo {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
