/*
 * Holds one product's settings. The constructor derives the storage folder and both database names
 * from productType, while the boolean and port fields keep their defaults until the chainable
 * setters, which each return this, fill them. objectFromData instead builds the object from JSON
 * through Gson, which does not run that constructor, so the folder and database names then come
 * only from the JSON. Equality and hash code both rest on productType alone, so products can be
 * compared or kept in sets by type.
 */
package com.tellenix.global;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;

import java.io.File;

/**
 * One exam product (profession) the app can serve: its type and name, its server port, guest
 * account, enabled modules, and where its files and databases are. Two products are equal when
 * their productType is.
 */
public class AppProduct extends God {

    private String productType;
    private String productCnName;
    private int productServerPort;
    private String guestUserName;
    private String guestPassword;
    private boolean videoModuleEnable;
    private boolean newsModuleEnable;
    private boolean teachcastEnable;
    private boolean circleModuelEnable;
    /** The product's folder on external storage, ending with a separator. */
    private String folderInSd;
    private String pelmerioDbName;
    private String videoDbName;

    public AppProduct(Context context, String productType, String productCnName) {
        this.productType = productType;
        this.productCnName = productCnName;
        File root = context.getExternalFilesDir(null);
        // When external storage gives no directory, the internal files directory is used; e.g.
        // type "abc" becomes <dir>/abc/ with the trailing separator.
        folderInSd = new File(root == null ? context.getFilesDir() : root, productType).getPath() + File.separator;
        // E.g. type "abc" gives "abc_PELMERIO_DB" here and "abc_VideoDB" below.
        pelmerioDbName = productType + "_PELMERIO_DB";
        videoDbName = productType + "_VideoDB";
    }

    public static AppProduct objectFromData(String str) {

        return new Gson().fromJson(str, AppProduct.class);
    }

    public String getFolderInSd() {
        return folderInSd;
    }

    /** A product chosen from the list names no guest account: its guest is the default product's, the only one named. */
    public String getGuestUserName() {
        // Filled once from the default product AppProductManager creates and then kept, so later
        // calls return the stored name.
        if (guestUserName == null) {
            guestUserName = AppProductManager.createDefaultProduct(PelmeRioApplication.getInstance()).getGuestUserName();
        }
        return guestUserName;
    }

    public String getPelmerioDbName() {
        return pelmerioDbName;
    }

    public String getProductCnName() {
        return productCnName;
    }

    public String getProductType() {
        return productType;
    }

    public String getVideoDbName() {
        return videoDbName;
    }

    public boolean isTeachcastEnable() {
        return teachcastEnable;
    }

    public AppProduct setCircleModuelEnable(boolean circleModuelEnable) {
        this.circleModuelEnable = circleModuelEnable;
        return this;
    }

    public AppProduct setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
        return this;
    }

    public AppProduct setGuestUserName(String guestUserName) {
        this.guestUserName = guestUserName;
        return this;
    }

    public AppProduct setNewsModuleEnable(boolean newsModuleEnable) {
        this.newsModuleEnable = newsModuleEnable;
        return this;
    }

    public AppProduct setProductServerPort(int productServerPort) {
        this.productServerPort = productServerPort;
        return this;
    }

    public AppProduct setTeachcastEnable(boolean teachcastEnable) {
        this.teachcastEnable = teachcastEnable;
        return this;
    }

    public AppProduct setVideoModuleEnable(boolean videoModuleEnable) {
        this.videoModuleEnable = videoModuleEnable;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals also counts two null types as equal, and hashCode gives 0 for null, so
        // the two stay consistent.
        return o instanceof AppProduct && TextUtils.equals(productType, ((AppProduct) o).productType);
    }

    @Override
    public int hashCode() {
        return productType == null ? 0 : productType.hashCode();
    }
}
