/*
 * Holds an app version-update record that Gson parses from JSON, with plain getters and setters
 * for the download, message, version code and name, and the force and manual flags; the whole
 * class is marked deprecated.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

@Deprecated
public class AppVersion extends God {

    /**
     * forceUpdate : false
     * isManual : true
     * message : 测试版本更新功能
     * versionCode : 1
     * versionName : 5.3
     */

    private String download;
    private boolean forceUpdate;
    private boolean isManual;
    private String message;
    private int versionCode;
    private String versionName;

    /**
     * Gson binds JSON keys to these field names by reflection, so the key isManual fills the
     * isManual field even though its accessors are isManual() and setManual(). Malformed JSON
     * throws JsonSyntaxException.
     */
    public static AppVersion objectFromData(String str) {

        return new Gson().fromJson(str, AppVersion.class);
    }

    public String getDownload() {
        return download;
    }

    public String getMessage() {
        return message;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
