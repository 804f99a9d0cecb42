/*
 * A Dialog showing layout_loading, centred on screen, with an animated image and a message line.
 * createDialog builds it with the LayoutLoading style and keeps it in a static field.
 * onWindowFocusChanged checks that field before starting the frame animation on the image's
 * background.
 */
package org.lanreren.core.tools.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import org.lanreren.R;

public class LayoutLoading extends Dialog {

	/**
	 * layoutLoading : 自定义布局的对象
	 */
	private static LayoutLoading layoutLoading = null;
	
	public LayoutLoading(Context context) {
		super(context);
	}

	public LayoutLoading(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param context
	 * @return
	 */
	public static LayoutLoading createDialog(Context context) {
		// Every call replaces the static reference, so it points at the dialog created most
		// recently.
		layoutLoading = new LayoutLoading(context,R.style.LayoutLoading);//创建自定义样式dialog
		layoutLoading.setContentView(R.layout.layout_loading);
		// Centring is done through the window's layout attributes.
		layoutLoading.getWindow().getAttributes().gravity = Gravity.CENTER;
		return layoutLoading;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// If no dialog was ever made by createDialog, the animation is not started.
		if (layoutLoading == null)
			return;

		ImageView imageView = (ImageView) this.
                findViewById(R.id.loadingImageView);
		// The image's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
	
	/**
	 * 
	 * <p>Title: setTitile</p> 
	
	 * @param strTitle
	 * @return
	 */
	public LayoutLoading setTitile(String strTitle){
		return layoutLoading;
	}
	/**
	 * 
	 * <p>Title: setMessage</p> 
	
	 * @param strMessage
	 * @return
	 */
	public LayoutLoading setMessage(String strMessage){
		TextView tvMsg = (TextView)this.
                findViewById(R.id.id_tv_loadingmsg);
		// The text is set only when the layout has this view; returning this lets calls chain.
		if (tvMsg != null){
			tvMsg.setText(strMessage);
		}
		
		return this;
	}
}
