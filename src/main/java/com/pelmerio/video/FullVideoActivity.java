/*
 * Plays one video full screen. Online videos are loaded by id and local ones when a path extra is
 * given. onCreate reads the extras, sizes the layout to the screen and posts VIDEO_PREPARE. The
 * handler then sets up the video view, and either gives unpaid users (role 0) a ten-minute timer
 * or gives others a media controller. An ACTIVE flag in shared preferences is set true in onStart
 * and false in onStop or on a crash. Pause and resume handling and the timer act only while that
 * flag is true.
 */
package com.pelmerio.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easefun.polyvsdk.view.PolyvOnPreparedListener;
import com.easefun.polyvsdk.view.PolyvVideoView;
import com.easefun.polyvsdk.view.PopupMediaController;
import com.tellenix.zhongjikuaiji.R;

public class FullVideoActivity extends Activity implements View.OnTouchListener
{
	private PolyvVideoView videoview;
	private PopupMediaController mediaController;
	private Runnable alterRun;

	/**
	 * Preference file name and key for the flag read by isActive; the flag is shared by onStart,
	 * onStop and the crash handler.
	 */
	private final String FULLVEDIOINFO = "FULLVEDIOINFO";
	private final String ACTIVE = "ACTIVE";
	
	private RelativeLayout rl;
	private String vid = "";
	private String path = "";
	/**
	 * Role 0 marks an unpaid viewer, who gets the time-limited playback and no media controller.
	 */
	private Integer role = 0;
	private int screenWidth, screenHeight, videoWidth, videoHeight;

	/**
	 * Message codes for the handler; VIDEO_PREPARED is accepted but does nothing.
	 */
	private static final int VIDEO_PREPARE = 0;
	private static final int VIDEO_OUT = 1;
	private static final int VIDEO_PREPARED = 2;
	private static final int APP_EXIT = -1;

	/**
	 * Playback position saved in onPause and restored in onResume.
	 */
	private int stopPosition;
	private Thread.UncaughtExceptionHandler previousHandler;
	private Thread.UncaughtExceptionHandler crashHandler;
	/**
	 * Set by the first exit() call and cleared by APP_EXIT three seconds later. This opens the
	 * window in which a second call leaves the app.
	 */
	private boolean isExit = false;
	/**
	 * True when the path extra is non-empty; the prepared listener starts playback itself only in
	 * that case.
	 */
	private boolean isLocal = false;

