package com.iflytek.dcdev.zxxjy.teacherbean;

import java.util.List;

/**
 * Answer of the word check request, parsed in one go with its data object.
 */
public class WordRecite0 {
    private int msgCode;
    /**
     * Parsed together with the answer, unlike WordRecite.data, which stays a string.
     */
    private DataBean data;

    public int getMsgCode() {
        return msgCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * words0: characters that can be added; words1: words that can be added; words2: entries not
     * in the passage, which cannot be added; words3: entries without pinyin in the dictionary.
     */
    public static class DataBean {
        /**
         * Any of these lists is null when the answer leaves it out.
         */
        private List<WordReciteBean.Words0Bean> words0;
        private List<WordReciteBean.Words0Bean> words1;
        /**
         * Only the texts as Strings; the other three lists hold Words0Bean.
         */
        private List<String> words2;
        private List<WordReciteBean.Words0Bean> words3;

        public List<WordReciteBean.Words0Bean> getWords0() {
            return words0;
        }

        public List<WordReciteBean.Words0Bean> getWords1() {
            return words1;
        }

        public List<String> getWords2() {
            return words2;
        }

        public List<WordReciteBean.Words0Bean> getWords3() {
            return words3;
        }
    }
}
