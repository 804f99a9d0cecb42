/*
 * Describes an offered app version and decides whether to present it. hasNewVersion compares its
 * code with PackageUtil.getVersionCode(). checkVersionIgnore and saveIgnoreVersion share the int
 * pref new_ignore_version, and updateTypeForce tests the upgrade type against the constants below.
 */
package com.tellenix.bean;

import com.tellenix.util.PackageUtil;
import com.tellenix.util.SharedPrefs;

public class VersionBean extends God {
    public static final int VERSION_UPDATE_ALERT = 1;
    public static final int VERSION_UPDATE_FORCE = 2;
    public static final int VERSION_UPDATE_PROGRESS = 3;
    public static final int VERSION_UPDATE_BACKGROUND = 4;

    private String apkVersion;//软件版本
    private int apkVersionCode;
    private String apkVersionDesc;//版本介绍

    private int apkVersionType;//版本升级类型
    private String apkName;//软件版本名称
    private boolean showInMain;

    public boolean checkVersionIgnore()
    {
        // Returns true unless this exact code was saved as ignored. With nothing saved the default
        // 0 lets any nonzero code pass; for example, saved 12 and offered 13 gives true.
        long ignoreVersion = SharedPrefs.getInt("new_ignore_version", 0);
        return ignoreVersion != getApkVersionCode();
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkVersionDesc() {
        return apkVersionDesc;
    }

    public int getApkVersionType() {
        return apkVersionType;
    }

    public boolean hasNewVersion() {
        return getApkVersionCode() > PackageUtil.getVersionCode();
    }

    public boolean isShowInMain() {
        return showInMain;
    }

    public void saveIgnoreVersion()
    {
        SharedPrefs.putInt("new_ignore_version", getApkVersionCode());
    }

    public void setShowInMain(boolean showInMain) {
        this.showInMain = showInMain;
    }

    /**
     * Only type 2 counts as forced; types 1, 3 and 4 all return false here.
     */
    public boolean updateTypeForce()
    {
        return getApkVersionType() == VersionBean.VERSION_UPDATE_FORCE;
    }
}
