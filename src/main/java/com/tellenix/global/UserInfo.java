/*
 * Holds the signed-in user's profile as a singleton, saved as Gson JSON under the "UserInfo" key
 * of the "UserInfo" preferences file and restored on the first getInstance. When no account is
 * stored, the username and password fall back to the current product's guest account name.
 * hasLogin treats an empty username, or one starting with "guest" in any case, as not logged in.
 * setApplication must run before getInstance and before any method that uses mContext, and
 * AppProductManager must also be usable, because guest names come from its current product.
 * Profile changes are sent to registered UserInfoListener objects on the caller's thread.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.db.AppInitChecker;
import com.tellenix.db.LegacyUserDb;
import com.tellenix.bean.Code;
import com.tellenix.bean.God;
import com.tellenix.listener.UserInfoListener;
import com.tellenix.network.ApiUrls;
import com.tellenix.text.NameValidator;
import com.tellenix.util.CacheManager;
import com.tellenix.util.DeviceUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.SpanUtil;
import com.sytatia.escode.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 登录后的用户信息类
 */
@Keep
public class UserInfo extends God {
    public static final String TAG = UserInfo.class.getSimpleName();

    /**
     * VIP levels are kept as these strings; isVip compares against TOPIC_VIP.
     */
    public static final String TOPIC_NOTVIP = "0";
    public static final String TOPIC_VIP = "9";

    private static UserInfo instance;
    /**
     * Application context set by setApplication and used for preferences, resources and device
     * ids.
     */
    private static Context mContext;

    private String key;
    private String img;
    private String VIPLevel;
    /**
     * Also holds the phone number: setPhoneNum and getPhoneNum read and write this field.
     */
    public String username;
    private String password;
    private String qq;
    private String info;
    private String tmDevice;
    private double integral;

    private long id;
    private int code;
    private int gender;

    private String name;
    private String phone;
    private String cs;

    /**
     * transient keeps the listener list out of the JSON written by Gson.
     */
    private transient ArrayList<UserInfoListener> mChangeListeners = new ArrayList<>();

    private UserInfo() {
    }

