/*
 * Downloads a resource over HTTP into a local file, resuming from the file's current size with a
 * Range request and reporting progress to a listener. A caller builds it from a video id, which is
 * appended to a fixed endpoint query, or from a ready URL, and then calls begin, which blocks on
 * network and disk I/O. stop and setStop set a flag that the read loop checks before each
 * 1024-byte read, and downloaded can be polled as bytes arrive. On a fresh download, the bytes at
 * file offsets 0 to 1023 are XORed with the first character of the video id before they are
 * written.
 */
package com.easefun.polyvsdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class Downloader {
	private static String TAG = "Downloader";
	// 下载的URL
	private URL url;
	// 保存的文件
	private File saveFile;
	// 已经下载的文件大信
	private long downloaded = 0;
	// 下载是否停止
	private boolean stop;
	// 要下载文件的总长度
	private long fileLength;
	// HttpURLConnection 连接
	private HttpURLConnection connection;

	/**
	 * The vid is appended to the query string without encoding; a malformed URL is only printed
	 * and url is left unset.
	 */
	public Downloader(String vid, File saveFile) {
		try {
			url = new URL("http://v.polyv.net/uc/video/getMp4?vid=" + vid);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// 设置保存的文件
		this.saveFile = saveFile;
	}

	//设置文件的URL
	public Downloader(URL url, File saveFile) {
		
		this.url = url;
		this.saveFile = saveFile;
	}

	/**
	 * @category 获取文件URL
	 * @return
	 */
	public  URL getUrl() {
		return url;
	}

	/**
	 * @category 设置文件URL
	 */
	public  void setUrl(URL url) {
		this.url = url;
	}

	/**
	 * @category 设置文件的停止状态
	 * @param stop
	 */
	public void setStop(boolean stop) {
		this.stop = stop;
	}

	/**
	 * @category 获取文件的长度
	 * @return
	 */
	public  long getFileLength() {
		return fileLength;
	}

	/**
	 * @category 获取已经下载的文件大小
	 * @return
	 */
	public  long getDownloaded() {
		return downloaded;
	}

	/**
	 * @category 获取文件已经下载的百分比
	 * @return
	 */
	public  int getPercent() {
		// Gives an integer percentage, or 0 when fileLength is 0, which avoids a division by zero;
		// for example, downloaded 512 of 2048 gives 51200/2048 = 25.
		return fileLength==0 ? 0:(int)(downloaded*100/(fileLength));
	}

	/**
	 * @category 文件下载停止
	 */
	public void stop() {
		stop = true;
	}

	/**
	 * @category 文件下载开始
	 */
	public void start() {
		stop = false;
	}

	/**
	 * @category 开始文件的下载过程
	 */
	@SuppressWarnings("static-access")
	public void begin(String videoId, DownloadProgressListener downloadProgressListener) {
		// Stays true only when saveFile does not exist yet, and only then does the XOR pass below
		// run.
		boolean firstdown = true;
		try {
			// 通过URL连接打开连接
			connection = (HttpURLConnection) url.openConnection();
			
			Map<String, List<String>> map = connection.getRequestProperties();
			print(map.toString());

			// 设置连接方式为GET
			connection.setRequestMethod("GET");
			

			// 如果文件已经存在，则直接赋值
			if (saveFile.exists()) {
				firstdown = false;
				// An existing file's length becomes the resume offset, so a partial file left by
				// an earlier stop continues where it ended.
				downloaded = saveFile.length();
			} else {
				downloaded = 0;
			}
			// 使用Range由已经下载的内容开始下载
			connection.setRequestProperty("Range", "bytes=" + downloaded+ "-");
			// Asking for the response code sends the request, so the Range header must already be
			// set; with downloaded 0 it asks for bytes=0-.
			int code = connection.getResponseCode();
			print("code=" + code + ", downloaded =" + downloaded);
			printResponseHeader(connection);
			// 判断下载状态码206或200
			if (connection.getResponseCode() == connection.HTTP_PARTIAL|| connection.getResponseCode() == connection.HTTP_OK) {
				// Only a 206 or 200 response writes anything; any other code returns with the file
				// untouched.
				String range = "";
				// 读取http的Response Header
				HashMap<String, String> maps = (HashMap<String, String>) getHttpResponseHeader(connection);
				Set<Map.Entry<String, String>> sets = maps.entrySet();
				// A Content-Range value has the form "bytes start-end/total"; the status line
				// appears here under a null key and never matches.
				for (Map.Entry<String,String> entry:sets) {
					String ket= entry.getKey();
			        String value=  entry.getValue();
			        // 状态行的key为null
			        if ("Content-Range".equals(ket)) {
			            range = entry.getValue();
					}
				}

				long length;
				long content = connection.getContentLength();
				// Without Content-Range the body's Content-Length is the total; otherwise the part
				// after the slash is used, so "bytes 1000-4999/5000" gives 5000.
				if (range.equals("")) {
					length = content;
				} else {
					// 获取改文件的总长度
					length = Long.valueOf((range.split("/"))[1]);
				}

				BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
				FileOutputStream fos = null;
				BufferedOutputStream bout = null;
				// A zero offset creates or truncates the file, and any other offset appends; an
				// existing empty file is truncated but not XORed, because firstdown is false.
				if(downloaded==0)
					fos = new FileOutputStream(saveFile);
				else
					fos = new FileOutputStream(saveFile, true);
				bout = new BufferedOutputStream(fos, 1024);
				
				byte[] data = new byte[1024];
				int x = 0;
				boolean decrypted = false;
				while (!stop&& (x = in.read(data, 0, data.length)) >= 0) {
					// 首次下载时对第一块数据做异或处理
					if(firstdown){
						if(!decrypted)
						{
							// The index runs over the buffer, but the bound uses the file offset;
							// for example, reads of 600 and 600 XOR bytes 0-599 and then file
							// bytes 600-1023.
							for(int i = 0; i < x && downloaded + i < data.length; i++)
							{
								data[i] ^= videoId.charAt(0);	
							}
							// Becomes true once the file offset reaches 1024, which ends the XOR
							// pass for the rest of the stream.
							decrypted = downloaded + x >= data.length;
						}
					}
						
					bout.write(data,0,x);
					downloaded += x;
					// Reports the running byte count against the total taken from the headers
					// after each chunk.
					if(downloadProgressListener!=null)
						downloadProgressListener.onDownloadSize(downloaded, length);
				}
				// Closing flushes the last buffered bytes; after a stop, the partial file stays on
				// disk for a later resume.
				bout.close();
			}
		} catch (NumberFormatException e) {
			// Every failure is printed and begin returns normally.
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the header fields by index until one is null; the status line is stored under a null
	 * key, and a repeated name keeps its last value.
	 */
	public static Map<String, String> getHttpResponseHeader(HttpURLConnection http) {
		Map<String, String> header = new LinkedHashMap<String, String>();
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

	/**
	 * Logs each header as "key:value", or just the value for the keyless status line.
	 */
	public static void printResponseHeader(HttpURLConnection http) {
		Map<String, String> header = getHttpResponseHeader(http);
		for(Map.Entry<String, String> entry : header.entrySet()) {
			String key = entry.getKey()!=null ? entry.getKey()+ ":" : "";
			print(key+ entry.getValue());
		}
	}
}
