/*
 * Orders VideoPlayInfoBean objects by ascending update time, with null-aware handling so lists
 * containing null entries can still be sorted through the raw compare entry point.
 */
package com.tellenix.comparator;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class PlayInfoComparator implements Comparator
{

	// null entries sort before non-null ones
	public int compareByUpdateTime(VideoPlayInfoBean info1,
			VideoPlayInfoBean info2)
	{
		// The initial -1 is always overwritten, since the four branches below cover every
		// null/non-null combination.
		int result = -1;
		if (info1 == null & info2 != null)
		{
			result = -1;
		}
		else if (info1 != null & info2 == null)
		{
			result = 1;
		}
		else if (info1 == null & info2 == null)
		{
			result = 0;
		}
		else
		{

			// Both are non-null here; e.g. times 500 and 300 give 1, so the more recently updated
			// entry sorts later.
			long time1 = info1.getUpdataTime();
			long time2 = info2.getUpdataTime();
			if (time1 < time2)
			{
				result = -1;
			}
			else if (time1 == time2)
			{
				result = 0;
			}
			else
			{
				result = 1;
			}
		}

		return result;
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		// Casting null succeeds, so null elements reach the null checks instead of failing here.
		VideoPlayInfoBean info1 = (VideoPlayInfoBean) object1;
		VideoPlayInfoBean info2 = (VideoPlayInfoBean) object2;
		int createTiemResult = compareByUpdateTime(info1, info2);
		return createTiemResult;
	}
}
