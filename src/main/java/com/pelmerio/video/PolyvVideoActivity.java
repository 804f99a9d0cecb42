/*
 * Shows a user's course videos in a list, driven by a catalog fetched over HTTP as JSON maps.
 * onCreate reads the username and course type from the launching intent, and onCreateOptionsMenu
 * adds a download-list action and, when online, starts CatalogTask. CatalogTask turns the
 * catalog's parent and sub entries into options-menu items and then starts VedioTask for the first
 * entry's id. Picking a menu item starts another VedioTask, which resolves each returned entry to
 * a Polyv Video and replaces the list contents. When offline at creation, a placeholder fragment
 * is shown and a connectivity receiver loads the catalog once the network returns; an ACTIVE flag
 * in shared preferences, set in onStart and cleared in onStop, gates the loading-dialog messages.
 */
package com.pelmerio.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import org.lanreren.core.tools.NetworkUtil;
import org.lanreren.core.tools.ToastUtil;
import com.pelmerio.tools.loading.Loading;
import com.pelmerio.video.adapter.VideoAdapter;
import com.pelmerio.video.mng.DownloadManager;
import com.tellenix.zhongjikuaiji.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class PolyvVideoActivity extends ActionBarActivity {
	/**
	 * Static, so one template is shared by every instance and both tasks; onCreate adds the
	 * Jackson converter that lets responses be read as Map.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();
	private static final int LOADING_SHOW = 1;
	private static final int LOADING_HIDE = 2;
	private ListView list;
	private VideoAdapter adapter;
    private List<Video> videos;
	private String username;
	private int dbType;
	private Menu menu;
	private BroadcastReceiver connectionReceiver;
	
	private final String POLYVVEDIOINFO="POLYVVEDIOINFO";
	private final String ACTIVE="ACTIVE";
	//加载框
	private Loading loading; 
	/**
	 * Created during field initialisation on the main thread, so VedioTask's worker thread can
	 * post show and hide messages that run the dialog calls on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped while the ACTIVE flag is false, so the dialog is neither shown
			// nor dismissed for a stopped activity.
			if (loading == null || !isActive()) {
				return;
			}
			switch (msg.what) {
				case LOADING_SHOW:
					try {
						loading.showDialog("数据加载中...");
					} catch (Exception e) {
					}
					break;
				case LOADING_HIDE:
					if (loading.isShowing()) {
						try {
							loading.dismiss();
						} catch (Exception e) {
						}
					}
					break;
			}
		}
	};
	
	/**
	 * 判断Activity是否启动
	 * @return boolean
	 */
	private boolean isActive(){
		// Reads the flag written by onStart and onStop; returns false if it was never written.
		return getSharedPreferences(POLYVVEDIOINFO, Context.MODE_PRIVATE).getBoolean(ACTIVE, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加JSON消息转换器
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());

		Intent intent = getIntent();
		// Also copied into the static DownloadManager.LOGIN_USERNAME; null when the extra is
		// absent.
		this.username = intent.getStringExtra("com.tellenix.polyv_intent.username");
		DownloadManager.LOGIN_USERNAME = username;
		// Falls back to 10027 when the extra is missing; the value goes into both request URLs.
		this.dbType = intent.getIntExtra("com.tellenix.polyv_intent.course", 10027);

		setContentView(R.layout.activity_polyv_video);
		this.videos = new ArrayList<Video>();
		this.list = (ListView) findViewById(R.id.videolist);
		loading=new Loading(this);
		//没网络
		if(!NetworkUtil.isNetworkAvailable(this) || !NetworkUtil.checkNetState(this)){
			// The placeholder fills R.id.container until a connection is seen.
			fragment=new PlaceholderFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			//监听网络变化
			IntentFilter intentFilter = new IntentFilter();  
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
			connectionReceiver = new BroadcastReceiver() {  
				
				@Override  
				public void onReceive(Context context, Intent intent) {  
					// On the first broadcast that reports a working connection, the placeholder is
					// removed and the catalog is loaded into the menu captured by
					// onCreateOptionsMenu. The receiver then unregisters itself, and the nulled
					// field stops onDestroy from unregistering it a second time.
					if(NetworkUtil.checkNetState(context)){//有网络
						getSupportFragmentManager().beginTransaction().remove(fragment).commit();
						CatalogTask asyncTask=new CatalogTask(menu);
						asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
						unregisterReceiver(this);//取消监听注册
						connectionReceiver=null;
					}
				} 
			};  
			registerReceiver(connectionReceiver, intentFilter);  
		}

		setOverflowShowingAlways();
	}

	/**
	 * 设置始终显示右上角3点图标
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Clearing this private ViewConfiguration flag makes the action bar show the overflow
			// button even on devices with a hardware menu key; any reflection failure is only
			// logged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//创建Fragment占位布局
	private Fragment fragment;
	/**
	 * Static, so the framework can recreate it without an enclosing activity instance.
	 */
	public static class PlaceholderFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_polyv_video, container, false);
			return rootView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		// Because the click listener returns true, the click is consumed and onOptionsItemSelected
		// never sees this item.
		MenuItem actionItem = this.menu.add("下载");
		MenuCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		actionItem.setTitle("下载列表");
		actionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent downloadlist = new Intent(PolyvVideoActivity.this, DownloadListActivity.class);
				startActivity(downloadlist);

				return true;
			}
		});
		
		//有网络
		if(NetworkUtil.isNetworkAvailable(this) && NetworkUtil.checkNetState(this)){
			//判断是否为wifi网络
			if(NetworkUtil.getNetworkState(this)!=1){
				ToastUtil.TextToast(this, "您未使用WIFI连接,建议在WIFI连接下在线观看视频", ToastUtil.LENGTH_LONG);
			}
			// The catalog is loaded here rather than in onCreate because CatalogTask needs the
			// menu to add items to.
			CatalogTask asyncTask=new CatalogTask(menu);
			asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
		return true;
	}
	
	class CatalogTask extends AsyncTask<String, Map, Map>{
		Menu menu;
		CatalogTask(Menu menu){
			this.menu = menu;
		}
		@Override
		protected Map doInBackground(String... params) {
			Map object = null;
			try {
				// Any request failure leaves object null, and onPostExecute then does nothing.
				object = restTemplate.getForObject("http://www.app-host.example/catalog/"+dbType+".do?username="+username, Map.class);
			} catch (Exception e) {}

			return object;
		}
		
		@Override
		protected void onPostExecute(Map object) {
			super.onPostExecute(object);

			if(object!=null){//请求不失败时
				Boolean success=(Boolean) object.get("success");
				if(!success){//是否请求成功
					String error=(String) object.get("error");
					// "noUser" and "noRole" share one message; any other error code falls back to
					// the generic menu failure text.
					String show = "noCourse".equals(error) ? "无对应课程!"
							: "noUser".equals(error) ? "您尚未购买任何课程!"
									: "noRole".equals(error) ?"您尚未购买任何课程!" : "加载菜单数据失败!";
					ToastUtil.TextToast(PolyvVideoActivity.this, show, ToastUtil.LENGTH_LONG);
				}else{
					List<Map<String, Object>> list=(List<Map<String, Object>>)object.get("list");

					// childId ends up as the id of the first item added. Example: [{parentId 5, no
					// subs}, {parentId 6, subs 61, 62}] adds item 5 in group 0, submenu 6 in group
					// -1 holding 61 and 62 in group 1, and leaves childId at 5.
					Integer childId=null;
					int subId = 0;
					if(list.size()==0){
						ToastUtil.TextToast(PolyvVideoActivity.this, "课程视频内容更新中,尽请期待!", ToastUtil.LENGTH_SHORT);
					}else{
						for(int i=0;i<list.size();i++){
							Map<String, Object> obj=list.get(i);
							List<Map<String, Object>> subs=(List<Map<String, Object>>)obj.get("subs");

							// A single sub, or a first sub without a subId, counts as no submenu,
							// so the parent itself becomes a selectable item.
							if(subs == null || subs.size()<=1 || subs.get(0).get("subId")==null) {//没有二级菜单的情况
								childId=(childId==null ? Integer.parseInt(obj.get("parentId").toString()) : childId);
								this.menu.add(0,
										Integer.parseInt(obj.get("parentId").toString()),
										i,
										obj.get("parentTitle").toString());
							} else {//包含二级菜单的情况
								// The submenu header uses group -1, so onOptionsItemSelected
								// ignores it; its children get group subId, which counts submenus
								// from 1.
								SubMenu subMenu=this.menu.addSubMenu(-1, Integer.parseInt(obj.get("parentId").toString()), i, obj.get("parentTitle").toString());
								subId++;

								for(int j=0;j<subs.size();j++){
									obj=subs.get(j);
									childId=(childId==null ? Integer.parseInt(obj.get("subId").toString()) : childId);
									subMenu.add(subId, Integer.parseInt(obj.get("subId").toString()), j, obj.get("subTitle").toString());
								}
							}
						}

						getMenuInflater().inflate(R.menu.polyv_video, this.menu);
						VedioTask asyncTask=new VedioTask();
						// The list is non-empty here, so at least one item was added and childId
						// is set.
						asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), childId);
					}
				}
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//有网络
		if (item.getGroupId() != -1 && NetworkUtil.isNetworkAvailable(this)) {
			VedioTask asyncTask=new VedioTask();
			asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), id);
		}

		return super.onOptionsItemSelected(item);
	}

	class VedioTask extends AsyncTask<Integer, Map, Map>{
		/**
		 * Filled on the worker thread and copied into videos only in onPostExecute, so the
		 * adapter's list is changed only on the UI thread.
		 */
		private final List<Video> loaded=new ArrayList<Video>();
		@Override
		protected Map doInBackground(Integer... params) {
			Message msg = new Message();
			msg.what=LOADING_SHOW;
			handler.sendMessage(msg);
			
			//加载视频
			Map object=null;
			try {
				object=restTemplate.getForObject("http://www.app-host.example/vedio/"+params[0]+".do?"
					+ "dbType="+dbType+"&"
					+ "username="+username, Map.class);
			} catch (Exception e) {}
			if(object==null){//请求失败时
				return null;
			}
			
			Boolean success=(Boolean) object.get("success");
			
			if(!success){//是否请求成功
				String error=(String) object.get("error");
				String show = "noCourse".equals(error) ? "无对应课程!" 
								: "noUser".equals(error) ? "您尚未购买任何课程!" 
										: "noRole".equals(error) ?"您尚未购买任何课程!" : "加载视频列表失败!";
				ToastUtil.TextToast(PolyvVideoActivity.this, show, ToastUtil.LENGTH_LONG);
			}else{
				try {
					List<Map<String, Object>> list=(List<Map<String, Object>>)object.get("list");
					for(Map<String, Object> polyv:list){
						// Entries for which the SDK returns no Video are skipped. Any exception
						// ends the loop, and the videos added before it are kept.
						Video video=PolyvSDKClient.getInstance().getVideo(polyv.get("polyvId").toString());
						if(video!=null){
							video.setTitle(polyv.get("title").toString());
							video.setDf(Integer.parseInt(polyv.get("role").toString()));
							loaded.add(video);
						}
					}
			    } catch (Exception e) {}
			}
			// The map is returned even when success is false, and onPostExecute re-reads that
			// flag.
			return object;
		}
		
		@Override
		protected void onPostExecute(Map object) {
			super.onPostExecute(object);
			// A null response counts as failure, so the current list stays as it is.
			Boolean success=object==null ? Boolean.FALSE : (Boolean) object.get("success");
			if(success){
				// The contents are replaced rather than appended, and a new adapter is bound on
				// each successful load.
				videos.clear();//清空
				videos.addAll(loaded);
				adapter=new VideoAdapter(PolyvVideoActivity.this, videos);
				list.setAdapter(adapter);		
			}

			// Hide is sent whatever the outcome, so the dialog shown in doInBackground is always
			// dismissed.
			Message msg = new Message();
			msg.what = LOADING_HIDE;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sp = getSharedPreferences(POLYVVEDIOINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putBoolean(ACTIVE, true);
		// commit writes synchronously, so isActive sees the new value at once.
		ed.commit();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences sp = getSharedPreferences(POLYVVEDIOINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putBoolean(ACTIVE, false);
		ed.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is still non-null only if connectivity never returned, so the receiver is
		// still registered.
		if(connectionReceiver!=null){
			unregisterReceiver(connectionReceiver);
			connectionReceiver=null;
		}
	}
	
}
