package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when the snippet download service has finished its work.
 */
public class ItemFileDownLoad {
}
