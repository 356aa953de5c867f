package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the first home tab's badge should be cleared.
 */
public class RefreshOneTabQiPao {
}
