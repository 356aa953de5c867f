/*
 * Holds four evaluation scores, fluency, integraty, phonescore and tonescore, as strings exactly
 * as passed to the setters, with no parsing or range checks; toString lists all four.
 */
package com.iflytek.dcdev.zxxjy.studentbean;

public class PingCheScore {
	/**
	 * Scores stay strings, so callers must parse them before doing arithmetic; a field whose
	 * setter was never called is null.
	 */
	private String fluency;
	private String integraty;
	private String phonescore;
	private String tonescore;
	public String getFluency() {
		return fluency;
	}
	public void setFluency(String fluency) {
		this.fluency = fluency;
	}
	public String getIntegraty() {
		return integraty;
	}
	public void setIntegraty(String integraty) {
		this.integraty = integraty;
	}
	public String getPhonescore() {
		return phonescore;
	}
	public void setPhonescore(String phonescore) {
		this.phonescore = phonescore;
	}
	public String getTonescore() {
		return tonescore;
	}
	public void setTonescore(String tonescore) {
		this.tonescore = tonescore;
	}
	@Override
	public String toString() {
		return "PingCheScore{" +
				"fluency='" + fluency + '\'' +
				", integraty='" + integraty + '\'' +
				", phonescore='" + phonescore + '\'' +
				", tonescore='" + tonescore + '\'' +
				'}';
	}
}
