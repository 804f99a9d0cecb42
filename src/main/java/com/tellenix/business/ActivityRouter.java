/*
 * Routes an incoming URI to a screen by its "page" query parameter. Only the time-table page is
 * recognised, and it opens TeachCastListActivity with the full URI. A null URI or any other page
 * is ignored.
 */
package com.tellenix.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tellenix.ui.activity.TeachCastListActivity;
import com.tellenix.util.LogUtil;

/** <p/> 负责一些路由功能 */
public class ActivityRouter {

  /** 路由名称 */
  public interface PageName {
    /** 时间表页面 */
    String TIME_TABLE = "timeTable";
  }

  public static final String TAG = "ActivityRouter";

  /** 路由中携带的参数 */
  public interface RouteParams {
    /** 页面名称 */
    String PAGE = "page";
    /** 分享者的用户名称 */
    String SHARE_USER_NAME = "ShareUserName";
  }

  public static void route(Context context, Uri uri) {
    if (uri == null) {
      return;
    }
    String page = uri.getQueryParameter(RouteParams.PAGE);
    LogUtil.d(TAG, "page:" + page);
    // TextUtils.equals accepts a null page, so a URI without the parameter matches nothing.
    if (TextUtils.equals(page, PageName.TIME_TABLE)) { // 时间表页面
      TeachCastListActivity.start(context, uri);
    }
  }
}
