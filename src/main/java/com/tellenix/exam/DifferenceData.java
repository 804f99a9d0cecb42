/*
 * Holds settings that differ between question banks: bank date and version, the product name used
 * in download file names, guest account defaults and the server port.
 */
package com.tellenix.exam;

/*************************************************
 * 功能描述：保存不同题库之间需要设置的公共数据.
 * **********************************************
 */

public class DifferenceData {
	//题库最新日期
	public static final String EXAM_DATE = "20150912";
	//题库版本号
	public static final int DATABASE_VERSION = 2;
	// 服务器上产品的名字
	public static final String NETWORK_PRODUCT_NAME = "ZJKUAIJI";
	// 游客账号
	public static final String GUEST_USERNAME = "guestZJKuaiJi";
	// 游客密码
	public static final String GUEST_PASSWORD = "GUEST_PASSWORD_PLACEHOLDER";

	/**
	 * Mutable credentials that start as the guest account.
	 */
	public static String username = GUEST_USERNAME;

	public static String password = GUEST_PASSWORD;
	// 服务器端口
	public static final int serverPort = 10018;
	// 下载保存到本地的文件名
	public static String LOCAL_FILE_PATH = "";
}
