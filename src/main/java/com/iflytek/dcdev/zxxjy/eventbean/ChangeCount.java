package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when a dubbing record's selection is toggled, so that the count of selected records can
 * be refreshed.
 */
public class ChangeCount {
}
