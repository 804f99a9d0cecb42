/*
 * Shows question text in a TextView, rendering embedded img tags as pictures loaded from the local
 * Picture folder.
 */
package com.tellenix.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.tellenix.exam.CommonData;

/**
 * 显示带图片的题目文字：题库文字中的<img src="名称"/>换成本地图片(CommonData.LOCAL_FILE_PATH/Picture/，
 * 由主界面下载的Picture.zip解出；GIF显示第一帧)，其余文字原样显示。
 */
public class ShowQuestionWithPicture {

	public static void showTextWithGif(Context context, TextView view, String text) {
		// Text without an img tag, null included, is set as is, so no HTML in it is interpreted.
		if (text == null || !text.contains("<img")) {
			view.setText(text);
			return;
		}
		// Newlines become br tags because HTML rendering would otherwise fold them into spaces.
		view.setText(Html.fromHtml(text.replace("\n", "<br/>"), new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = Drawable.createFromPath(CommonData.LOCAL_FILE_PATH + "Picture/" + source);
				if (d != null)
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null));
	}
}
