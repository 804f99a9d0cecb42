/*
 * Formats the current local time as yyyy-MM-dd HH:mm:ss and turns a count of seconds into a
 * zero-padded hh:mm:ss string; main prints the result for 61 seconds, "00:01:01".
 */
package com.tellenix.video.spark;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String getDateFormatter() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(dt);

	}

	public static void main(String[] args) {
		System.out.println(turnSecondsToTimestring(61));
	}

	// 视频播放总时长由秒数转化成 hh:mm:ss格式
	public static String turnSecondsToTimestring(int totalSeconds) {
		// E.g. 3725 gives hour 1, min 2, sec 5 and "01:02:05"; hours do not wrap at 24, so 360000
		// gives "100:00:00".
		int hour = totalSeconds / 3600;
		int min = (totalSeconds - hour * 3600) / 60;
		int sec = totalSeconds - hour * 3600 - min * 60;

		String timeString = "";
		if (hour < 10)
			timeString += "0" + hour + ":";
		else
			timeString += hour + ":";
		if (min < 10)
			timeString += "0" + min + ":";
		else
			timeString += min + ":";
		if (sec < 10)
			timeString += "0" + sec;
		else
			timeString += sec;

		return timeString;
	}
}
