/*
 * Builds one quality entry from a JSONObject: its desp text plus a map from priority to play URL,
 * sorted from highest priority down.
 */
package com.tellenix.bean;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkTestBean2 {
    private TreeMap<Integer, String> treeMap;
    private String description;

    public NetWorkTestBean2(JSONObject item, boolean isUseNet) throws JSONException {
        description = item.getString("desp");
        // Reverse order makes firstKey the highest priority, so priorities 1, 3, 2 iterate as 3,
        // 2, 1. A repeated priority keeps the URL of the later copy.
        treeMap = new TreeMap<>(Collections.<Integer>reverseOrder());
        JSONArray copies = item.getJSONArray("copies");
        for (int m = 0; m < copies.length(); m++) {
            JSONObject videoItem = copies.getJSONObject(m);
            // When isUseNet is true, the URL passes through HttpUtil.getHttpsUrl before it is
            // stored.
            String playURL = isUseNet?HttpUtil.getHttpsUrl(videoItem.getString("playurl")):videoItem.getString("playurl");
            treeMap.put(videoItem.getInt("priority"), playURL);
        }
    }

    /**
     * Returns the internal map itself, so changes a caller makes show up here.
     */
    public TreeMap<Integer, String> getTreeMap() {
        return treeMap;
    }

    public String getDescription() {
        return description;
    }
}
