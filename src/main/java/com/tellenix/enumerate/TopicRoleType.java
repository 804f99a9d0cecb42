/*
 * Models a user's access role for a question bank and keeps a per-chapter share count in a private
 * preference file named after the class, keyed by "Share2Unlockcount" plus the chapter id. Counts
 * are written locally, optionally reported to the server after a share, and rebuilt from the
 * server list by getTopicRoleHistoryFromRomete, which overwrites each listed chapter's local
 * count. convertTopicRole turns a server role code into a constant.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellenix.bean.TopicRoleInfo;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtils;

import java.util.List;

import okhttp3.FormBody;

/**
 * TopicRole
 */
public enum TopicRoleType {

    /**
     * Value codes 0 to 5 follow declaration order, so getValue equals ordinal() for each constant.
     */
    Default(0, "默认"), // 目前不知道意味着什么，暂时供默认使用
    Free(1, "免费"), // 免费试用次数
    Share(2, "解锁"), // 成功分享2个更多人以后，获得多次机会
    Taste(3, "体验"), // 体验VIP
    Pay(4, "购买"), // 购买该题库
    VIP(5, "已购买") // VIP
    ;


    /**
     * Overwrites the stored count instead of adding to it; commit() writes synchronously. For
     * example, chapterId 12 and scount 3 stores 3 under "Share2Unlockcount12".
     */
    public static void addShareCountInSp(Context context, int chapterId, int scount) {
        SharedPreferences sp = context.getSharedPreferences(TopicRoleType.class.getSimpleName(),
                Context.MODE_PRIVATE);
        sp.edit().putInt(Share2Unlockcount + chapterId, scount).commit();
    }

    /**
     * Adds one to the stored count, reading 0 when the key is absent, so a chapter's first share
     * stores 1.
     */
    public static void addShareCountInSp(Context context, final int chapterId, boolean needSync) {
        try {
            SharedPreferences sp = context.getSharedPreferences(TopicRoleType.class.getSimpleName(),
                    Context.MODE_PRIVATE);
            final int scount = sp.getInt(Share2Unlockcount + chapterId, 0);

            // The local increment happens before the server report and regardless of it, so the
            // count grows even when the user is logged out or needSync is false.
            sp.edit().putInt(Share2Unlockcount + chapterId, scount + 1).commit();

            // 是否同步到服务器端
            if (needSync && PelmeRioApplication.userInfo.hasLogin()) {
                // The report runs on a worker thread and its result is not used here; chapterId is
                // final so the Runnable can capture it.
                ThreadUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        FormBody.Builder param = new FormBody.Builder()
                                .add("productType", PelmeRioApplication.appProduct.getProductType())
                                .add("chapterId", chapterId + "");
                        final String url = ApiUrls.shareCBaseUrl(PelmeRioApplication.userInfo.getPhoneNum());
                        CacheManager.getInstance(context).post(url, param);

                    }
                });
            }
        } catch (Exception e) {
            // Failures before the worker starts are only printed, so the method does not throw;
            // errors inside the Runnable are not caught here.
            e.printStackTrace();
        }
    }

    public static void clearShareCountInSp(Context context, int chapterId, int scount) {
        SharedPreferences sp = context.getSharedPreferences(TopicRoleType.class.getSimpleName(),
                Context.MODE_PRIVATE);
        sp.edit().putInt(Share2Unlockcount + chapterId, scount).clear();
    }

    /**
     * Removes the counts of every chapter in this file at once, not just one chapter.
     */
    public static void clearTopicRoleHistory(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TopicRoleType.class.getSimpleName(),
                Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * 根据服务器返回类型生成TopicRole
     */
    public static TopicRoleType convertTopicRole(int role) {
        // Only codes 1 to 4 map to a role; any other code, including 0 and 5, returns Default.
        TopicRoleType topicRole = Default;
        switch (role) {
            case 1:
                topicRole = Free;
                break;
            case 2:
                topicRole = Share;
                break;
            case 3:
                topicRole = Taste;
                break;
            case 4:
                topicRole = Pay;
                break;
            default:
                break;
        }
        return topicRole;
    }

    public static int getShareCountInsp(Context context, int chapterId) {
        SharedPreferences sp = context.getSharedPreferences(TopicRoleType.class.getSimpleName(),
                Context.MODE_PRIVATE);
        // Returns 0 for a chapter that has never been stored.
        return sp.getInt(Share2Unlockcount + chapterId, 0);
    }


    /**
     * 日志TAG
     */
    public static final String TAG = "TopicRoleType";
    /**
     * Key prefix; the chapter id is appended, so each chapter has its own entry.
     */
    private static final String Share2Unlockcount = "Share2Unlockcount";

    public static void getTopicRoleHistoryFromRomete(Context context) {
        try {
            // The call returns the response body as a string, so the request completes before this
            // method continues. A null or empty body leaves the local counts untouched.
            String priceList = CacheManager.getInstance(context).get(CacheManager.CachePolicy.NetOnly,
                    ApiUrls.shareCUrl(UserInfo.getInstance().getPhoneNum(),
                            AppProductManager.getInstance().getAppProduct().getProductType()));
            if (!TextUtils.isEmpty(priceList)) {
                TopicRoleInfo objectFromData = TopicRoleInfo.objectFromData(priceList);
                List<TopicRoleInfo.ListBean> roleList = objectFromData.getList();
                if (!ListUtil.isEmpty(roleList)) {
                    for (TopicRoleInfo.ListBean b : roleList) {
                        String chaepterId = b.getChapterId();
                        int scount = b.getScount();
                        // Chapter ids arrive as strings; a non-numeric id throws
                        // NumberFormatException, which the outer catch logs, and the remaining
                        // entries are skipped. Each stored count replaces the local one.
                        TopicRoleType.addShareCountInSp(context, Integer.parseInt(chaepterId),
                                scount);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

    }

    /**
     * topicrole在远程服务器上的key
     */
    private final int value;
    /**
     * topicrole在远程服务器上的value
     */
    private final String valueStr;

    /**
     * Both fields are fixed per constant; valueStr holds the Chinese label given as the second
     * argument.
     */
    TopicRoleType(int value, String valueStr) {
        this.value = value;
        this.valueStr = valueStr;
    }

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

}
