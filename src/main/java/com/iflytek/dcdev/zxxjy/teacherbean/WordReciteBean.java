package com.iflytek.dcdev.zxxjy.teacherbean;

import java.util.List;

/**
 * Keywords of a lesson: words0 holds the single characters, words1 the multi-character words.
 */
public class WordReciteBean {
    private List<Words0Bean> words0;
    private List<Words0Bean> words1;

    public List<Words0Bean> getWords0() {
        return words0;
    }

    public List<Words0Bean> getWords1() {
        return words1;
    }

    /**
     * One character or word with its pinyin. type 0 is a single character, any other value a
     * word. errorType is set on the device from the evaluation: 0 read right, 1 misread, 7 missed.
     * Entries are equal when their word is the same, which the screens rely on to skip words
     * already chosen.
     */
    public static class Words0Bean {
        /**
         * Only word decides equality and hash. Two entries with the same text but a different
         * phonetic or type count as duplicates.
         */
        private String word;
        private String phonetic;
        private int type;
        /**
         * Not filled from the server here, so it stays 0 (read right) until an evaluation sets it.
         */
        private int errorType;

        public String getWord() {
            return word;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public void setPhonetic(String phonetic) {
            this.phonetic = phonetic;
        }

        public int getType() {
            return type;
        }

        public int getErrorType() {
            return errorType;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Words0Bean)) {
                return false;
            }
            Words0Bean other = (Words0Bean) o;
            // Entries whose word is null are all equal to each other.
            return word == null ? other.word == null : word.equals(other.word);
        }

        @Override
        public int hashCode() {
            return word == null ? 0 : word.hashCode();
        }
    }
}
