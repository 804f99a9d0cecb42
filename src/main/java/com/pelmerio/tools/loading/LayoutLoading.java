/*
 * A loading dialog with a centered layout, a frame animation and an optional message line.
 * createDialog builds an instance and also keeps it in a static field. When the window gains or
 * loses focus, that field must be set before the animation on the image's background is started.
 * setMessage looks the text view up after the layout is set.
 */
package com.pelmerio.tools.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

public class LayoutLoading extends Dialog 
{
	private static LayoutLoading layoutLoading = null;
   
	public LayoutLoading(Context context)
	{
		super(context);
	}

	public LayoutLoading(Context context, int theme)
	{
		super(context, theme);
	}
    
	public static LayoutLoading createDialog(Context context)
	{
		// Each call replaces the static instance, so the field always holds the most recently
		// created dialog.
		layoutLoading = new LayoutLoading(context, R.style.LayoutLoading);
		layoutLoading.setContentView(R.layout.layout_loading);
		layoutLoading.getWindow().getAttributes().gravity = Gravity.CENTER;
		return layoutLoading;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(layoutLoading == null) return;
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// The cast holds only if the loadingImageView background in the layout is an
		// AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
     }
   
	public LayoutLoading setTitile(String strTitle)
	{
		return layoutLoading;
	}
   
    /**
     * Returns this dialog so calls can be chained.
     */
    public LayoutLoading setMessage(String strMessage)
	{
		TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
		// The null check lets the call do nothing on a dialog built without createDialog, which
		// has no content view and so no message view.
		if(tvMsg != null)
		{
			tvMsg.setText(strMessage);
		}
		return this;
	}
}
