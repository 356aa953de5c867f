/*
 * Serializable holder for three lists: errorList and louduList hold strings and ecList holds
 * integers. The accessors store and return the list objects as given, with no copying or checks,
 * so a caller and this object share the same lists.
 */
package com.iflytek.dcdev.zxxjy.studentbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ErrorInfo implements Serializable{
	ArrayList<String> errorList;
	ArrayList<String>louduList;
	ArrayList<Integer> ecList;

	public ArrayList<String> getErrorList() {
		return errorList;
	}
	public void setErrorList(ArrayList<String> errorList) {
		this.errorList = errorList;
	}
	public ArrayList<String> getLouduList() {
		return louduList;
	}
	public void setLouduList(ArrayList<String> louduList) {
		this.louduList = louduList;
	}
	public ArrayList<Integer> getEcList() {
		return ecList;
	}
	public void setEcList(ArrayList<Integer> ecList) {
		this.ecList = ecList;
	}
	@Override
	public String toString() {
		return "ErrorInfo{" +
				"errorList=" + errorList +
				", louduList=" + louduList +
				'}';
	}
}
