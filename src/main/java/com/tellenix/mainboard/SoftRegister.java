/*
 * Shows a recharge screen with up to three payment options, filled from the product list parsed by
 * XMLParse. A registered user can either redeem a typed charge code or open the ExternalPartner
 * payment screen. Redeeming runs RegisterVip on a background thread, which sends one request over
 * a raw socket, reads one reply and turns the reply word into a message code. The handler was
 * created on the main thread; it maps each code to a toast and, on success, stores VIP level "9"
 * and closes the screen. strChargeCode is written by the click listener before the thread starts,
 * and the thread reads it.
 */
package com.tellenix.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.alipay.ExternalPartner;
import com.tellenix.exam.CommonData;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SoftRegister extends Activity implements View.OnClickListener {
	/**
	 * These result codes are shared by the socket thread and the handler. Each one matches a reply
	 * word from the server, except NERWORK_NOTCONNECT, which marks an IOException, and GUESTUSER,
	 * which marks the guest account.
	 */
	private static final int RIGHTRESULT = 0;
	private static final int INVALIDUSER = 1;
	private static final int BEENVIPUSER = 2;
	private static final int INVALIDCHARGEID = 3;
	private static final int NERWORK_NOTCONNECT = 4;
	private static final int GUESTUSER = 5;
	private static final int THIRTYCARD = 6;
	private static final int BEENTHIRTYCARD = 7;

	private ImageButton reback;
	private TextView mTitle;
	Button chargeVip_btn;
	private EditText chargeCodeEdit;

	private TextView first_help;
	private TextView second_help;
	private TextView third_help;

	private TextView first_detail;
	private TextView second_detail;
	private TextView third_detail;

	private LinearLayout alipay;
	private LinearLayout alipay_single;
	private LinearLayout alipay_video;

	/**
	 * Charge code typed by the user. It is copied from the edit box on each click, so the
	 * background thread reads the value as it was at the moment of the click.
	 */
	private String strChargeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.softpay);

		mTitle = (TextView) findViewById(R.id.app_title);
		mTitle.setText("软件充值");

		reback = (ImageButton) findViewById(R.id.back_button);
		chargeVip_btn = (Button) findViewById(R.id.sure_btnActivation);
		chargeCodeEdit = (EditText) findViewById(R.id.edtCDcode);
		strChargeCode = "";

		alipay_single = (LinearLayout) findViewById(R.id.layout_unionpay_single);
		alipay = (LinearLayout) findViewById(R.id.layout_unionpay);
		alipay_video = (LinearLayout) findViewById(R.id.layout_videopay);
		alipay_single.setOnClickListener((android.view.View.OnClickListener) this);
		alipay.setOnClickListener((android.view.View.OnClickListener) this);
		alipay_video.setOnClickListener((android.view.View.OnClickListener) this);

		// 找到3个描述
		first_help = (TextView) findViewById(R.id.first_help);
		second_help = (TextView) findViewById(R.id.second_help);
		third_help = (TextView) findViewById(R.id.third_help);
		// 找到3个详细说明
		first_detail = (TextView) findViewById(R.id.first_detail);
		second_detail = (TextView) findViewById(R.id.second_detail);
		third_detail = (TextView) findViewById(R.id.third_detail);

		// 设置内容
		// 首先判断几种价格
		int product_size = XMLParse.getProducts().size();
		// The product count decides how many options show. With 1, the second and third payment
		// layouts and help texts are hidden; with 2, only the third ones are hidden; any other
		// count reads entries 0 to 2.
		if (product_size == 1) {
			first_help.setText(XMLParse.getProducts().get(0).help);
			first_detail.setText(XMLParse.getProducts().get(0).detail);
			alipay.setVisibility(View.GONE);
			second_help.setVisibility(View.GONE);
			alipay_video.setVisibility(View.GONE);
			third_help.setVisibility(View.GONE);
		} else if (product_size == 2) {
			first_help.setText(XMLParse.getProducts().get(0).help);
			second_help.setText(XMLParse.getProducts().get(1).help);
			first_detail.setText(XMLParse.getProducts().get(0).detail);
			second_detail.setText(XMLParse.getProducts().get(1).detail);
			alipay_video.setVisibility(View.GONE);
			third_help.setVisibility(View.GONE);
		} else {
			first_help.setText(XMLParse.getProducts().get(0).help);
			second_help.setText(XMLParse.getProducts().get(1).help);
			third_help.setText(XMLParse.getProducts().get(2).help);
			first_detail.setText(XMLParse.getProducts().get(0).detail);
			second_detail.setText(XMLParse.getProducts().get(1).detail);
			third_detail.setText(XMLParse.getProducts().get(2).detail);
		}
		reback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		chargeVip_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strChargeCode = chargeCodeEdit.getText().toString();
				UserInfoManager userinfo = UserInfoManager.getInstance()
						.GetUserInfo(SoftRegister.this);

				// A fixed guest username marks an unregistered user, who gets a toast instead of a
				// network request.
				if (0 == userinfo.username.compareTo("guestZJKuaiJi")) {
					ShowToast("请注册后再来充值，我们将为您提供最优质的服务！！！");
				} else {
					// RegisterVip is itself a Thread, but here an anonymous subclass of it is
					// passed as the Runnable of a new Thread, so its run method executes on that
					// new thread.
					new Thread(new RegisterVip() {
					}).start();
				}

			}

		});

	}

	/**
	 * Built on the main thread, so messages sent from the socket thread are handled there, where
	 * views can be touched and toasts shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RIGHTRESULT: {
				// 这里我们要设置下当前用户的用户等级
				UserInfoManager userinfo = UserInfoManager.getInstance()
						.GetUserInfo(SoftRegister.this);
				// Success raises the cached user to level "9" and writes it to the database before
				// closing, so the new level lasts beyond this screen.
				userinfo.VIPLevel = "9";
				// 更新数据库
				UserInfoManager.getInstance().UpdateUserInfoToDB(userinfo,
						SoftRegister.this);
				ShowToast("您已成功成为VIP用户，我们将提供给您最优质的服务");
				SoftRegister.this.finish();
				break;
			}
			// THIRTYCARD closes the screen like RIGHTRESULT but leaves the stored VIP level
			// unchanged.
			case THIRTYCARD: {
				ShowToast("30元已充值成功！");
				SoftRegister.this.finish();
				break;
			}
			case INVALIDUSER: {
				ShowToast("你的用户密码可能错误，我们软件是一个ID绑定一个手机，请您重新注册");
				break;
			}
			case BEENVIPUSER: {
				ShowToast("此用户名已经充值过，无须再充值！！！");
				break;
			}
			case INVALIDCHARGEID: {
				ShowToast("充值码不正确，请您输入正确的充值码");
				break;
			}
			case NERWORK_NOTCONNECT: {
				ShowToast("网络超时，请连接网络");
				break;
			}
			case GUESTUSER: {
				ShowToast("你还没有注册，请您注册后再充值！！！");
				break;
			}
			case BEENTHIRTYCARD: {
				ShowToast("30元试用已结束，为了能更好的使用星题库，请充值");
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Socket of the latest charge request; it is created and closed inside RegisterVip.run.
	 */
	private Socket client;

	public void ShowToast(String str) {

		Toast.makeText(SoftRegister.this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * All three payment layouts share this listener. The clicked view id is passed to
	 * ExternalPartner under the "value" extra.
	 */
	public void onClick(View view) {
		int flag = view.getId();
		switch (flag) {
		case R.id.layout_unionpay_single:
		case R.id.layout_unionpay:
		case R.id.layout_videopay: {
			// 首先要判断是否有支付权限
			if (CommonData.PaymentFlag == 1) {
				Message msg = Message.obtain();
				msg.what = RIGHTRESULT;
				handler.sendMessage(msg);
			}
			UserInfoManager userinfo = UserInfoManager.getInstance()
					.GetUserInfo(SoftRegister.this);
			if (0 == userinfo.username.compareTo("guestZJKuaiJi")) {
				ShowToast("您还没有注册，请先注册再支付!");
			} else {
				Intent it = new Intent(this, ExternalPartner.class);
				it.putExtra("value", flag);
				startActivityForResult(it, 0);
			}
			break;
		}

		}
	}

	class RegisterVip extends Thread {

		@Override
		public void run() {

			Message msg = Message.obtain();
			try {
				client = new Socket();
				// Connects to port 10018 on CommonData.serverIp with a 3000 ms timeout. A timeout
				// or refusal lands in the IOException branch as NERWORK_NOTCONNECT.
				client.connect(
						new InetSocketAddress(CommonData.serverIp, 10018), 3000);

				if (client.isConnected()) {

					byte[] buf = new byte[1100];
					PrintWriter out = new PrintWriter(client.getOutputStream());
					InputStream is = client.getInputStream();

					UserInfoManager userinfo = UserInfoManager.getInstance()
							.GetUserInfo(SoftRegister.this);
					if (0 == userinfo.username.compareTo("guestZJKuaiJi")) {
						msg.what = GUESTUSER;
						handler.sendMessage(msg);
					} else {

						// The request is one string: a fixed prefix and the command word, then
						// username, password, device id and charge code, each after a '#'.
						out.write("#E@V#E@R#S@T#A@R" + "CHARGEFORVIP" + "#"
								+ userinfo.username + "#" + userinfo.password
								+ "#" + userinfo.tmDevice + "#" + strChargeCode);
						out.flush();

						// A single read into the 1100-byte buffer; the socket is closed right
						// after, so the reply is whatever that one read returned.
						is.read(buf);
						client.close();

						String rtnStr = new String(buf);
						int i = 0;
						// 回复以"@@"结尾
						while (buf[i] != 64 || buf[i + 1] != 64) {
							i++;
							if (i >= 1099)
								break;
						}
						String netstrResult = rtnStr.substring(0, i);
						is.close();

						// A reply word not listed here sends no message, so the user sees no
						// feedback.
						if (0 == netstrResult.compareTo("RIGHTRESULT")) {
							msg.what = RIGHTRESULT;
							handler.sendMessage(msg);
						} else if (0 == netstrResult.compareTo("INVALIDUSER")) {
							msg.what = INVALIDUSER;
							handler.sendMessage(msg);
						} else if (0 == netstrResult.compareTo("BEENVIPUSER")) {
							msg.what = BEENVIPUSER;
							handler.sendMessage(msg);
						} else if (0 == netstrResult
								.compareTo("INVALIDCHARGEID")) {
							msg.what = INVALIDCHARGEID;
							handler.sendMessage(msg);
						} else if (0 == netstrResult.compareTo("THIRTYCARD")) {
							msg.what = THIRTYCARD;
							handler.sendMessage(msg);
						} else if (0 == netstrResult
								.compareTo("BEENTHIRTYCARD")) {
							msg.what = BEENTHIRTYCARD;
							handler.sendMessage(msg);
						}

					}
				}

			} catch (IOException ex) {
				ex.printStackTrace();
				msg.what = NERWORK_NOTCONNECT;
				handler.sendMessage(msg);

			}
		}
	}
}
