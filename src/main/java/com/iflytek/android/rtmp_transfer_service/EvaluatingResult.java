/*
 * Serializable holder for one speech evaluation from the service. It keeps the scores as the
 * strings they arrive as, the raw response text and per-sentence word data.
 * IEvaluatingResultServiceImpl fills it. The three nested lists are parallel: the outer index is a
 * sentence and the inner index is a word entry. They stay null when the sentence array could not
 * be parsed. toString leaves out AccuracyScore and the lists.
 */
package com.iflytek.android.rtmp_transfer_service;

import com.iflytek.dcdev.zxxjy.bean.EvaluateSingleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluatingResult implements Serializable {


    /**
     * Read from the Result object itself, unlike the tone, phone and integrity scores, which come
     * from its AdditionalInfo object.
     */
    private String AccuracyScore;
    /**
     * Error code inside the Result object, separate from the top-level ErrorCode the service
     * checks before it builds this.
     */
    private String ErrorCode;
    private String integrity_score;
    private String phone_score;
    private String tone_score;


    private String score;
    /**
     * Whole response body as received, kept alongside the parsed fields.
     */
    private String originalData;
    private String FluencyScore;

    /**
     * Each sentence's DV array, mapped straight to beans by fastjson.
     */
    List<List<EvaluateSingleBean>> beanList;

    //ec 状态标记 从S1 解析出的拼音列表
    ArrayList<ArrayList<Integer>> ecList;
    ArrayList<ArrayList<String>> pinyinList;


    public String getAccuracyScore() {
        return AccuracyScore;
    }

    public void setAccuracyScore(String accuracyScore) {
        AccuracyScore = accuracyScore;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getIntegrity_score() {
        return integrity_score;
    }

    public void setIntegrity_score(String integrity_score) {
        this.integrity_score = integrity_score;
    }

    public String getPhone_score() {
        return phone_score;
    }

    public void setPhone_score(String phone_score) {
        this.phone_score = phone_score;
    }

    public String getTone_score() {
        return tone_score;
    }

    public void setTone_score(String tone_score) {
        this.tone_score = tone_score;
    }

    public List<List<EvaluateSingleBean>> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<List<EvaluateSingleBean>> beanList) {
        this.beanList = beanList;
    }

    public ArrayList<ArrayList<Integer>> getEcList() {
        return ecList;
    }

    public void setEcList(ArrayList<ArrayList<Integer>> ecList) {
        this.ecList = ecList;
    }

    public ArrayList<ArrayList<String>> getPinyinList() {
        return pinyinList;
    }

    public void setPinyinList(ArrayList<ArrayList<String>> pinyinList) {
        this.pinyinList = pinyinList;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getFluencyScore() {
        return FluencyScore;
    }

    public void setFluencyScore(String fluencyScore) {
        FluencyScore = fluencyScore;
    }

    @Override
    public String toString() {
        return "EvaluatingResult{" +
                "score='" + score + '\'' +
                ", originalData='" + originalData + '\'' +
                ", FluencyScore='" + FluencyScore + '\'' +
                ", integrity_score='" + integrity_score + '\'' +
                ", phone_score='" + phone_score + '\'' +
                ", tone_score='" + tone_score + '\'' +
                ", ErrorCode='" + ErrorCode + '\'' +
                '}';
    }
}
