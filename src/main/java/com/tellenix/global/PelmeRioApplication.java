package com.tellenix.global;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.sytatia.ApplicationHolder;
import com.tellenix.tools.XMLParse;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.download.VideoDownloadManager;
import com.umeng.comm.core.CommunitySDK;

/**
 * The course app's Application. onCreate hands the singletons the application they need before
 * first use and publishes the current product and user in the statics below.
 */
public class PelmeRioApplication extends ApplicationHolder {

    /** The current user; c is the same object. */
    public static UserInfo userInfo;
    public static UserInfo c;
    /** The current product under the names its users read; all four are the same object. */
    public static AppProduct productInfo;
    public static AppProduct appProduct;
    public static AppProduct currentProduct;
    public static AppProduct appInfo;
    public static Context appContext;
    /** Set by the main screen. */
    public static CommunitySDK communitySDK;

    /** Posts to the main thread. */
    public Handler handler;
    /** How many times the main screen has been created in this process. */
    public int mainLaunchCount;
    private Activity mainActivity;

    public static PelmeRioApplication getInstance() {
        return (PelmeRioApplication) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Bound to the main looper, so a post from any thread runs on the UI thread, as
        // UserInfoListener relies on.
        handler = new Handler(Looper.getMainLooper());
        // These hand over the application before the calls below first use those singletons. Keep
        // them ahead of getCurrentProduct and UserInfo.getInstance.
        AppProductManager.setApplication(this);
        UserInfo.setApplication(this);
        VideoDbOpenHelper.setApplication(this);
        VideoDownloadManager.setApplication(this);
        setProduct(AppProductManager.getCurrentProduct());
        // Both names must hold the same object.
        userInfo = c = UserInfo.getInstance();
        CrashHandler.getInstance().init(this);
        // Keeps the four product statics on the product in use. A cleared product leaves them
        // pointing at the old one.
        AppProductManager.getInstance().addListener(new AppProductManager.ProductListener2() {
            @Override
            public void onProductChanged(AppProduct product) {
                setProduct(product);
                XMLParse.chapters = null; // the new product's table of contents is read on next use
            }

            @Override
            public void onProductCleared() {
            }
        });
    }

    private static void setProduct(AppProduct product) {
        // One chained assignment keeps all aliases the same object. A new alias has to be added
        // here.
        productInfo = appProduct = currentProduct = appInfo = product;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    /** Closes the main screen, if open, and ends the process. */
    public void exit() {
        if (mainActivity != null) {
            mainActivity.finish();
        }
        // finish only asks the main screen to close, and the kill follows at once.
        Process.killProcess(Process.myPid());
    }

    public void exitApp() {
        exit();
    }

    /** Posted on EventBus. */
    public enum AppEvent {
        Crash
    }
}
