package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the fourth home tab's badge should be cleared.
 */
public class RefreshFourTabQiPao {
}
