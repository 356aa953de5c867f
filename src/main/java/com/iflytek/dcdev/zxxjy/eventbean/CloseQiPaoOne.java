package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted after a successful logout; the home screen hides the badge of its first tab.
 */
public class CloseQiPaoOne {
}
