package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted after a dubbing record has been published.
 */
public class PublishSuccess {
}
