/*
 * Pins down the time, score and play-position conversions with worked values.
 */
package com.iflytek.dcdev.zxxjy.utils;

import static org.junit.Assert.assertEquals;

import com.iflytek.dcdev.zxxjy.time.Utils;

import org.junit.Test;

/** The time and score formats that the practice and player screens show. */
public class FormatsTest {

    @Test
    public void evaluationTimesBecomeMilliseconds() {
        assertEquals(12500, TimeUtils.timeStrToMillsecond2("00:00:12.5"));
        // 01:01:02 is 3,600,000 + 60,000 + 2,000 = 3,662,000 ms; the fraction in 12.5 s adds 500
        // ms.
        assertEquals(3_662_000, TimeUtils.timeStrToMillsecond2("01:01:02"));
    }

    @Test
    public void scoresRoundHalfUp() {
        assertEquals(88.0, FormatMathUtil.round(87.5, 0), 0);
        assertEquals(86.4, FormatMathUtil.round(86.44, 1), 0);
    }

    @Test
    public void playPositionsShowMinutesAndSeconds() {
        assertEquals("01:15", new Utils().stringForTime(75_000));
        // 3,725 s is 1 h 2 min 5 s, so hours appear unpadded in front, while 75 s stays as 01:15.
        assertEquals("1:02:05", new Utils().stringForTime(3_725_000));
    }
}
