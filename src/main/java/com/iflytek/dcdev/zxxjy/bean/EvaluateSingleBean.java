/*
 * Data holder with getters and setters for a set of scalar fields and three lists, one of which
 * holds nested DVBean entries with a similar field set. No method checks or converts values. Each
 * getter returns exactly what its setter stored, including null lists. Field names match the
 * accessor names one for one.
 */
package com.iflytek.dcdev.zxxjy.bean;

import java.util.List;

public class EvaluateSingleBean {

    /**
     * Some fields share a name with DVBean fields but not a type: EC is int here and String in
     * DVBean, and ST is int here and double there. Values therefore cannot be copied across
     * without conversion.
     */
    private int EC;
    private String ED;
    private int I;
    private double ET;
    private String T;
    private int ST;
    private int S;
    private String S1;
    /**
     * DR and DI use an unbounded wildcard, so readers get Object elements and cannot add anything
     * but null.
     */
    private List<?> DR;
    private List<DVBean> DV;
    private List<?> DI;

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getS1() {
        return S1;
    }

    public void setS1(String S1) {
        this.S1 = S1;
    }

    public int getI() {
        return I;
    }

    public void setI(int I) {
        this.I = I;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public String getED() {
        return ED;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public int getEC() {
        return EC;
    }

    public void setEC(int EC) {
        this.EC = EC;
    }

    public int getS() {
        return S;
    }

    public void setS(int S) {
        this.S = S;
    }

    public double getET() {
        return ET;
    }

    public void setET(double ET) {
        this.ET = ET;
    }

    public List<?> getDR() {
        return DR;
    }

    public void setDR(List<?> DR) {
        this.DR = DR;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean.
     */
    public List<DVBean> getDV() {
        return DV;
    }

    public void setDV(List<DVBean> DV) {
        this.DV = DV;
    }

    public List<?> getDI() {
        return DI;
    }

    public void setDI(List<?> DI) {
        this.DI = DI;
    }

    /**
     * Static nested, so it can be created without an enclosing instance.
     */
    public static class DVBean {

        private String T;
        private String S1;
        private int I;
        private double ST;
        private String ED;
        private String EC;
        private int S;
        private double ET;

        public String getT() {
            return T;
        }

        public void setT(String T) {
            this.T = T;
        }

        public String getS1() {
            return S1;
        }

        public void setS1(String S1) {
            this.S1 = S1;
        }

        public int getI() {
            return I;
        }

        public void setI(int I) {
            this.I = I;
        }

        public double getST() {
            return ST;
        }

        public void setST(double ST) {
            this.ST = ST;
        }

        public String getED() {
            return ED;
        }

        public void setED(String ED) {
            this.ED = ED;
        }

        public String getEC() {
            return EC;
        }

        public void setEC(String EC) {
            this.EC = EC;
        }

        public int getS() {
            return S;
        }

        public void setS(int S) {
            this.S = S;
        }

        public double getET() {
            return ET;
        }

        public void setET(double ET) {
            this.ET = ET;
        }
    }
}