    /**
     * Each digest byte becomes two hex characters: byte -1 becomes 255 and "ff", byte 10 becomes
     * "0a". Only the first 16 of the 32 characters are kept. If MD5 is unavailable the result is
     * "". str.getBytes uses the platform default charset.
     */
    public static String Md5(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString().substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(UserInfo.class.getSimpleName(), e);
        }
        return result;
    }

    /**
     * instance is assigned before parseData runs because parseData writes into the static
     * instance. Missing phone number, password or VIP level are then filled with the guest name or
     * TOPIC_NOTVIP.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo();

                    SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    String userInfo = sp.getString("UserInfo", "");
                    LogUtil.debug(TAG, "getUserInfoFromSP");
                    if (!TextUtils.isEmpty(userInfo)) {
                        try {
                            parseData(userInfo);
                        } catch (Exception e) {
                            LogUtil.error(TAG, e);
                        }
                    }

                    // 当账号信息为空时，赋予默认试听账号
                    String guestUserName = AppProductManager.getCurrentProduct().getGuestUserName();
                    // getPhoneNum goes through getUsername, which already swaps in the guest name
                    // for a user who is not logged in.
                    instance.setPhoneNum(TextUtils.isEmpty(instance.getPhoneNum()) ? guestUserName : instance
                            .getPhoneNum());
                    instance.setPassword(TextUtils.isEmpty(instance.getPassword()) ? guestUserName : instance
                            .getPassword());
                    instance.setVIPLevel(TextUtils.isEmpty(instance.getVIPLevel()) ? TOPIC_NOTVIP : instance
                            .getVIPLevel());
                }
            }
        }

        return instance;
    }

    /**
     * Makes a network-only request. It returns false on an empty response, a failure code or any
     * exception. On success the arguments override the parsed phone number, password and VIP
     * level, and the result is saved and broadcast.
     */
    public static boolean getUserInfoFromServer(String username, String password, boolean isVip) {
        LogUtil.debug(TAG, "getUserInfoFromServer");
        try {
            String result = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, ApiUrls.getUserInfoUrl(username, PelmeRioApplication.currentProduct.getProductType()));
            if (!TextUtils.isEmpty(result) && Code.isSuccess(result)) {
                UserInfo userInfoInstance = UserInfo.getInstance();
                // Parsed first so that the explicit values set below win.
                parseData(result);
                userInfoInstance.setVIPLevel(isVip ? TOPIC_VIP : TOPIC_NOTVIP);
                userInfoInstance.setPhoneNum(username);
                userInfoInstance.setPassword(password);

                userInfoInstance.updateUserInfoAndNotify();
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(UserInfo.class.getSimpleName(), e);
        }
        return false;
    }

    public static void setApplication(Application application) {
        mContext = application;
    }

    /**
     * The pattern is anchored: "20161234" matches, "201612345" and "20151234" do not. A null
     * account throws from matcher.
     */
    public static boolean isAuditionAccount(String account) {
        Pattern p = Pattern.compile("^2016[0-9]{4}$"); // 2016XXXX为试听账号通用规则
        return p.matcher(account).matches();
    }

    /**
     * Listeners are called in registration order on the caller's thread.
     */
    private void notifyAllObserverLogout() {
        if (mChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mChangeListeners.size(); i++) {
            mChangeListeners.get(i).onLogout();
        }
    }

    private void notifyAllObserverUserIconChange() {
        if (mChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mChangeListeners.size(); i++) {
            mChangeListeners.get(i).onUserIconChange(this);
        }
    }

    private void notifyAllObserverUserInfoUpdate() {
        if (mChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mChangeListeners.size(); i++) {
            mChangeListeners.get(i).onUserInfoUpdate(this);
        }
    }

    /**
     * Requires instance to be non-null. Phone number, password and VIP level overwrite only when
     * non-empty; every other field is copied as is, so fields missing from the JSON become null or
     * 0. getPhoneNum on the parsed copy already substitutes the guest name for a guest or empty
     * username.
     */
    public static void parseData(String data) {
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(data, UserInfo.class);
        if (userInfo != null) {
            String phoneNum = userInfo.getPhoneNum();
            if (!TextUtils.isEmpty(phoneNum)) {
                instance.setPhoneNum(phoneNum);
            }
            String password = userInfo.getPassword();
            if (!TextUtils.isEmpty(password)) {
                instance.setPassword(password);
            }
            String vipLevel = userInfo.getVIPLevel();
            if (!TextUtils.isEmpty(vipLevel)) {
                instance.setVIPLevel(vipLevel);
            }
            instance.img = userInfo.getImg();
            instance.setInfo(userInfo.getInfo());
            instance.setQq(userInfo.getQq());
            instance.setIntegral(userInfo.getIntegral());
            instance.setKey(userInfo.getKey());

            instance.setId(userInfo.getId());
            // getServiceQQ and getServicePhoneNum on the parsed copy replace empty values with a
            // string resource, so cs and phone are never left empty here.
            instance.setCs(userInfo.getServiceQQ());
            instance.setPhone(userInfo.getServicePhoneNum());
            instance.setNickName(userInfo.getNickName());
            instance.setGender(userInfo.getIntGender());
        }
    }

    public void addListener(UserInfoListener listener) {
        mChangeListeners.add(listener);
    }

    public int getCode() {
        return code;
    }

    public String getCs() {
        return cs;
    }

    /**
     * Maps the stored int through Gender values; example: 0 gives Female, and an unmatched value
     * such as 5 gives DontKnow.
     */
    public Gender getGender() {
        Gender result = Gender.DontKnow;
        for (int i = 0; i < Gender.values().length; i++) {
            if (Gender.values()[i].getValue() == gender) {
                result = Gender.values()[i];
            }
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }

    public int getIntGender() {
        return gender;
    }

    public double getIntegral() {
        return integral;
    }

    public String getKey() {
        return key;
    }

    public String getNickName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNum() {
        return getUsername();
    }

    public String getQq() {
        return qq;
    }

    /**
     * Only a name that NameValidator accepts as a phone number is passed to SpanUtil.mask with 4
     * and 7; other names are returned unchanged.
     */
    public String getSafeNickName() {
        return NameValidator.isPhoneNumber(name) ? SpanUtil.mask(name, 4, 7) : name;
    }

    /**
     * The substituted resource string is stored in the field, so it is also saved by the next
     * serialization.
     */
    public String getServicePhoneNum() {
        if (TextUtils.isEmpty(phone)) {
            phone = mContext.getString(R.string.about_tip_mailbox);
        }
        return phone;
    }

    public String getServiceQQ() {
        if (TextUtils.isEmpty(cs)) {
            cs = mContext.getString(R.string.about_tip_mailbox);
        }
        return cs;
    }

    /**
     * Has a side effect: tmDevice is recomputed and stored on every call, as the hashed device id
     * when logged in and the guest name otherwise.
     */
    public String getTmDevice() {
        if (instance.hasLogin()) {
            instance.setTmDevice(instance.initTmDeviceId());
        } else {
            // 如果没有登陆，则赋一个默认的试听识别码
            instance.setTmDevice(AppProductManager.getCurrentProduct().getGuestUserName());
        }
        return tmDevice;
    }

    public long getUserId() {
        return -1;
    }

    /**
     * Also changes state: when not logged in, username is overwritten with the current guest name.
     */
    public String getUsername() {
        if (!hasLogin()) {
            username = AppProductManager.getCurrentProduct().getGuestUserName();
        }
        return username;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    /**
     * Example: "guestZJKuaiJi" lowercases to a "guest" prefix and gives false; "user01" gives
     * true.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(username) && !username.toLowerCase().startsWith("guest");
    }

    /**
     * The MAC address is used only when the preference flag is true and the address is non-empty;
     * otherwise DeviceUtil's device id is used. The id is hashed to 16 hex characters, and a pad
     * gets a "p" prefix, making it 17.
     */
    public String initTmDeviceId() {
        String mac = null;

        // 如果USE_MAC_ADDRESS_AS_DEVICE_ID配置为true，则用MAC地址，否则还是原始方法
        if (SharedPrefs.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false)) {
            mac = DeviceUtil.getMacAddress();

            Log.d(TAG, "user mac Address");
        }

        String uid = Md5(TextUtils.isEmpty(mac) ? DeviceUtil.getDeviceId(mContext) : mac);

        return DeviceUtil.isPad(mContext) ? "p" + uid : uid;

    }

    public boolean isVip() {
        return TextUtils.equals(VIPLevel, TOPIC_VIP);
    }

    public void notifyAllObserverLogin() {
        if (mChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mChangeListeners.size(); i++) {
            mChangeListeners.get(i).onLogin(this);
        }
    }

    /**
     * Runs only when no JSON is saved and the legacy table exists. It expects at least three
     * strings (phone, password, VIP level) and neither saves them nor notifies listeners.
     */
    public void obtainUserInfoFromDb() {
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userInfo = sp.getString("UserInfo", "");
        if (TextUtils.isEmpty(userInfo)) {
            LegacyUserDb df = new LegacyUserDb(mContext);
            if (df.hasTable("UserInfo")) {
                String[] strings = AppInitChecker.readLegacyUserInfo(mContext);
                instance.setPhoneNum(strings[0]);
                instance.setPassword(strings[1]);
                instance.setVIPLevel(strings[2]);
            }
        }
    }

    public boolean hasListener(UserInfoListener listener) {
        return mChangeListeners.contains(listener);
    }

    public void removeListener(UserInfoListener listener) {
        mChangeListeners.remove(listener);
    }

    /**
     * Sets guest values, Male gender and id 0, saves them with updateUserInfo, which fires
     * onUserInfoUpdate, and then fires onLogout.
     */
    public void resetUserInfo() {
        String guestUserName = AppProductManager.getCurrentProduct().getGuestUserName();
        instance.setPhoneNum(guestUserName);
        instance.setPassword(guestUserName);
        instance.setTmDevice(guestUserName);
        instance.setVIPLevel(TOPIC_NOTVIP);
        instance.img = "";
        instance.setIntegral(0);
        instance.setInfo("");
        instance.setQq("");
        instance.setKey("");

        instance.setNickName("");
        instance.setGender(Gender.Male.getValue());
        instance.setId(0);

        updateUserInfo(instance, mContext);
        notifyAllObserverLogout();
        LogUtil.debug(TAG, "resetUserInfo");
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public UserInfo setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public UserInfo setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Unlike the plain setters, this one saves the profile and fires both an update and an
     * icon-change notice.
     */
    public void setImg(String img) {
        this.img = img;
        updateUserInfoAndNotify();
        notifyAllObserverUserIconChange();
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public UserInfo setNickName(String name) {
        this.name = name;
        return this;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNum(String phoneNum) {
        this.username = phoneNum;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTmDevice(String tmDevice) {
        this.tmDevice = tmDevice;
    }

    public void setVIPLevel(String vIPLevel) {
        VIPLevel = vIPLevel;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Deprecated
    public void updateUserInfo(UserInfo userInfo, Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        sp.edit().putString("UserInfo", gson.toJson(userInfo)).commit();

        notifyAllObserverUserInfoUpdate();
        LogUtil.debug(TAG, "updateUserInfo");
    }

    /**
     * Serializes through toJson(), which this class does not declare, commits synchronously and
     * then notifies.
     */
    public void updateUserInfoAndNotify() {

        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("UserInfo", toJson()).commit();
        notifyAllObserverUserInfoUpdate();
        LogUtil.debug(TAG, "updateUserInfoAndNotify");
    }

    public interface LoginListener2 {
        /**
         * 登录结果
         */
        void onLoginResult(boolean isSuccess);
    }

    public interface LogoutListener {
        void onLogout();
    }

    public interface StringListener {
        void onValue(String value);
    }

    public interface UserIconListener {
        void onIconChanged(UserInfo userInfo);
    }

    /**
     * value is the int stored in the gender field. setLabel and setValue change the shared enum
     * constant for every use in the process.
     */
    public enum Gender {
        Male(1, "男"), Female(0, "女"), DontKnow(-1, "未知");
        private String label;
        private int value;

        Gender(int v, String l) {
            value = v;
            label = l;
        }

        /**
         * Same lookup as getGender: an unmatched value returns DontKnow.
         */
        public static Gender fromValue(int value) {
            Gender result = DontKnow;
            for (int i = 0; i < Gender.values().length; i++) {
                if (Gender.values()[i].getValue() == value) {
                    result = Gender.values()[i];
                }
            }
            return result;
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public Gender setLabel(String l) {
            this.label = l;
            return this;
        }

        public Gender setValue(int v) {
            this.value = v;
            return this;
        }
    }
}
