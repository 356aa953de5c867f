/*
 * Two-method callback: each method gets a group position, a child position and the matching
 * WordReciteReportBean.
 */
package com.iflytek.dcdev.zxxjy.usecallback;

import com.iflytek.dcdev.zxxjy.teacherbean.WordReciteReportBean;

public interface PlayRecordListener {
	void playMusic(int groupPosition, int childPosition, WordReciteReportBean bean);

	void stopMusic(int groupPosition, int childPosition, WordReciteReportBean bean);
}
