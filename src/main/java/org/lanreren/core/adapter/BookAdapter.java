/*
 * Binds a list of Book records to list rows, each with a title, a read button and a delete button.
 * The read button appears only when the book's role is 1, and the delete button only when the
 * book's file is already on the device. Pressing read opens the local file through the hosting
 * Activity, which must implement OpenDocument. If there is no local file, it starts an AsyncTask
 * that downloads the file over FTP, records the book in the database and then opens it. Background
 * work reaches the UI only through messages to the handler, which shows or hides the loading
 * dialog and opens documents.
 */
package org.lanreren.core.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanreren.R;
import org.lanreren.core.OpenDocument;
import org.lanreren.core.db.Book;
import org.lanreren.core.db.BookService;
import org.lanreren.core.tools.FTP;
import org.lanreren.core.tools.ToastUtil;
import org.lanreren.core.tools.loading.Loading;

public class BookAdapter extends BaseAdapter {
	private static final int LOADING_SHOW = 1;
	private static final int LOADING_HIDE = 2;
	private static final int SHOWDOCUMENT = 3;
	private static final int DOWNLAODEDSHOW = 4;
	private Activity context;
	private BookService bookService;
	private FTP ftp;
	/**
	 * Maps a book key to the ViewHolder now bound to that book, so later events can reach that
	 * row's delete button; getView drops a recycled holder's old entry before adding the new one.
	 */
	private Map<String, ViewHolder> holders = new HashMap<String, ViewHolder>();
	private List<Book> books;
	private Loading loading;
	/**
	 * Messages posted from BookInfo's background thread are run on the thread that created the
	 * adapter, where the dialog and views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case LOADING_SHOW:
				if (loading != null) {
					loading.showDialog("文件下载中...");
				}
				break;
			case LOADING_HIDE:
				if ((loading != null) && loading.isShowing()) {
					loading.dismiss();
				}
				break;
			case SHOWDOCUMENT:
				String key = msg.getData().getString("key");
				String password = msg.getData().getString("password");
				((OpenDocument) context).open(ftp.getFilePath(key), password);
				break;
			// Sent only after a download finishes; hides the dialog, reveals and arms the delete
			// button for that key's row, then opens the file.
			case DOWNLAODEDSHOW:
				if (loading != null) {
					if (loading.isShowing()) {
						loading.dismiss();
					}
					key = msg.getData().getString("key");
					password = msg.getData().getString("password");

					// This is null when the row for this key was recycled for another book while
					// the download ran; in that case the file is still opened.
					ViewHolder holder = holders.get(key);
					if (holder != null) {
						holder.btn_del.setVisibility(View.VISIBLE); //符合阅读条件，delete 按钮显示
						holder.btn_del.setOnClickListener(new DeleteListener((Book) msg.obj));
					}
					
					((OpenDocument) context).open(ftp.getFilePath(key), password);
				}
				break;

			}
		}

	};
	private LayoutInflater inflater;

	/**
	 * A null list falls back to every book saved in the local database, which BookInfo fills after
	 * each successful download; an empty list only shows a toast.
	 */
	public BookAdapter(Activity context,List<Book> books) {
		this.context = context;
		this.loading = new Loading(this.context);
		this.ftp = new FTP();
		this.bookService = new BookService(this.context);
		this.books = books;
        if(this.books == null){
            this.books = this.bookService.getBooks();//查出数据库中所有书籍
        }
		inflater = LayoutInflater.from(context);
		if(this.books.size() ==0){
			ToastUtil.TextToast(context, "该栏目书籍更新中,敬请期待!", ToastUtil.LENGTH_SHORT);
		}
	}

	@Override
	public int getCount() {
		return this.books.size();
	}