	public FullVideoActivity()
	{
		super();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//捕获异常
		final Thread.UncaughtExceptionHandler defaultHandler=Thread
		.getDefaultUncaughtExceptionHandler();
		previousHandler = defaultHandler;
		// The replacement handler records ACTIVE as false before passing the crash on to the
		// previous default handler. This keeps a crash from leaving the flag true.
		crashHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				SharedPreferences sp=getSharedPreferences(FULLVEDIOINFO,Context.MODE_PRIVATE);
				SharedPreferences.Editor ed=sp.edit();
				ed.putBoolean(ACTIVE, false);
				ed.commit();
				defaultHandler.uncaughtException(thread, throwable);
			}
		};
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止息屏
	
		setContentView(R.layout.video_full);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			path = extras.getString("path");
			vid = extras.getString("vid");
			role = extras.getInt("role");
			if (role == 0)
			{
				Toast.makeText(this, "未付费用户只能免费观看10分钟", Toast.LENGTH_SHORT).show();
			}
			Log.d("d",vid);
		}
		if (path != null && path.length() > 0)
		{
			isLocal = true;
		}

		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		rl = (RelativeLayout) findViewById(R.id.rl);
		RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(screenWidth,
				screenHeight);
		rl.setLayoutParams(temp);
		// Video setup runs 100 ms later from the handler rather than inline here.
		handler.sendEmptyMessageDelayed(VIDEO_PREPARE, 100);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case VIDEO_PREPARE:
				videoview = (PolyvVideoView) findViewById(R.id.polyvvideoview);
				if (!isLocal)
				{
					videoview.setVideoId(vid);
					videoview.setPlayMode(1);
				} else
				{
					// The local branch also passes vid; path reaches only the prepared listener.
					videoview.setLocalVideo(vid);
				}
				videoview.setViewSize(screenWidth, screenHeight);
				preparedListener = new MyPreparededListener(path, vid);
				videoview.setOnPreparedListener(preparedListener);
				// Removes any earlier timer so that preparing again never leaves two pending.
				if (alterRun != null)
				{
					removeCallbacks(alterRun);
				}

				// 未付费用户：10分钟后停止播放并提示
				if (role == 0)
				{
					alterRun = new Runnable()
					{
						@Override
						public void run()
						{
							// The timer does nothing once onStop has cleared ACTIVE, for example
							// after the user has left the screen.
							if (!isActive()) return;
							
							videoview.stopPlayback();
							new AlertDialog.Builder(FullVideoActivity.this)
									.setTitle("温馨提示")
									.setMessage("您已观看了10分钟,是否去网站看看相关课程?")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface arg0, int arg1)
												{
													Intent intent = new Intent();
													intent.setAction("android.intent.action.VIEW");
													Uri content_url = Uri.parse("http://www.courses.example/");
													intent.setData(content_url);
													startActivity(intent);
													onBackPressed();
												}
											}).setNegativeButton("返回", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface arg0, int arg1)
										{
											onBackPressed();
										}
									}).show();
						}
					};
					// 10 * 60 * 1000 = 600000 ms, ten minutes from the point the view was set up,
					// not from when playback began.
					postDelayed(alterRun, 10 * 60 * 1000);
				} else
				{
					// Only viewers with a role other than 0 get controls; tapping the controller's
					// full-screen button closes this activity.
					mediaController = new PopupMediaController(FullVideoActivity.this, videoview);
					mediaController.setFullscreenListener(new FullscreenListener());
					videoview.setMediaController(mediaController);
				}
				break;

			case VIDEO_OUT:
				if (alterRun != null)
				{
					removeCallbacks(alterRun);
				}
				break;

			case APP_EXIT:
				isExit = false;
				if (alterRun != null)
				{
					removeCallbacks(alterRun);
				}
				break;

			case VIDEO_PREPARED:
				break;
			}
		}
	};

	private MyPreparededListener preparedListener;

	class FullscreenListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			FullVideoActivity.this.finish();
		}
	}

	class MyPreparededListener extends PolyvOnPreparedListener
	{
		public MyPreparededListener(String path, String videoId)
		{
			super(path, videoId);
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			super.onPrepared(mp);
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			// The real video dimensions are known only once the player is prepared, so the view is
			// sized here.
			videoview.setVideoSize(videoWidth, videoHeight);
			if (mediaController != null)
			{
				mediaController.show(3000);
			}
			if (isLocal)
				videoview.start();
		}

	}

	/**
	 *  点击切换控制器的显示与隐藏。
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (mediaController != null)
		{
			if (!mediaController.isShowing())
			{
				mediaController.show(0);
			} else
			{
				mediaController.hide();
			}
		}
		// Returning true consumes every touch, even when there is no controller to toggle.
		return true;
	}

	public void exit()
	{
		// Example: the first call shows a toast and schedules APP_EXIT at 3000 ms. A second call
		// within those 3 seconds opens the home screen and ends the process.
		if (isExit)
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		} else
		{
			isExit = true;
			Toast.makeText(this, "再按一次退出APP", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed(APP_EXIT, 3000);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// onPause runs before onStop clears the flag, so the position is saved whenever the
		// activity was started.
		if (isActive())
		{
			if (null != videoview)
			{
				stopPosition = videoview.getCurrentPosition();
				videoview.pause();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (isActive())
		{
			if (null != videoview)
			{
				videoview.seekTo(stopPosition);
				videoview.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back sets RESULT_OK and finishes, and the key event still goes on to the superclass.
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		FullVideoActivity.this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (mediaController != null)
		{
			mediaController.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The earlier handler is restored only if ours is still installed, so a handler set later
		// elsewhere is not replaced.
		if (Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
	}

	private boolean isActive() {
		SharedPreferences sp=getSharedPreferences(FULLVEDIOINFO,Context.MODE_PRIVATE);
		return sp.getBoolean(ACTIVE, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		SharedPreferences sp=getSharedPreferences(FULLVEDIOINFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putBoolean(ACTIVE, true);
		ed.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences sp=getSharedPreferences(FULLVEDIOINFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putBoolean(ACTIVE, false);
		ed.commit();
		// Cancels the pending ten-minute timer when the activity stops being visible.
		handler.sendEmptyMessage(VIDEO_OUT);
	}
	

	
}
