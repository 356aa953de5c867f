package com.iflytek.dcdev.zxxjy.ui.teacher_text_recite;

import com.iflytek.dcdev.zxxjy.ui.teacher.LookHomeWorkActivity;

/**
 * 教师查看课文背诵作业：与课文预习的作业列表相同，按班级和状态分页筛选，结束的作业打开课文背诵的报告。
 */
public class LookHomeWork_TextReciteActivity extends LookHomeWorkActivity {

    public LookHomeWork_TextReciteActivity() {
        moduleType = "2";
        reportClass = YuXiZuoYeBaoGao_TextReciteActivity.class;
    }
}
