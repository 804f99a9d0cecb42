/*
 * Holds host constants and static builders that produce request URLs for the main, mobile,
 * download and software sites. Most builders fill a fixed template with String.format, so
 * arguments land in placeholder order; a few join strings or use a StringBuilder instead. Some
 * results depend on global application state: the ad URLs read the product type once, when the
 * class is first loaded, while currentProductType and webQuestionUrl read state on every call.
 * Only liveShareUrl, loginUrl, webQuestionUrl and unbindUrl pass any argument through an encoder;
 * all other values are inserted as given.
 */
package com.tellenix.network;

import android.text.TextUtils;

import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.util.TextEncoder;
import com.tellenix.util.tools.PhoneNumberEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ApiUrls {
	
	/** 主站 */
	public static final String	WEB_HOST		= "http://www.studyhub.example";
	/** 手机站 */
	public static final String	MOBILE_HOST		= "http://mobile.studyhub.example";
	/** 下载站 */
	public static final String	DOWNLOAD_HOST	= "http://Download.studyhub.example";

	public static final String	M_HOST	= "http://m.studyhub.example";

	public static final String SOFTWARE_HOST ="http://software.studyhub.example";

	/** 获取文信息 */
	public static final String		SHOW_PAGE_URL			= WEB_HOST + "/showp.htm";
	/** 上传用户头像 */
	public static final String		UPLOAD_AVATAR_URL		= WEB_HOST + "/member/uploadAvatar.do";
	/** 重置答案 */
	public static final String		RESET_ANSWER_URL		= WEB_HOST + "/webq/resetans.do";
	/** 获取头像 */
	public static final String		IMG_PATH_URL			= WEB_HOST + "/member/getImgPath.jspx?username=";
	/** 移动端下载地址 */
	public static final String		MOBILE_DOWNLOAD_URL		= WEB_HOST + "/product/mDownload.html";
	/** 兑换卡 */
	public static final String		EXCHANGE_URL			= WEB_HOST + "/exchange/";
	/** 加入默认页面 */
	public static final String		JOIN_URL				= M_HOST + "/join.html";
	/** 获取问答数据 */
	public static final String		QUESTIONS_URL			= WEB_HOST + "/note/questions.do";
	/** 回答问题时 的 帮助链接 */
	public static final String		ANSWER_ANDROID_URL		= WEB_HOST + "/product/answer_android.html";
	/** 同步答案 */
	public static final String		SYNC_ANSWER_URL			= WEB_HOST + "/webq/synans.do";

	/** 登录 */
	public static final String		LOGIN_URL				= MOBILE_HOST + "/mobileUser/login.do";
	/** 注册 */
	public static final String		REGISTER_URL			= MOBILE_HOST + "/mobileUser/register.do";
	/** 删除答错的题 */
	public static final String		DELETE_WRONG_URL		= MOBILE_HOST + "/mobileUser/deleteMyWrongOption.do";
	/** 删除收藏 */
	public static final String		DELETE_FAVORITE_URL		= MOBILE_HOST + "/mobileUser/deleteMyFavoriteOption.do";
	/** 收藏 */
	public static final String		SUBMIT_FAVORITE_URL		= MOBILE_HOST + "/mobileUser/submitMyFavoriteOption.do";
	/** 提交意见 */
	public static final String		SUBMIT_ADVICE_URL		= MOBILE_HOST + "/mobileUser/submitAdvice.do";

	/**
	 * Both strings are built when ApiUrls is first initialized, so PelmeRioApplication.productInfo
	 * must already be set or class initialization fails. The product type is fixed into the string
	 * at that moment, and callers append the phone value after "phone=".
	 */
	public static final String AD_URL_PRIMARY = WEB_HOST +"/getAd.jspx?profession="+ PelmeRioApplication.productInfo.getProductType()+"&phone=";
	public static final String AD_URL_SECONDARY = WEB_HOST +"/getAd.jspx?profession="+ PelmeRioApplication.productInfo.getProductType()+"&phone=";

	/** 当前产品类型 */
	public static String currentProductType() {
		// Unlike the ad URLs, this asks AppProductManager on every call instead of using a value
		// captured at class load.
		return AppProductManager.getProductInfo().getProductType();
	}

	/** 章节笔记 获取问题和答案 */
	@Deprecated
	public static String chapterNoteUrl(int chapterId, int dbType){
		// Always sends the guest user name; noteChapterUrl sends the same guest value for phoneId
		// as well.
		return String.format("http://www.studyhub.example/note/charpter/%d.do?dbType=%d&username=ESGUEST",chapterId,dbType);
	}
	/** 获取目录数据 */
	public static String catalogUrl(int productId, String username){
		return String.format("http://www.studyhub.example/catalog/%d.do?username=%s",productId, username);
	}

	/** 视频 */
	public static String videoUrl(int productId, String username, int dbType){
		return String.format("http://www.studyhub.example/vedio/%d.do?username=%s&sdk=cc&dbType=%d",productId,username,dbType);
	}

	/** 问题问答 */
	public static String noteQuestionUrl(int questionId, String phoneId, String username, int dbType){
		// Arguments fill the path, phoneId, username and dbType placeholders in that order.
		return String.format("http://www.studyhub.example/note/question/%d.do?phoneId=%s&username=%s&dbType=%d",questionId,phoneId,username,dbType);
	}

	/** 笔记前端展示 */
	public static String shareUrl(String type){
		return String.format("http://www.studyhub.example/webq/share/%s.html",type);
	}

	/** 问答前端展示 */
	public static String feedQuestionUrl(String webqId, int dbType){
		return String.format("http://www.studyhub.example/feed/question/%s.do?dbType=%d",webqId,dbType);
	}

	/** 他人编辑器 */
	public static String webQuestionUrl(String webqId, int share, int dbType){
		String url;
		// Logged-in users get an extra ShareUserName parameter holding the encoded phone number.
		// In both branches the three placeholders take webqId, share and dbType in order; for
		// example, ("q7", 1, 3) gives /webq/q7/1.html?questionId=3.
		if (PelmeRioApplication.userInfo.hasLogin())
			url = "http://www.studyhub.example/webq/%s/%d.html?questionId=%d&ShareUserName=" +
					new PhoneNumberEncoder().encode(PelmeRioApplication.userInfo.getPhoneNum());
		else
			url = "http://www.studyhub.example/webq/%s/%d.html?questionId=%d";
		return String.format(url,webqId,share,dbType);
	}

	/** 打包的答案 */
	public static  String targetAnswerUrl(String username,int charpterId,String productType){
		// kstype is fixed at 2 here, whereas targetAnswerByModeUrl takes it from a TopicMode.
		return String.format("http://www.studyhub.example/webq/targetans.jspx?username=%s&charpterId=%d&productType=%s&kstype=2",
				username,charpterId,productType);
	}
	/** 获取用户信息 */
	public static  String userUrl(String sharec,String username){
		return String.format("http://www.studyhub.example/user/%s/%s.do",sharec, username);
	}

	public static String infoListUrl(String profession, String username, int pageNo){
		return String.format("http://www.studyhub.example/qinfomation/%s.do?username=%s&pageNo=%d",
				profession,username,pageNo);
	}

	public static String userNoteUrl(String sharec, String phoneNum, int config, long time){
		// time is a long formatted through %s, which writes its decimal digits; for example, 42
		// gives time=42.
		return String.format("http://www.studyhub.example/note/user/%s.do?phoneId=%s&dbType=%d&time=%s",
				  sharec,phoneNum,config,time);
	}

	public static final String newsSearchUrl(String profession, String username, int pageNo, String channelId, String kw){
		// The keyword and the other values are inserted as given, with no URL encoding.
		return String.format("http://www.studyhub.example/qinfomation/%s/search.do?downloadUserId=%s&pageNo=%d&channelId=%s&keyword=%s",
				profession,username,pageNo,channelId,kw);
	}

	/** 分享直播链接 */
	public static String liveShareUrl(String liveId, String username, String shareId){
		StringBuilder builder = new StringBuilder("http://www.studyhub.example/live/share/");
		builder.append(liveId);
		builder.append(".htm?ShareUserName=");
		builder.append(TextEncoder.encode(username));
		// id is added only when shareId is non-empty, so both null and "" omit it. For example,
		// ("5", "u", "") gives /live/share/5.htm?ShareUserName= followed by the encoded "u".
		builder.append(TextUtils.isEmpty(shareId) ? "" : "&id=" + shareId);
		return builder.toString();
	}

	public static String channelUrl(String profession, String channelId, String username, int pageNo){
		return String.format("http://www.studyhub.example/qinfomation/%s/channel/%s.do?username=%s&pageNo=%d",
				profession,channelId,username,pageNo);
	}

	/** 打包的答案 */
	public static  String targetAnswerByModeUrl(String username,String chapterId,String productType,TopicMode topicMode){
		// kstype comes from topicMode.getLocalId(), so topicMode must not be null.
		return String.format("http://www.studyhub.example/webq/targetans.jspx?username=%s&productType=%s&charpterId=%s&kstype=%d",
				username,productType, "" + chapterId, topicMode.getLocalId());

	}

	public static  String loginUrl(String username,String phoneId,String productType,String callbackUrl){
		String callbackUrlEnCode=null;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run. If it did, callbackUrlEnCode would stay null, and String.format would write it
			// as "null".
			callbackUrlEnCode = URLEncoder.encode(callbackUrl, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.format("http://www.studyhub.example/xtklogin.jspx?username=%s&phoneid=%s&productType=%s&callbackUrl=%s",
				username,phoneId,productType,callbackUrlEnCode);
	}

	public static String modifyInfoUrl() {
		// Ends with "?" so that callers can append query parameters directly.
		return "http://www.studyhub.example/member/modifyInformation.do?";
	}

	/** 章节笔记 获取问题和答案 */
	public static String noteChapterUrl(int chapterId, int dbType){
		// phoneId and username both carry the fixed guest value; only chapterId and dbType vary.
		return String.format("http://www.studyhub.example/note/charpter/%d.do?phoneId=ESGUEST&username=ESGUEST&dbType=%d", chapterId, dbType);
	}

	/** 获取头像*/
	public static String imgPathUrl(String username) {
		return String.format("http://www.studyhub.example/member/getImgPath.jspx?username=%s", username);
	}

	/** 获取用户个人信息*/
	public static String userProfessionUrl(String sharec,String username) {
		return String.format("http://www.studyhub.example/user/%s.do?profession=%s", sharec,username);
	}

	/** 获取考试信息地址 */
	@Deprecated
	public static String testPaperUrl(String productType, String username, int pageNo) {
		return String.format("http://www.studyhub.example/testpaper/%s.do?username=%s&pageNo=%d",productType,username,pageNo);
	}

	/** 大分享地址 */
	public static String qidUrl(String productType, String chapterId, String questionId){
		return String.format("http://qid.studyhub.example/%s/%s/%s_%s",productType,chapterId,productType,questionId);
	}


	/** 获取考试信息地址 */
	public static String testPaperTypeUrl(String productType, String chapterId, String username, int status) {
		return String.format("http://www.studyhub.example/testpaper/%s/%s.do?username=%s&testType=%d",productType,chapterId,username,status);
	}
	/** 用户信息 */
	public static String userPageUrl(String username) {
		return String.format("http://www.studyhub.example/user/%s.do", username);
	}

	/** 用户信息 */
	public static String xtkUserUrl(String username, String productType) {
		return String.format("http://www.studyhub.example/xtk/v2/user/%s.do?profession=%s", username, productType);
	}

	/** 用户信息 */
	public static String getUserInfoUrl(String username, String productType) {
		// Delegates to xtkUserUrl, so both methods always return the same URL for the same
		// arguments.
		return xtkUserUrl(username, productType);
	}

	/** 考试试题地址 */
	public static String testPaperOverUrl(String productType, String chapterId, int status) {
		return String.format("http://www.studyhub.example/testpaper/%s/over.do?username=%s&pageNo=%d",productType,chapterId,status);
	}

	/** 付费信息和广告地址 */
	public static String pricesAndAdsUrl(String productType, String appId, String username) {
		return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&source=%s&username=%s",productType,appId,username);
	}

	/** 好评 */
	public static String praiseUrl(String questionId) {
		return String.format("http://www.studyhub.example/note/question/%s/praise.do",questionId);
	}

	/** 章节目录 */
	public static String chapterUrl(String productType, String username) {
		return String.format("http://www.studyhub.example/chapter/%s.do?productType=%s",username,productType);
	}

	/** 错题列表地址 */
	public static String wrongsUrl(String productType, String username, int count) {
		return String.format("http://www.studyhub.example/testpaper/%s/wrongs.do?username=%s&count=%d", productType, username, count);
	}

	public static String favoriteListUrl(String username, String phoneId, String productType) {
		return String.format("http://mobile.studyhub.example/mobileUser/favoriteList.do?username=%s&meId=%s&productType=%s",username,phoneId,productType);
	}

	/**
	 * Ends with "?" so that query parameters can be appended directly.
	 */
	public static String LOG_URL="http://www.studyhub.example/applog/logs.do?";

	/** 项目版本 */
	public static String versionUrl(String productType){
		return String.format("http://Download.studyhub.example/%s/everstarversion.xml",productType);
	}

	/** 分享答案地址 */
	public static String shareCUrl(String username, String productType) {
		// chapterId is always sent empty; only username and productType vary.
		return String.format("http://www.studyhub.example/user/%s/sharec.do?chapterId=&productType=%s",username,productType);
	}

	/** 用户信息 */
	public static String userDatasUrl(String username, String phoneId, String productType) {
		return String.format("http://mobile.studyhub.example/mobileUser/userDatas.do?username=%s&meId=%s&productType=%s",username,phoneId,productType);
	}

	/** 下载文件 */
	public static String resourceZipUrl(String productType){
		return String.format("http://Download.studyhub.example/%s/Resource.zip",productType);
	}

	/** 产品付费信息 */
	public static String pricesUrl(String productType, String username){
		StringBuilder builder = new StringBuilder("http://www.studyhub.example/xtk/prices/%s.do");
		builder.append(TextUtils.isEmpty(username) ? "" : "?username=%s&sdk=cc");
		return String.format(builder.toString(), productType, username);
	}
	/** 分享答案地址 */
	public static String shareCBaseUrl(String username) {
		return String.format("http://www.studyhub.example/user/%s/sharec.do?",username);
	}

	/** 付费信息和广告地址 */
	public static String pricesAndAdsByUserUrl(String productType,String username) {
		// The URL ends with an empty source= value.
		return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&username=%s&source=",productType,username);
	}

	/** 付费信息和广告地址 */
	public static String pricesAndAdsSourceUrl(String productType) {
		return String.format("http://www.studyhub.example/xtk/pricesAndAds.do?productType=%s&source=",productType);
	}

	/** 注册付费 */
	public static String subjectPricesUrl(String productType,String username) {
		return String.format("http://www.studyhub.example/xtk/%s/prices.do?productType=%s",productType,username);
	}

	/** 答案列表页 */
	public static String answerIndexUrl(String productType){
		// Returns only a path with no host, unlike the other builders, so it must be resolved
		// against a host before use.
		return String.format("/answer/index.jspx?productType=%s&open=2",productType);
	}

	/** 资讯详情 */
	public static String contentUrl(String productType, String id){
		return String.format("http://www.studyhub.example/qinfomation/%s/content/%s.do",productType,id);
	}

	/** 资讯列表 */
	public static String feedUrl(String username){
		return String.format("http://www.studyhub.example/qinfomation/feed/%s.do",username);
	}

	/** 资讯提醒 */
	public static String remindUrl(String username,String profession){
		return String.format("http://www.studyhub.example/qinfomation/%s/remind.do?username=%s",profession,username);
	}

	/** 选择页面 */
	public static String priceUrl(String productType){
		StringBuilder builder = new StringBuilder("http://www.studyhub.example/xtk/price.do?");
		// Built by concatenation, with productType inserted as given.
		builder.append("productType=").append(productType);
		return builder.toString();
	}

	/** 选择页面 */
	public static String priceAdUrl(String productType,String username){
		return String.format("http://www.studyhub.example/xtk/pricead.do?productType=%s&username=%s",productType,username);
	}

	/** 软件版本信息 */
	@Deprecated
	public static String softwareVersionUrl(String productType) {
		return SOFTWARE_HOST + "/version/"+productType;
	}

	/** 付费完成页面 */
	public static String okPricesUrl(String productType,String username){
		return String.format("http://www.studyhub.example/xtk/prices/%s/ok.do?username=%s", productType, username);
	}

	/** 产品的最新版本下载地址 */
	@Deprecated
	public static String apkUrl(String profession) {
		return SOFTWARE_HOST + "/"+profession+".apk";
	}

	/** 考试试题地址 */
	public static String testPaperDoUrl(String productType, String chapterId) {
		return String.format("http://www.studyhub.example/testpaper/%s/%s.do",productType,chapterId);
	}

	/** 下载列表 */
	public static String coursewaresUrl(String productType){
		// The default Locale is passed explicitly, but with only %s placeholders on a String it
		// has no visible effect on the output.
		return String.format(Locale.getDefault(), "http://www.studyhub.example/xtk/coursewares.do?productType=%s", productType);
	}

	public static String unbindUrl(String username, String phoneNum) {
		// The phone number goes through PhoneNumberEncoder before it is placed in the path;
		// username is inserted as given.
		return String.format("http://www.studyhub.example/user/%s/%s/unbind.do",username, new PhoneNumberEncoder().encode(phoneNum));
	}
	public static String rankingUrl(String productType) {
		// The mobile host is inserted through a placeholder rather than by concatenation, giving
		// the same result.
		return String.format("%s/mobileUser/rankingDatas.do?productType=%s", MOBILE_HOST, productType);
	}
	
	
	public static final String booksIndexUrl(String phoneId, String productType){
		// Plain concatenation, so a null argument appears as the text "null" in the path.
		return WEB_HOST+"/books/"+phoneId+"/"+productType+"/index.html";
	}

	public static final String noteUserUrl(String config){
		return WEB_HOST+"/note/user/"+config+".do";
	}

	public static final String webqUrl(String challengId, String options){
		// options is appended as-is after the id, with no extension or separator added beyond the
		// slash.
		return WEB_HOST+"/webq/"+challengId +"/"+options ;
	}


	public static final String projectPropertiesUrl(String projectProfession) {
		// Points at the download host, keyed by profession.
		return DOWNLOAD_HOST +"/"+projectProfession+"/projectNew.properties";
	}
}
