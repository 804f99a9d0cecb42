/*
 * A layout view that inflates a video layout, finds its child views by resource name through
 * reflection, and forwards playback calls to the inner MyVideoView. A state listener shows or
 * hides the play button and the loading bar. In manual mode, an AsyncTask fetches a preview image
 * over HTTP, sets it as the video view's background and shows the play button. start clears that
 * background before playback, and clicking the button calls start.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PolyvVideoView extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = "PolyvVideoView";
	private Context context;
	private MyVideoView videoview;
	private ProgressBar loadingBar;
	private TextView bufferingIndicator;
	private RelativeLayout background;
	private TextView loadingPrecent;
	private ImageButton btn_video;
	private LayoutInflater inflater;
	private View view;
	/**
	 * These are the two values setPlayMode acts on; any other value does nothing.
	 */
	public static final int MODE_AUTO = 1;
	public static final int MODE_MANUAL = 2;
	

	public PolyvVideoView(Context context) {
		// Passes null attributes, so the two-argument constructor does all the setup.
		this(context, null);
	}

	public PolyvVideoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// With attachToRoot true, the layout's children become children of this view, so the
		// findViewById calls below search them directly.
		view = inflater.inflate(getResourseIdByName("layout", "layout_video") ,this, true);
		
		videoview = (MyVideoView) findViewById(getResourseIdByName("id", "myvideoview"));
		loadingBar = (ProgressBar) findViewById(getResourseIdByName("id", "loadingprogress"));
		btn_video = (ImageButton) findViewById(getResourseIdByName("id", "btn_video"));
		
		bufferingIndicator = (TextView) findViewById(getResourseIdByName("id", "bufferingIndicator") );
		loadingPrecent = (TextView) findViewById(getResourseIdByName("id", "precent") );
		background = (RelativeLayout) findViewById(getResourseIdByName("id", "background") );
		btn_video.setOnClickListener(this);
		// The inner listener turns the video view's state changes into play button and loading bar
		// visibility.
		videoview.setOnVideoStateChangeListener(new VideoStateChangedListener());
		// The buffering TextView is handed to the video view, which controls it from then on.
		videoview.setMediaBufferingIndicator(bufferingIndicator);
		setClickable(true);
		setFocusable(true);
	}

	/**
	 * Repeats the two-argument constructor's setup, so a change to the child views must be made in
	 * both.
	 */
	public PolyvVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(getResourseIdByName("layout", "layout_video") ,this, true);
        
        videoview = (MyVideoView) findViewById(getResourseIdByName("id", "myvideoview"));
        loadingBar = (ProgressBar) findViewById(getResourseIdByName("id", "loadingprogress"));
        btn_video = (ImageButton) findViewById(getResourseIdByName("id", "btn_video"));
        
        bufferingIndicator = (TextView) findViewById(getResourseIdByName("id", "bufferingIndicator") );
        loadingPrecent = (TextView) findViewById(getResourseIdByName("id", "precent") );
        background = (RelativeLayout) findViewById(getResourseIdByName("id", "background") );
        btn_video.setOnClickListener(this);
        videoview.setOnVideoStateChangeListener(new VideoStateChangedListener());
        videoview.setMediaBufferingIndicator(bufferingIndicator);
        setClickable(true);
		setFocusable(true);
	}

	public MyVideoView getVideoView() {
		return videoview;
	}

	public String getCurrentVideoId(){
		return videoview.getCurrentVideoId();
	}
	
	public int getCurrentPosition() {
		return videoview.getCurrentPosition();
	}

	
	
	public int getBufferPercentage() {
		return videoview.getBufferPercentage();
		
	}

	
	public MediaPlayer  getMediaPlayer() {
		return videoview.getMediaPlayer();
	}
	
	
	
	public boolean isPlaying() {
		return videoview.isPlaying();
	}

	public void seekTo(int msec) {
		videoview.seekTo(msec);
	}

	public void setLocalVideo(String vid){
		videoview.setLocalVideo(vid);
	}
	
	public void setMediaController(PopupMediaController controller) {
		videoview.setMediaController(controller);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		videoview.setOnPreparedListener(l);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		videoview.setOnCompletionListener(l);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		videoview.setOnErrorListener(l);
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		videoview.setOnInfoListener(l);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		videoview.setOnBufferingUpdateListener(l);
	}

	public void setVideoId(String videoId) {
		videoview.setVideoId(videoId);
	}

	public void setVideoIds(String[] videoIds) {
		videoview.setVideoIds(videoIds);
	}

	public void setVideoPath(String path) {
		videoview.setVideoPath(path);
	}

	public void setVideoSize(float ratio) {
		videoview.setVideoSize(ratio);
	}

	public void setVideoSize(int videoWidth, int videoHeight) {
		videoview.setVideoSize(videoWidth, videoHeight);
	}

	public void setVideoURI(Uri uri) {
		videoview.setVideoURI(uri);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		videoview.setVideoURI(uri, headers);
	}

	public void setViewSize(int viewWidth, int viewHeight) {
		videoview.setViewSize(viewWidth, viewHeight);
	}

	public void start() {
		// Removes any preview image that LoadPreview set, before playback begins.
		videoview.setBackgroundDrawable(null);
		videoview.start();
	}

	public void pause() {
		videoview.pause();
	}

	public void stopPlayback() {
		videoview.stopPlayback();
	}
	
	
	/**
	 * In manual mode, the preview for the current video id is loaded and playback waits for a
	 * click on the play button; in auto mode, playback starts at once.
	 */
	public void setPlayMode(int playMode){

		if (playMode == MODE_MANUAL) {
			setPreview(getCurrentVideoId());

		} else if (playMode == MODE_AUTO) {
			start();
		}
	}

	public void setPreview(String videoId) {
		new LoadPreview().execute(videoId);

	}
	
	public void setLoadingBarVisibility(int v){
		loadingBar.setVisibility(v);
	}

	@Override
	public void onClick(View v) {
		this.start();
	}
	
	/**
	 * onStarted hides the play button only when started is true; onPaused and onStopPlayBack only
	 * log; onLoading shows or hides the loading bar.
	 */
	class VideoStateChangedListener implements MyVideoView.VideoStateChangedListener{

		@Override
		public void onStarted(boolean isStarted) {
			Log.v(TAG, "onStarted");
			if (isStarted) {
				// INVISIBLE hides the button but keeps its space in the layout.
				btn_video.setVisibility(View.INVISIBLE);
			}
			
		}

		@Override
		public void onPaused(boolean isPaused) {
			Log.v(TAG, "onPaused");
			
		}

		@Override
		public void onStopPlayBack(boolean isStopPlayBack) {
			Log.v(TAG, "onStopPlayBack");
			
		}

		@Override
		public void onLoading(boolean isLoading) {
			Log.v(TAG, "onLoading");
			if (isLoading) {
				loadingBar.setVisibility(View.VISIBLE);
			}else {
				loadingBar.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}

	
	/**
	 * doInBackground runs off the UI thread and leaves its result in the drawable field, which
	 * onPostExecute reads on the UI thread; the String result is always null.
	 */
	class LoadPreview extends AsyncTask<String, String, String>{

		private BitmapDrawable drawable = null;
		@Override
		protected String doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();  
	        try {  
	            HttpGet httpget = new HttpGet("http://v.polyv.net/uc/video/getImage?vid="+params[0]);  
	              
	            HttpResponse response = httpclient.execute(httpget);
	            HttpEntity entity = response.getEntity();
	            // BitmapFactory.decodeStream returns null when the body cannot be decoded, so the
	            // drawable may wrap no bitmap.
	            Bitmap mbitMap = BitmapFactory.decodeStream(entity.getContent());   
	            drawable = new BitmapDrawable(mbitMap);

	            
	        } catch (ClientProtocolException e) {  
	            e.printStackTrace();
	        } catch (IOException e) {  
	            e.printStackTrace();
	        }
			// After a caught exception, drawable stays null.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The play button is shown whether or not the fetch worked; a null drawable clears the
			// background.
			btn_video.setVisibility(View.VISIBLE);
			videoview.setBackgroundDrawable(drawable);
		}
		
	}

	/**
	 * Loads the app's R class by package name, picks the nested class whose name after '$' equals
	 * className (for example, R$layout matches "layout"), and reads the static int field called
	 * name. It returns 0 when the class or field is missing.
	 */
	public int getResourseIdByName(String className,String name) {  
	        int id = 0;  
	        try {  
	            Class[] r = Class.forName(context.getPackageName() + ".R").getClasses();  
	            Class desireClass=null;  
	            for (int i = 0; i < r.length; i++) {  
	                // Takes the text after the first '$' in the nested class's binary name.
	                if(r[i].getName().split("\\$")[1].equals(className)){  
	                    desireClass = r[i];  
	                    break;  
	                }  
	            }  
	            // The field is static, so the object passed to getInt does not matter.
	            if(desireClass!=null)  
	                id = desireClass.getField(name).getInt(desireClass);  
	        } catch (ClassNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IllegalArgumentException e) {  
	            e.printStackTrace();  
	        } catch (SecurityException e) {  
	            e.printStackTrace();  
	        } catch (IllegalAccessException e) {  
	            e.printStackTrace();  
	        } catch (NoSuchFieldException e) {  
	            e.printStackTrace();  
	        }  
	        return id;  
	}
	
}
