/*
 * Reads the integer code field of a server JSON reply and turns it into a success flag, a text
 * message or a string resource id. The static helpers parse raw JSON with org.json, while
 * jsonToObject and the instance method isSuccess work on an object that Gson builds.
 */
package com.tellenix.bean;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Code extends God {

  private int code;
  public static final String TAG = "CodeBean";

  public static Code jsonToObject(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, Code.class);
  }


  /**
   * 将json中的code值转化成描述文字
   */
  public static String obtainCodeDesc(String json) {
    // Empty or null input, unparseable JSON, a missing or non-integer code, and any code other
    // than 0, 1, 10 and 11 all yield the same network-error text.
    String errorMsg;
    if (TextUtils.isEmpty(json)) {
      errorMsg = "网络错误";
    } else {
      try {
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.getInt("code");

        switch (code) {
          case 0:
            errorMsg = "系统错误";
            break;
          case 1:
            errorMsg = "成功";
            break;
          case 10:
            errorMsg = "无对应用户";
            break;
          case 11:
            errorMsg = "phoneId验证失败";
            break;
          default:
            errorMsg = "网络错误";
            break;
        }

      } catch (JSONException e) {
        e.printStackTrace();
        errorMsg = "网络错误";
      }
    }
    return errorMsg;
  }

  /**
   * 获取code值
   */
  public static int getCode(String json,int defaultCode) {
    // defaultCode is replaced only when parsing succeeds; failures are logged under TAG and the
    // caller's default comes back unchanged.
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        defaultCode = jsonObject.getInt("code");
      } catch (JSONException e) {
        LogUtil.logException(TAG, e);
      }
    }
    return defaultCode;
  }

  /**
   * 是否请求成功
   */
  public static boolean isSuccess(String json) {
    // True only for code 1; empty input or a parse error leaves it false.
    boolean success = false;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        success = jsonObject.getInt("code") == 1;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return success;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  @StringRes
  public static int convertCode4DailryTraning(String json) {
    // The resource id itself is passed as the default code. When getCode fails, the switch sees
    // that id, which matches no case unless it equals 0, 1, 13, 14 or 18, so dt_nocode is
    // returned. Unlisted codes return dt_nocode as well.
    int desRes = R.string.dt_nocode;
    int code = getCode(json, desRes);
    switch (code) {
      case 0:
        desRes = R.string.dt_code0_systemError;
        break;
      case 1:
        desRes = R.string.dt_code1_success;
        break;
      case 13:
        desRes = R.string.dt_code13_testIdNotExists;
        break;
      case 14:
        desRes = R.string.dt_code14_submitRepeat;
        break;
      case 18:
        desRes = R.string.dt_code18_testOutOfTime;
        break;
    }
    return desRes;
  }

  public boolean isSuccess() {
    return code == 1;
  }
}
