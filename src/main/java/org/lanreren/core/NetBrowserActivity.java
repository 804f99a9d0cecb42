/*
 * Fetches the user's book list from a REST service and shows it in a ListView; subclasses decide
 * how an opened document is displayed through showDocument. onCreate reads the course id, product
 * name and username from the Intent, and starts PDFListTask only when both network checks pass.
 * The task fetches and fills books in the background, then onPostExecute installs the adapter on
 * success. Handler messages show and hide the loading dialog on the main thread around the
 * request.
 */
package org.lanreren.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.lanreren.R;
import org.lanreren.core.adapter.BookAdapter;
import org.lanreren.core.db.Book;
import org.lanreren.core.tools.FTP;
import org.lanreren.core.tools.NetworkUtil;
import org.lanreren.core.tools.ToastUtil;
import org.lanreren.core.tools.loading.Loading;

public abstract class NetBrowserActivity extends Activity implements OpenDocument {

	/**
	 * Static, so every instance of this activity shares one template.
	 */
	private static final RestTemplate restTemplate = new RestTemplate();
	
	private BookAdapter adapter;
	private List<Book> books = new ArrayList<Book>();
	
	private ListView listView;
	
	private String productName;
	private String username;
	private int dbType;
	private Loading loading;
	
	private static final int LOADING_SHOW = 1;
	private static final int LOADING_HIDE = 2;
	
	/**
	 * Created on the main thread during construction, so its messages run there, where touching
	 * dialogs is allowed.
	 */
	private Handler handler = new Handler( ) {
		@Override
		public void handleMessage( Message msg ) {
			switch ( msg.what ) {
			case LOADING_SHOW:
				if( loading != null ) {
					loading.showDialog( "数据加载中..." );
				}
				break;
			case LOADING_HIDE:
				if( loading != null && loading.isShowing( ) ) {
					loading.dismiss( );
				}
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader);
		
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		
		Intent intent  = this.getIntent( );
		// Uses 10019 when the extra is missing; the value becomes part of the request path.
		dbType  = intent.getIntExtra("com.tellenix.pdf_intent.course", 10019);
		productName = intent.getStringExtra( "com.tellenix.pdf_intent.productName" );
		username = intent.getStringExtra( "com.tellenix.pdf_intent.username" );
		FTP.init( this, productName );
		
		listView = new ListView( this );
		this.setContentView( listView );
		
		// Both checks must pass; otherwise an adapter is still set, given null in place of a list.
		if( NetworkUtil.isNetworkAvailable( this ) && NetworkUtil.checkNetState( this ) ) {
			PDFListTask asyncTask = new PDFListTask( );
			asyncTask.execute( );
		} else {
			adapter = new BookAdapter( this, null );
			listView.setAdapter( adapter );
		}
	}

	@Override
	public void open(String uri, String pwd) {
		// Wraps the local path as a file Uri before handing it to the subclass.
		showDocument(Uri.fromFile(new File(uri)), pwd);
	}

	protected abstract void showDocument(Uri uri, String str);

	class PDFListTask extends AsyncTask<Integer, Map, Map> {
		
		@Override
		protected Map doInBackground(Integer... params) {
			
			// doInBackground runs off the main thread, so showing the dialog goes through the
			// handler.
			Message msg = new Message( );
			msg.what = LOADING_SHOW;
			handler.sendMessage( msg );
			
			Map ret;
			try {
				// Failures the template throws as RuntimeException become a null result, which
				// takes the error branch.
				ret = restTemplate.getForObject( "http://www.books-host.example/book/" + dbType + ".do?username=" + username, Map.class );
			} catch ( RuntimeException e ) {
				ret = null;
			}
			// Only a literal true counts as success; false, a missing key or a null response all
			// show an error.
			Boolean success = ret == null ? null : (Boolean) ret.get( "success" );
			if( !Boolean.TRUE.equals( success ) ) {
				String error = ret == null ? null : (String) ret.get( "error" );
				
				// Maps error codes to messages: noCourse has its own text, noUser and noRole share
				// the not-purchased text, and anything else, including null, gets the generic
				// failure.
				String errorInfo = "noCourse".equals( error ) ? "无对应课程!" : ( "noUser".equals( error ) ? "您尚未购买任何课程!" : ( "noRole".equals( error ) ? "您尚未购买任何课程!" : "加载图书列表失败!" ) );
				ToastUtil.TextToast(NetBrowserActivity.this, errorInfo, ToastUtil.LENGTH_LONG);
			} else {
			
				List<Map<String, Object>> list = (List<Map<String, Object>>) ret.get( "list" );
				
				// Cleared only on success. Each entry needs key, name, password and role, and role
				// is parsed as an int, so "2" becomes 2.
				books.clear( );
				for( Map<String, Object> m : list ) {
				    Book book = new Book();
				    book.setKey( m.get( "key" ).toString( ) );
				    book.setName( m.get( "name" ).toString( ) );
				    book.setPassword( m.get( "password" ).toString( ) );
				    book.setRole( Integer.parseInt( m.get( "role" ).toString( ) ) );
				    books.add(book);
				}
			}
			return ret;
		}
		
		@Override
		protected void onPostExecute(Map result) {

			try {
				super.onPostExecute(result);
	
				Boolean success = result == null ? null : (Boolean) result.get("success");
				
				if (!Boolean.TRUE.equals(success)) {
					return;
				}
	
				adapter = new BookAdapter( NetBrowserActivity.this, books );
				listView.setAdapter(adapter);
				
			} finally {
				Message msg = new Message( );
				msg.what = LOADING_HIDE;
				handler.sendMessage( msg );
			}
		}
	}
}
