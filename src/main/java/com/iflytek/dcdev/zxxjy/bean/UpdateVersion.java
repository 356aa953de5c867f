package com.iflytek.dcdev.zxxjy.bean;

/**
 * The latest app version on the server: apkPrivate is its version code, apkPath the download path,
 * and forceUpdate is 1 when the user may not skip it.
 */
public class UpdateVersion {

    /**
     * A version code, not a version name. It is compared as an int, so a larger value means a
     * newer build.
     */
    private int apkPrivate;
    private String apkPath;
    /**
     * Any value other than 1 lets the user skip the update.
     */
    private int forceUpdate;

    public int getApkPrivate() {
        return apkPrivate;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String toString() {
        return "UpdateVersion{" +
                "apkPrivate=" + apkPrivate +
                ", apkPath='" + apkPath + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
