package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the second home tab's badge should be cleared.
 */
public class RefreshTwoTabQiPao {
}
