/*
 * Holds how many times the user shared each chapter, parsed from JSON with Gson.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's share counts by chapter (/user/&lt;username&gt;/sharec.do).
 */
public class TopicRoleInfo extends God {

    private List<ListBean> list;

    public static TopicRoleInfo objectFromData(String str) {

        // Gson gives null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(str, TopicRoleInfo.class);
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends God {

        private String chapterId;
        /** Number of shares of the chapter. */
        private int scount;

        public String getChapterId() {
            return chapterId;
        }

        public int getScount() {
            return scount;
        }
    }
}
