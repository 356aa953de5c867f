/*
 * Callback pair: each method receives a WordReciteReportBean, its list position and an int type
 * code.
 */
package com.iflytek.dcdev.zxxjy.usecallback;

import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteReportBean;

public interface DianZanListener {
	void dianZanclick(WordReciteReportBean bean, int position, int type);

	void cancelZanClick(WordReciteReportBean bean, int position, int type);
}
