/*
 * Serializable holder for a multi-part result: two StuErrorWord lists, a DuanLuo list, an upload
 * address, a score kept as text beside an int needScore, article content and a list of integers.
 * Accessors only store and return references. Serializing succeeds only if the StuErrorWord and
 * DuanLuo elements are themselves serializable.
 */
package com.iflytek.dcdev.zxxjy.bean;

import com.iflytek.dcdev.zxxjy.studentbean.DuanLuo;
import com.iflytek.dcdev.zxxjy.studentbean.StuErrorWord;

import java.io.Serializable;
import java.util.ArrayList;

public class MulTiPingCe implements Serializable{
    private ArrayList<StuErrorWord> errorList;
    private ArrayList<StuErrorWord> louDuList;
    private ArrayList<DuanLuo> htmlList;
    private String ServerWavUrl;// 录音上传地址
    /**
     * Kept as a String, unlike needScore, so comparing the two needs a parse first.
     */
    private String pingceScore;
    private int needScore;
    private String wenzhangContent;
    private ArrayList<Integer> ecList;

    public ArrayList<Integer> getEcList() {
        return ecList;
    }

    public void setEcList(ArrayList<Integer> ecList) {
        this.ecList = ecList;
    }

    public String getWenzhangContent() {
        return wenzhangContent;
    }

    public void setWenzhangContent(String wenzhangContent) {
        this.wenzhangContent = wenzhangContent;
    }

    public int getNeedScore() {
        return needScore;
    }

    public void setNeedScore(int needScore) {
        this.needScore = needScore;
    }

    public String getServerWavUrl() {
        return ServerWavUrl;
    }

    public void setServerWavUrl(String serverWavUrl) {
        ServerWavUrl = serverWavUrl;
    }

    public String getPingceScore() {
        return pingceScore;
    }

    public void setPingceScore(String pingceScore) {
        this.pingceScore = pingceScore;
    }

    /**
     * Returns the stored list, not a copy, so a caller's edits change this bean.
     */
    public ArrayList<StuErrorWord> getErrorList() {
        return errorList;
    }

    public void setErrorList(ArrayList<StuErrorWord> errorList) {
        this.errorList = errorList;
    }

    public ArrayList<StuErrorWord> getLouDuList() {
        return louDuList;
    }

    public void setLouDuList(ArrayList<StuErrorWord> louDuList) {
        this.louDuList = louDuList;
    }

    public ArrayList<DuanLuo> getHtmlList() {
        return htmlList;
    }

    public void setHtmlList(ArrayList<DuanLuo> htmlList) {
        this.htmlList = htmlList;
    }

}
