/*
 * Orders VideoDownloadInfo objects by ascending creation timestamp, casting both raw arguments
 * before comparing.
 */
package com.tellenix.comparator;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class DownloadInfoComparator implements Comparator
{

	public int compareByCreateTime(VideoDownloadInfo info1,
			VideoDownloadInfo info2)
	{
		// Long.compare avoids overflow from subtracting; e.g. 100 vs 250 gives a negative result,
		// so the older item sorts first.
		return Long.compare(info1.getCreateTimeStamp(), info2.getCreateTimeStamp());
	}


	@Override
	public int compare(Object object1, Object object2)
	{
		// A ClassCastException is thrown here if a list holds anything other than
		// VideoDownloadInfo.
		VideoDownloadInfo info1 = (VideoDownloadInfo) object1;
		VideoDownloadInfo info2 = (VideoDownloadInfo) object2;
		int createTiemResult = compareByCreateTime(info1, info2);
		return createTiemResult;
	}
}
