/*
 * Stand-in for the Mob SMSSDK (SMS verification codes), which no registry serves. It makes a
 * code for a phone number and "sends" it as a line in the Android log (tag SMSSDK), then checks a
 * submitted code against it. Only the members the project calls.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int RESULT_COMPLETE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	private static final int RESULT_ERROR = 0, EVENT_GET_VERIFICATION_CODE = 1;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * Does nothing here: the key and secret are ignored, where the SDK initialises with them.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (codes) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "+" + country + " " + phone + ": " + code);
		post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean right;
		synchronized (codes) {
			right = code != null && code.equals(codes.get(country + phone));
			if (right)
				codes.remove(country + phone);
		}
		if (right)
			post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		else
			post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"detail\":\"验证码错误\"}"));
	}

	private static void post(int event, int result, Object data) {
		for (EventHandler h : handlers)
			h.afterEvent(event, result, data);
	}
}
