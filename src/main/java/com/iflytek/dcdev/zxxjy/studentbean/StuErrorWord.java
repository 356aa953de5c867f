/*
 * Pairs a word with its pinyin and an errorType code that records how a student's correction
 * compared with the error word to be corrected. Identity rests on the word alone, so collections
 * and lookups treat entries with the same text as one.
 */
package com.iflytek.dcdev.zxxjy.studentbean;

import java.io.Serializable;

/**
 * 学生订正的错词和要订正的错词之间的比对信息
 *
 */
public class StuErrorWord implements Serializable {
	private String word;
	private String pinyin;
	// errorType 错误类型，0表示这次订正错误、1表示这次订正正确、2表示漏读、3表示没评测不扣分
	private int errorType;

	public StuErrorWord(String word, String pinyin, int errorType) {
		this.word = word;
		this.pinyin = pinyin;
		this.errorType = errorType;
	}

	public StuErrorWord() {

	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	@Override
	public String toString() {
		return "{" +
				"word='" + word + '\'' +
				", pinyin='" + pinyin + '\'' +
				", errorType=" + errorType +
				'}';
	}

	/**
	 * Equality ignores pinyin and errorType: ("好","hao",0) equals ("好","hǎo",1), so a HashSet
	 * keeps only the first of the two and list.contains matches either.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		StuErrorWord that = (StuErrorWord) o;
		return word != null ? word.equals(that.word) : that.word == null;
	}

	/**
	 * Hashes only the word, consistent with equals; a null word hashes to 0 and equals only
	 * another null word.
	 */
	@Override
	public int hashCode() {
		return word != null ? word.hashCode() : 0;
	}
}
