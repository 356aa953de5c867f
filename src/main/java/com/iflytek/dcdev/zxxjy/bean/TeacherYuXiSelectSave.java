/*
 * Serializable holder for three YuXiPop selections in fixed slots content1 to content3. Each slot
 * stays null until set.
 */
package com.iflytek.dcdev.zxxjy.bean;

import com.iflytek.dcdev.zxxjy.teacherbean.YuXiPop;

import java.io.Serializable;

/**
 * Serializing it also serializes every set YuXiPop, which must therefore be serializable.
 */
public class TeacherYuXiSelectSave implements Serializable{
    private YuXiPop content1;
    private YuXiPop content2;
    private YuXiPop content3;

    public YuXiPop getContent1() {
        return content1;
    }

    public void setContent1(YuXiPop content1) {
        this.content1 = content1;
    }

    public YuXiPop getContent2() {
        return content2;
    }

    public void setContent2(YuXiPop content2) {
        this.content2 = content2;
    }

    public YuXiPop getContent3() {
        return content3;
    }

    public void setContent3(YuXiPop content3) {
        this.content3 = content3;
    }
}
