/*
 * Moves the user's question data between local tables and the server through network task classes.
 * syncUserTopicData decides whether to pull notes and favorites down. uploadPendingData sorts
 * pending records by their table code into comma-separated id lists and starts one task per
 * non-empty list, while records with table code 2 go whole to uploadUserInfos. toJson turns
 * pending records into a JSON array string.
 */
package com.tellenix.util.tools;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.AppInitChecker;
import com.tellenix.db.dao.TableRowCounter;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.task.DeleteNoteTask;
import com.tellenix.net.task.DownloadFavoriteTask;
import com.tellenix.net.task.DownloadNoteTask;
import com.tellenix.net.task.UploadNoteTask;
import com.tellenix.net.task.UploadUserInfoTask;
import com.tellenix.net.task.UploadWrongSetTask;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataSync {

	public static void syncUserTopicData(Context context) {
		try {
			int noteCount = TableRowCounter.countRows(context, "MyNote");
			int wrongCount = TableRowCounter.countRows(context, "MyWrongSet");
			int favate = TableRowCounter.countRows(context, "MyFavorite");
			boolean syncCloud = SharedPrefs.getBoolean(context,
					"sync_cloud", false);
			// Downloads when all three local tables are empty or the sync_cloud flag is set; for
			// example counts 0, 0, 0 trigger a download, while 3, 0, 0 with the flag false skip
			// it.
			if (noteCount + wrongCount + favate == 0 || syncCloud) {
				downloadNotes();
				downloadFavorites();
			}
		} catch (Exception e) {
			LogUtil.logException("downloadUserTopicData", e);
		}
	}
	
	public static void uploadUserInfos(List<UploadUserInfo> itemList) {
		UploadUserInfoTask uploaduserinfo = new UploadUserInfoTask(itemList);
		// run() is called directly, so the upload runs on the caller's thread rather than in the
		// background.
		uploaduserinfo.run();
	}
	
	/**
	 * Returns true whenever a user is logged in, even if nothing was pending; it returns false
	 * only when no one is logged in.
	 */
	public static boolean uploadPendingData() {
		boolean hasData = false;
		PelmeRioApplication app = PelmeRioApplication.getInstance();
		if (UserInfo.getInstance().hasLogin()) {
			List<UploadUserInfo> allPendingInfos = AppInitChecker.getPendingUploads(app);
			List<UploadUserInfo> tempUserInfo = new ArrayList<UploadUserInfo>();
			StringBuilder noteUpload = new StringBuilder();
			StringBuilder noteDeleleUpload = new StringBuilder();
			StringBuilder wrongUpload = new StringBuilder();
			// Table code 1 splits by operflag into upload (1) and delete (anything else) lists;
			// code 3 keeps only records whose operflag isn't 1; code 2 is collected whole; code 4
			// and any other code are skipped.
			for (int i = 0; i < allPendingInfos.size(); i++) {
				if (allPendingInfos.get(i).getTableinfo() == 1) {
					if (allPendingInfos.get(i).getOperflag() == 1) {
						noteUpload.append(allPendingInfos.get(i).getTestid());
						// A comma follows each id except one taken from the very last pending
						// record; the check uses the index in the whole pending list, not within
						// this group.
						if (i != allPendingInfos.size() - 1) {
							noteUpload.append(",");
						}
					} else {
						noteDeleleUpload.append(allPendingInfos.get(i)
								.getTestid());
						if (i != allPendingInfos.size() - 1) {
							noteDeleleUpload.append(",");
						}
					}
				} else if (allPendingInfos.get(i).getTableinfo() == 3) {
					if (allPendingInfos.get(i).getOperflag() != 1) {
						wrongUpload.append(allPendingInfos.get(i).getTestid());
						if (i != allPendingInfos.size() - 1) {
							wrongUpload.append(",");
						}
					}
				} else if (allPendingInfos.get(i).getTableinfo() == 2) {
					tempUserInfo.add(allPendingInfos.get(i));
				} else if (allPendingInfos.get(i).getTableinfo() == 4) {
					// records of this type are not uploaded here
				}
			}
			// TextUtils.isEmpty accepts the StringBuilder as a CharSequence, so a group that
			// collected nothing starts no task.
			if (!TextUtils.isEmpty(noteUpload)) {
				// These three tasks are started with execute(), unlike the table-2 upload below,
				// which runs through run().
				new UploadNoteTask(noteUpload.toString()).execute();
			}
			if (!TextUtils.isEmpty(noteDeleleUpload)) {
				new DeleteNoteTask(noteDeleleUpload.toString()).execute();
			}
			if (!TextUtils.isEmpty(wrongUpload)) {
				new UploadWrongSetTask(wrongUpload.toString()).execute();
			}
			if (tempUserInfo.size() > 0)
				uploadUserInfos(tempUserInfo);
			hasData = true;
		}
		return hasData;
	}

	/**
	 * Returns null, not "[]", when ListUtil reports the list as empty; otherwise for testid 12,
	 * operflag 1 and note "abc" it yields [{"QuestionId":"12","OperFlag":1,"MyNote":"abc"}].
	 */
	public static String toJson(List<UploadUserInfo> items) {
		String json = null;
		if (!ListUtil.isEmpty(items)) {
			JSONArray jsonArray = new JSONArray();
			try {
				for (UploadUserInfo item : items) {
					JSONObject jsonObj = new JSONObject();
					// The id is turned into a string by concatenating it with "", so QuestionId is
					// sent as text while OperFlag keeps its own type.
					jsonObj.put("QuestionId", item.getTestid() + "");
					jsonObj.put("OperFlag", item.getOperflag());
					jsonObj.put("MyNote", item.getMynote());
					jsonArray.put(jsonObj);
				}
			} catch (JSONException e) {
				// A JSONException ends the loop early, but the objects already put in the array
				// are still serialized below.
				e.printStackTrace();
			}
			json = jsonArray.toString();
		}
		return json;
	}

	public static void downloadNotes() {
		DownloadNoteTask downl = new DownloadNoteTask();
		downl.run();
	}
	
	public static void downloadFavorites() {
		DownloadFavoriteTask downl = new DownloadFavoriteTask();
		downl.run();
	}

}
