/*
 * Builds a signed download URL for one video at a chosen bit rate and wraps a Downloader around
 * it, exposing progress, start and stop that forward to that Downloader once it exists. Until
 * initDownloader has run, getDownloaded and getPercent fall back to the local downloaded and
 * filelength fields, and start and stop only flip the stop flag. Static helpers collect and log an
 * HTTP response's headers.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * @category
 * 获取视频文件的下载连接的辅助类
 */
public class DownloadHelper {
	
	/**
	 * @category
	 * TAG
	 */
	private static String TAG = "DownLoadHelper";
	/**
	 * @category
	 * downloader 下载对象
	 */
	private Downloader downloader;
	/**
	 * @category
	 * 文件保存的类型
	 */
	private String filetype ="mp4";
	/**
	 * @category
	 * Url 
	 */
	private URL url;
	/**
	 * @category
	 * 下载url
	 */
	private String downloadUrl;
	/**
	 * @category
	 * 保存的文件
	 */
	private File saveFile;
	/**
	 * @category
	 * 视频的ID
	 */
	private String videoId;
	/**
	 * @category
	 * 下载的编号id
	 */
	private String downloadId;
	/**
	 * @category
	 * 密钥
	 */
	private String secretKey;
	/**
	 * @category
	 * 时间戳
	 */
	private long times;
	/**
	 * @category
	 * 随机数
	 */
	private String ran;
	/**
	 * @category
	 * 签名
	 */
	private String sign;
	/**
	 * @category
	 * 清晰度
	 */
	private int bitRate;
	/**
	 * @category
	 * HttpURLConnection 连接
	 */
	private HttpURLConnection connection;
	/**
	 * @category
	 * 已经下载的文件大信
	 */
	private long downloaded = 0;
	/**
	 * @category
	 * 下载是否停止
	 */
	private boolean stop;
	/**
	 * @category
	 * 要下载文件的总长度
	 */
	private long filelength;
	
	private Context context;
	/**
	 * @category 构造方法
	 * @param saveFile
	 */
	@SuppressWarnings("unused")
	public DownloadHelper(Context context, File saveFile) {
		this.context = context;
		this.saveFile = saveFile;
		
	}
	
public DownloadHelper(Context context, String videoId, int bitRate){
		
		this.context = context;
		// The save file is derived from the video id alone, so two helpers for the same video at
		// different bit rates resolve to the same file.
		this.saveFile = SDKUtil.getDownloadFileByVid(videoId);
		this.videoId = videoId;
		this.bitRate = bitRate ;
	}
	
	/**
	 * @category 构造方法
	 * @param videoId
	 * @param bitRate
	 * @param saveFile
	 */
	public DownloadHelper(Context context, String videoId, int bitRate,File saveFile) {
		this.context = context;
		this.saveFile = saveFile;
		this.videoId = videoId;
		this.bitRate = bitRate ;
		
	}
	
	public  String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int geBitRate() {
		return bitRate;
	}

	public  void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	/**
	 * @category 获取文件的长度
	 * @return
	 */
	public long getFileLength(){
		return filelength;
	}
	
	
	public void setFileLength(long length){
		filelength = length;
	}
	
	/**
	 * @category 获取已经下载的文件长度
	 * @return
	 */
	public long getDownloaded() {
		// Once a Downloader exists its count wins; before that the local counter, which starts at
		// 0, is reported.
		return downloader != null ? downloader.getDownloaded() : downloaded;
	}

	/**
	 * @category 获取已经下载的百分比
	 * @return
	 */
	public  int getPercent() { 
		if (downloader != null) return downloader.getPercent();
		// Integer percent with a guard against dividing by zero, e.g. downloaded 512 and
		// filelength 2048 give 51200 / 2048 = 25.
		return filelength==0 ? 0:(int)(downloaded*100/(filelength));
	}

	/**
	 * @category 下载停止
	 */
	public void stop() {
		// The flag is set even when no Downloader exists yet, so calling stop before
		// initDownloader is harmless.
		stop = true;
		if (downloader != null) downloader.stop();
	}

	/**
	 * @category 下载开始
	 */
	public void start() {
		stop = false;
		if (downloader != null) downloader.start();
	}

	/**
	 * @category 初始化下载
	 */
	public Downloader initDownloader(String downloadtype) {
		
		
		String downloadId = PolyvSDKClient.getInstance().getDownloadId();
		String secretKey = PolyvSDKClient.getInstance().getDownloadSecretKey();
		times = System.currentTimeMillis();
		ran = UUID.randomUUID().toString();
		// The signature input is a plain concatenation in a fixed order, so reordering these parts
		// changes the MD5 and therefore the sign value.
		String string1To5 = downloadId + secretKey + downloadtype + videoId + bitRate  + times
				+ ran;
		
		byte[] digest = DigestUtils.md5(string1To5);
		// MD5 yields 16 bytes, which Hex.encodeHex turns into 32 lowercase hex characters.
		sign = new String(Hex.encodeHex(digest));
		
		// substring(0, 10) requires a video id of at least 10 characters, else it throws; the
		// secret key reaches the URL only through the signature.
		downloadUrl = "http://dl.videocc.net/" + videoId.substring(0, 10)+
				"/download_" + videoId + "_"+bitRate+"." + downloadtype +"?downloadId=" + downloadId + "&times="
				+ times + "&ran=" + ran + "&sign=" + sign  ;
		
		Log.i("downloadhelper url", downloadUrl);
		// A malformed URL is only printed, so url keeps its previous value and a Downloader is
		// still built from it.
		try {
			url = new URL(downloadUrl);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		downloader = new Downloader(url, saveFile);
		return downloader;
	}

	public static Map<String, String> getHttpResponseHeader(HttpURLConnection http) {
		Map<String, String> header = new LinkedHashMap<String, String>();
		// Header fields are read by index until getHeaderField returns null; the LinkedHashMap
		// keeps arrival order, and a repeated key overwrites the earlier value.
		for (int i = 0;; i++) {
			String mine = http.getHeaderField(i);
			if (mine == null) {
				break;
			}
			header.put(http.getHeaderFieldKey(i), mine);
		}
		return header;
	}
	
	private static void print(String msg) {
		Log.i(TAG, msg);
	}

	public static void printResponseHeader(HttpURLConnection http) {
		Map<String, String> header = getHttpResponseHeader(http);
		for(Map.Entry<String, String> entry : header.entrySet()) {
			// A null key, as for the status line at index 0, is printed without a name prefix.
			String key = entry.getKey()!=null ? entry.getKey()+ ":" : "";
			print(key+ entry.getValue());
		}
	}

}