	@Override
	public Object getItem(int position) {
		return this.books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//1.获取持有者模式
		ViewHolder holder;
		// Only new rows are inflated; a recycled row reuses the ViewHolder stored in its tag.
		if ((convertView) == null) {
			convertView = inflater.inflate(R.layout.book, null);
			holder = new ViewHolder();
			holder.book_title = (TextView) convertView
					.findViewById(R.id.book_title);
			holder.btn_read = (Button) convertView.findViewById(R.id.btn_read);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//2. 获取book对象
		final Book book = this.books.get(position);
		
		//在缓存中放置book key的关联对象
		this.holders.values().remove(holder);
		// The removal by value just above drops whatever key this recycled holder showed before.
		// Without it, that stale key would still point at a row that now shows another book.
		this.holders.put(book.getKey(), holder);
		
		//3.页面展示
		holder.book_title.setText(book.getName());//set title
		//3.1 判断book role,是否只是show 按钮
		if(book.getRole()==1){  //有阅读权限，则加载阅读按钮
			holder.btn_read.setVisibility(View.VISIBLE);
			holder.btn_read.setOnClickListener(new ReadListener(book));
		}
		else{
			// Any role other than 1 hides the button. This must be set explicitly because a
			// recycled row may still have it visible.
			holder.btn_read.setVisibility(View.GONE);
		}
		
		//3.2 判断是否为可本地阅读文件，是则加载删除按钮
		if (this.ftp.isLocalExists(book.getKey())) {
			holder.btn_del.setVisibility(View.VISIBLE);
			holder.btn_del.setOnClickListener(new DeleteListener(book));
		} else {  //否则需暂时删除删除按钮
			// The button is hidden explicitly for the same recycling reason.
			holder.btn_del.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 
	 * 类描述：持有者模式负责显示   <br/>
	 */
	class ViewHolder {
		TextView book_title;
		Button btn_read;
		Button btn_del;
	}

	/**
	 * 
	 * 类描述：阅读按钮点击监听方法，本地无文件时先下载 <br/>
	 */
	class ReadListener implements View.OnClickListener {
		private Book book;

		public ReadListener(Book book) {
			this.book = book;
		}

		@Override
		public void onClick(View v) {
			// Local presence is checked at click time, so a file downloaded since the row was
			// drawn opens directly.
			if (BookAdapter.this.ftp.isLocalExists(this.book.getKey())) {

				Message msg = new Message();
				msg.what = SHOWDOCUMENT;
				Bundle data = new Bundle();
				data.putString("key", this.book.getKey());
				data.putString("password", this.book.getPassword());
				msg.setData(data);
				BookAdapter.this.handler.sendMessage(msg);

			} else {
				// Each click without a local file starts a new task; params[0] must be the Book.
				new BookInfo().execute(this.book);
			}

		}

	}

	/**
	 * 
	 * 类描述：删除功能点击监听方法  <br/>
	 */
	class DeleteListener implements View.OnClickListener {
		private Book book;

		public DeleteListener(Book book) {
			this.book = book;
		}

		@Override
		public void onClick(View v) {
			// Removes the database row, then the local file, then hides this row's button. The
			// books list is not changed, so the row stays and notifyDataSetChanged redraws it
			// through getView.
			BookAdapter.this.bookService.delete(this.book.getKey());
			BookAdapter.this.ftp.deleteIfExists(this.book.getKey());
			ViewHolder holder = BookAdapter.this.holders.get(this.book.getKey());
			holder.btn_del.setVisibility(View.GONE);
			notifyDataSetChanged();

		}

	}
	
	/**
	 * 
	 * 类描述：异步类负责下载/阅读书籍判断 <br/>
	 */
	class BookInfo extends AsyncTask<Object, String, String> {
		@Override
		protected String doInBackground(Object... params) {
			final Book book = (Book) params[0];
			// The show request is posted before the download starts, so the dialog appears while
			// it runs.
			BookAdapter.this.handler.sendEmptyMessage(LOADING_SHOW);
			
			// The download reports progress as step strings matched exactly below. The in-progress
			// and disconnect steps do nothing; each failure step shows a toast and hides the
			// dialog.
			try{
                //下载FTP指定文件
				BookAdapter.this.ftp.downloadSingleFile(book.getKey(),
						new FTP.DownLoadProgressListener() {
							@Override
							public void onDownLoadProgress(String currentStep,
									long downProcess, File file) {
								//根据当前状态进行逻辑分发
								if (currentStep.equals("ftp文件下载成功")) {
									// The book is inserted only when its key is not stored yet,
									// because key is the table's primary key.
									if (!BookAdapter.this.bookService.isAdd(book)) {
										BookAdapter.this.bookService.saveBook(book); //离线时书单从数据库读出
									}
									// The Book goes in obj so the handler can bind a
									// DeleteListener to it; hiding the dialog is left to that
									// handler case.
									Message msg = new Message();
									msg.what = DOWNLAODEDSHOW;
									msg.obj = book;
									Bundle data = new Bundle();
									data.putString("key", book.getKey());
									data.putString("password",
											book.getPassword());
									msg.setData(data);
									BookAdapter.this.handler.sendMessage(msg);
								} else if (currentStep.equals("ftp文件正在下载")||
										currentStep.equals("ftp断开连接")) {
									;
								} else if (currentStep.equals("ftp连接失败")) {
									ToastUtil.TextToast(BookAdapter.this.context, "服务器连接失败,清检查网络后重试!", ToastUtil.LENGTH_SHORT);
									handler.sendEmptyMessage(LOADING_HIDE);
								} else if (currentStep.equals("ftp上文件不存在")) {
									ToastUtil.TextToast(BookAdapter.this.context, "服务器上无该文件!", ToastUtil.LENGTH_SHORT);
									handler.sendEmptyMessage(LOADING_HIDE);

								}
							}
							
						});
			}catch (Exception e) {
				// Any exception from the download hides the dialog and shows no message.
				handler.sendEmptyMessage(LOADING_HIDE); //出现任何错误，关闭loading状态
			}
			
			return null;
		}
	}

}
