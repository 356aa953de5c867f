package com.iflytek.dcdev.zxxjy.studentbean;

/**
 * One scored homework record. dimensionXml, evalDetail and mediaUrl are JSON (or path) strings
 * nested in the answer, which the callers parse a second time.
 */
public class SingleBean {
    /**
     * These are raw strings, not objects. Each one must be parsed again before use and may be
     * null.
     */
    private String dimensionXml;
    private String evalDetail;
    private String mediaUrl;
    /**
     * An int, so a score missing from the answer arrives as 0, the same as a real zero.
     */
    private int totalScore;

    public String getDimensionXml() {
        return dimensionXml;
    }

    public String getEvalDetail() {
        return evalDetail;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
