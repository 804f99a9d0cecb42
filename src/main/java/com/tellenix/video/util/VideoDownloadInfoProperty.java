/*
 * Persists video download records as JSON strings in a properties file, keyed by video id, inside
 * the folder returned by PelmeRioApplication.appInfo.getFolderInSd(). Every read reloads the file
 * into a fresh Properties object, and every write loads all entries, changes one and rewrites the
 * whole file, so the file on disk is the only shared state. Each public read or write takes the
 * class-level lock around its load or load-and-store cycle, so writes never overlap.
 * recoveryDownloadInfos reads all records back and pushes them into VideoDBManager.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class VideoDownloadInfoProperty {
   private static VideoDownloadInfoProperty mInstance = null;
   public static final String TAG = "DownloadInfoProperty";
   public static final String FileName = "VideoDownloadInfos.properties";

   /**
    * Creates an empty file on first use so later loads find one; a failure to create it is only
    * logged, and later opens of the file will then throw.
    */
   private VideoDownloadInfoProperty() {
      File file = new File(getFielPath());
      if (!file.exists()) {
         try {
            file.createNewFile();
         } catch (IOException e) {
            LogUtil.error(TAG, e);
         }
      }
   }

   /**
    * Returns only the values, in whatever order Properties enumerates its keys, not the keys
    * themselves; each value is expected to be one full JSON record.
    */
   private List<String> GetAllProperties() throws IOException {
      List<String> downloadInfoList = new ArrayList<String>();

      synchronized (VideoDownloadInfoProperty.class) {
         Properties pps = new Properties();
         load(pps);
         Enumeration<?> en = pps.propertyNames(); // 得到所有键名

         while (en.hasMoreElements()) {
            String returnVal = pps.getProperty((String) en.nextElement());
            downloadInfoList.add(returnVal);
         }
         return downloadInfoList;
      }
   }

   /**
    * Returns null when the key is absent or the file cannot be read, because the IOException is
    * caught here and not passed on.
    */
   private String GetValueByKey(String key) {
      synchronized (VideoDownloadInfoProperty.class) {
         Properties pps = new Properties();
         String returnVal = null;
         try {
            load(pps);
            returnVal = pps.getProperty(key);
            System.out.println(key + " = " + returnVal);
         } catch (IOException e) {
            e.printStackTrace();
         }
         return returnVal;
      }
   }

   /**
    * Callers must hold the class lock, as saveDownloadInfo does, so that no other write can land
    * between this load and the store.
    */
   private void WriteProperties(String keyname, String keyvalue) throws IOException {
      // 实例化Properties
      Properties prop = new Properties();

      // 加载已有属性
      load(prop);

      // store truncates the file, so the load above must finish first or every other record is
      // lost.
      prop.setProperty(keyname, keyvalue);

      // 以适合使用 load 方法加载到 Properties 表中的格式，
      store(prop, "Update " + keyname + " name");

   }

   /** Reads the file into prop, closing it again even when reading fails. */
   private void load(Properties prop) throws IOException {
      FileInputStream in = new FileInputStream(getFielPath());
      try {
         prop.load(in);
      } finally {
         in.close();
      }
   }

   /** Rewrites the file from prop, closing it again even when writing fails. */
   private void store(Properties prop, String comment) throws IOException {
      FileOutputStream out = new FileOutputStream(getFielPath());
      try {
         prop.store(out, comment);
      } finally {
         out.close();
      }
   }

   public static VideoDownloadInfoProperty getInstance() {
      if (null == mInstance) {
         synchronized (VideoDownloadInfoProperty.class) {
            // Checking again inside the lock makes two threads that both passed the first check
            // still create only one instance.
            if (null == mInstance) {
               mInstance = new VideoDownloadInfoProperty();
            }
         }
      }
      return mInstance;
   }

   /**
    * Removing a key that is absent leaves the entries unchanged, but the file is still rewritten.
    */
   private void removeProperties(String key) throws IOException {
      // 实例化Properties
      Properties prop = new Properties();

      // 加载已有属性
      load(prop);

      prop.remove(key);

      // 以适合使用 load 方法加载到 Properties 表中的格式，
      store(prop, "Update " + key + " name");

   }

   /**
    * 删除视频下载记录
    * 
    * @param videoId
    */
   public void deleteDownloadInfo(String videoId) {
      synchronized (VideoDownloadInfoProperty.class) {
         try {
            // Any failure is logged and swallowed, so the caller gets no signal that the record
            // was not removed.
            removeProperties(videoId);
         } catch (Exception e) {
            LogUtil.error(TAG, e);
         }
      }
   }

   /**
    * 获取全部视频下载记录
    */
   public List<VideoDownloadInfo> getAllDownloadInfos() {
      // Starts empty rather than null, so a read failure yields an empty list.
      List<VideoDownloadInfo> downloadInfoList = new ArrayList<VideoDownloadInfo>();
      try {
         List<String> allString = GetAllProperties();
         if (!ListUtil.isEmpty(allString)) {
            for (String item : allString) {
               try {
                  // A value that fails to parse is logged and skipped, so one bad record does not
                  // drop the others.
                  downloadInfoList.add(new Gson().fromJson(item, VideoDownloadInfo.class));
               } catch (Exception e) {
                  LogUtil.error(TAG, e);
               }
            }
         }
      } catch (IOException e) {
         LogUtil.error(TAG, e);
      }
      return downloadInfoList;
   }

   /**
    * 获取视频下载记录
    * 
    * @param videoId
    */
   public VideoDownloadInfo getDownlaodInfo(String videoId) {
      VideoDownloadInfo downloadInfo = null;
      String returnVal = GetValueByKey(videoId);
      // A null or empty value skips parsing and the method returns null.
      if (!TextUtils.isEmpty(returnVal)) {
         try {
            downloadInfo = new Gson().fromJson(returnVal, VideoDownloadInfo.class);
         } catch (Exception e) {
            LogUtil.error(TAG, e);
         }
      }
      return downloadInfo;
   }

   /**
    * 下载记录文件的路径
    */
   public String getFielPath() {
      return PelmeRioApplication.appInfo.getFolderInSd() + FileName;
   }

   /**
    * 恢复下载记录
    */
   public List<VideoDownloadInfo> recoveryDownloadInfos(Context context) {
      // Stays null, not empty, when the file or the video folder is missing or no record could be
      // read.
      List<VideoDownloadInfo> downloadInfoList = null;
      File file = new File(getFielPath());
      if (file.exists()) {
         /**
          * 查看当前目录是否在本地准备了文件夹一一对应
          */
         File videoFile = new File(VideoConfigUtil.GetVideoPath());
         if (videoFile.exists()) {
            List<VideoDownloadInfo> allDownloadInfos = getAllDownloadInfos();
            if (!ListUtil.isEmpty(allDownloadInfos)) {
               // The whole list goes through filterFileNotExistsItem first; every entry of that
               // same list is then inserted or replaced in the database and returned.
               VideoDBManager.getInstance().filterFileNotExistsItem(allDownloadInfos);
               for (VideoDownloadInfo videoDownloadInfo : allDownloadInfos) {
                  VideoDBManager.getInstance().insertOrReplace(videoDownloadInfo);
               }
               downloadInfoList = allDownloadInfos;
            }
         }

      }
      return downloadInfoList;
   }

   /**
    * 保存视频信息
    * 
    * @param videoInfo
    */
   public void saveDownloadInfo(VideoDownloadInfo videoInfo) {
      synchronized (VideoDownloadInfoProperty.class) {
         try {
            // The video id is the key and toJson the value, so saving the same id again overwrites
            // its earlier record.
            WriteProperties(videoInfo.getVideoId(), videoInfo.toJson());
         } catch (Exception e) {
            LogUtil.error(TAG, e);
         }
      }
   }

}
