/*
 * Reads and writes the local account row through DBAdapter. Lookups return fresh objects from the
 * database rather than the shared instance. The device field is filled only by GetUserInfo.
 */
package com.tellenix.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.DifferenceData;

/** 本机账号(DBAdapter的UserInfo表，只有UserId为1的一行) */
public class UserInfoManager {
	public String username;
	public String password;		// 已经过Md5PwdEncoder编码
	public String tmDevice;		// CommonData.Md5(手机识别码)
	public String VIPLevel;

	private static UserInfoManager instance;

	/**
	 * Lazily creates one shared instance; synchronized so two threads cannot both create it.
	 */
	public static synchronized UserInfoManager getInstance() {
		if (instance == null)
			instance = new UserInfoManager();
		return instance;
	}

	/** 本机账号，没有时为null */
	public UserInfoManager GetUserInfo(Context context) {
		UserInfoManager userinfo = DBAdapter.GetUserInfo(context);
		if (userinfo != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The device id is hashed on every read and is not written back here.
			userinfo.tmDevice = CommonData.Md5(tm.getDeviceId());
		}
		return userinfo;
	}

	public void UpdateUserInfoToDB(UserInfoManager userinfo, Context context) {
		DBAdapter.updateUserInfo(userinfo, context);
	}

	public String getUserName(Context context) {
		UserInfoManager userinfo = DBAdapter.GetUserInfo(context);
		// With no stored row, the guest user name is returned.
		return userinfo == null ? DifferenceData.GUEST_USERNAME : userinfo.username;
	}

	public String getVIPLevel(Context context) {
		UserInfoManager userinfo = DBAdapter.GetUserInfo(context);
		// A missing row and a missing level both give level "0".
		return userinfo == null || userinfo.VIPLevel == null ? "0" : userinfo.VIPLevel;
	}

	/** 注销：回到游客账号 */
	public void ResetUserInfo(Context context) {
		UserInfoManager guest = new UserInfoManager();
		guest.username = DifferenceData.GUEST_USERNAME;
		// The guest row stores the guest user name in the password field too, and no device value.
		guest.password = DifferenceData.GUEST_USERNAME;
		guest.VIPLevel = "0";
		DBAdapter.updateUserInfo(guest, context);
	}
}
