package com.iflytek.dcdev.zxxjy.bean;

import java.util.List;

/**
 * One dictation result of the speech recognizer: sn is the sentence number and ws the words, each
 * with its candidates in cw (the first is the best).
 */
public class IflytekBean {

    private int sn;
    private List<WsBean> ws;

    public int getSn() {
        return sn;
    }

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {

        /**
         * Candidates for one word, best first, so the transcript takes the w of the first cw of
         * each ws entry.
         */
        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }

        public static class CwBean {

            private String w;

            public String getW() {
                return w;
            }
        }
    }
}
