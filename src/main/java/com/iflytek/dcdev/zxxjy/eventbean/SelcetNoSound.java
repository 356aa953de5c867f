package com.iflytek.dcdev.zxxjy.eventbean;

/**
 * Posted when "no background music" is chosen, so that the music lists clear their selection.
 */
public class SelcetNoSound {
}
