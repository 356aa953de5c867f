package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the third home tab's badge should be cleared.
 */
public class RefreshThreeTabQiPao {
}
