package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted after a dubbing is published, so that the video detail screen reloads.
 */
public class DetailRefresh {
}
