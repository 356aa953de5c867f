/*
 * Callback that reports a clicked item's position and its string id.
 */
package com.iflytek.dcdev.zxxjy.usecallback;

public interface WorkDetailListener {
	void wordDetailClick(int position, String id);
}
