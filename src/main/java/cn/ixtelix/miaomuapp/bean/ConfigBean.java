/*
 * Plain holder of the update-check settings, each field with a plain getter and setter.
 */
package cn.ixtelix.miaomuapp.bean;

/**
 * The app settings from app/config: the latest app version for the update check.
 */
public class ConfigBean {
    /**
     * The version is held twice: apk_version as a whole number, versionname as text.
     */
    private int apk_version;
    private String versionname;
    private String apktime;
    private String apk_desc;
    private String apk_download;
    /**
     * apkSize is a long, so sizes above the int limit of 2147483647 still fit.
     */
    private long apkSize;
    private String apkMd5;

    public int getApk_version() {
        return apk_version;
    }

    public void setApk_version(int apk_version) {
        this.apk_version = apk_version;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getApktime() {
        return apktime;
    }

    public void setApktime(String apktime) {
        this.apktime = apktime;
    }

    public String getApk_desc() {
        return apk_desc;
    }

    public void setApk_desc(String apk_desc) {
        this.apk_desc = apk_desc;
    }

    public String getApk_download() {
        return apk_download;
    }

    public void setApk_download(String apk_download) {
        this.apk_download = apk_download;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }
}
