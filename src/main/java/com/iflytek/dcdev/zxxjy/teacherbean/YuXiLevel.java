/*
 * Plain holder for a total and six category counts. Each is an int that defaults to 0 and changes
 * only through its setter, and nothing here checks that the counts add up to total or stay
 * non-negative.
 */
package com.iflytek.dcdev.zxxjy.teacherbean;

public class YuXiLevel {
    private int total;
    private int dCount;
    private int noCount;
    private int aCount;
    private int bCount;
    private int eCount;
    private int cCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Accessors put an upper-case letter after get and set, such as getDCount for dCount, so code
     * that maps properties by accessor name sees these spellings.
     */
    public int getDCount() {
        return dCount;
    }

    public void setDCount(int dCount) {
        this.dCount = dCount;
    }

    public int getNoCount() {
        return noCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }

    public int getACount() {
        return aCount;
    }

    public void setACount(int aCount) {
        this.aCount = aCount;
    }

    public int getBCount() {
        return bCount;
    }

    public void setBCount(int bCount) {
        this.bCount = bCount;
    }

    public int getECount() {
        return eCount;
    }

    public void setECount(int eCount) {
        this.eCount = eCount;
    }

    public int getCCount() {
        return cCount;
    }

    public void setCCount(int cCount) {
        this.cCount = cCount;
    }
}
