/*
 * Keeps one process-wide current product configuration, restored on first use from private shared
 * preferences and otherwise built from the constants in createDefaultProduct. The preferences hold
 * the current product type under KEY_CURRENT_PRODUCT and each product's JSON under its own type
 * string. setApplication must run before the first getInstance, because the constructor and later
 * preference reads go through the static application. switchProduct first posts a cleared notice
 * to listeners, then either swaps to a locally ready product on an io thread or runs
 * ProductSwitchTask. After a successful switch a logged-in user is logged in again, and the
 * outcome reaches the LoginCallback. setCurrentProduct saves the choice, mirrors it into
 * PelmeRioApplication.currentProduct, resets the product databases and posts a change notice.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.oblelio.views.LoadingDialog;
import com.tellenix.db.ProductStore;
import com.tellenix.net.LoginTask;
import com.tellenix.network.ProductSwitchTask;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDbOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 应用产品管理类
 */
public class AppProductManager {

    /**
     * Also the name of the shared preferences file opened by getPreferences.
     */
    public final static String TAG = "AppProductManager";
    /**
     * 当前应用产品的key
     */
    public final static String KEY_CURRENT_PRODUCT = "currentAppProduct";
    /**
     * 默认的应用产品的producttype
     */
    public final static String DEFAULT_PRODUCT_TYPE = "ZJKUAIJI";
    /**
     * ESCOLLECTION产品的producttype
     */
    public final static String PRODUCT_TYPE_ESCOLLECTION = "ESCOLLECTION";

    /**
     * Context for the constructor, isProductReady and setCurrentProduct; if it is still null when
     * getInstance first runs, getPreferences throws a NullPointerException.
     */
    public static Application application;
    /**
     * 全局单例
     */
    private static AppProductManager instance;

    /**
     * The singleton is built once from whatever application holds at that moment; later calls to
     * setApplication do not rebuild it.
     */
    public static AppProductManager getInstance() {
        if (instance == null) {
            synchronized (AppProductManager.class) {
                if (instance == null) {
                    instance = new AppProductManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * The context argument is ignored; the shared singleton is returned.
     */
    @Deprecated
    public static AppProductManager getInstance(Context context) {
        return getInstance();
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * 获取当前产品
     *
     * @return 当前的应用产品
     */
    public static AppProduct getCurrentProduct() {
        return getInstance().getAppProduct();
    }

    public static AppProduct getProductInfo() {
        return getCurrentProduct();
    }

    /**
     * 创建默认的产品配置
     *
     * @param mContext 上下文
     * @return 默认的AppProduct实例
     */
    public static AppProduct createDefaultProduct(Context mContext) {

        // The constructor and switchProduct always rebuild the default product here instead of
        // reading saved JSON, so the default type's settings come only from these constants.
        AppProduct store = new AppProduct(mContext, DEFAULT_PRODUCT_TYPE, "中级会计职称");
        // The strings parse to the port 10018 and to the booleans true, true, false, true for the
        // four module switches.
        store.setProductServerPort(Integer.valueOf("10018"))//                 服务器端口号
                .setGuestUserName("guestZJKuaiJi")//                           试听账号
                .setGuestPassword("guestZJKuaiJi")//                           试听密码
                .setVideoModuleEnable(Boolean.parseBoolean("true"))//          是否开启视频模块
                .setNewsModuleEnable(Boolean.parseBoolean("true"))//           是否开启新闻模块
                .setTeachcastEnable(Boolean.parseBoolean("false"))//           是否开启直播室
                .setCircleModuelEnable(Boolean.parseBoolean("true"));//        是否开启圈子模块
        logProduct(store);
        return store;
    }

    private static void logProduct(AppProduct product) {
        Log.i(TAG, product.toJson());
    }

    ///////////////////////////////////////////////////////////////////////////
    // instance area
    ///////////////////////////////////////////////////////////////////////////

    private List<ProductListener2> listeners = new ArrayList<>();
    // 当前应用的产品配置属性
    private AppProduct currentProduct;

    /**
     * Example: with nothing saved the type is DEFAULT_PRODUCT_TYPE and the constants are used;
     * with a saved type "ESCOLLECTION" whose JSON is absent or fails to parse, loadProduct returns
     * null and the default is used instead.
     */
    private AppProductManager(Context mContext) {
        String productType = getPreferences(mContext).getString(KEY_CURRENT_PRODUCT, DEFAULT_PRODUCT_TYPE);
        if (TextUtils.equals(productType, DEFAULT_PRODUCT_TYPE)) {//默认的产品
            currentProduct = createDefaultProduct(mContext);
        } else {
            currentProduct = loadProduct(mContext, productType);
            if (currentProduct == null) {
                currentProduct = createDefaultProduct(mContext);
            }
        }
    }

    /**
     * 添加监听
     *
     * @param onProductListener 产品监听
     */
    public void addListener(ProductListener2 onProductListener) {
        listeners.add(onProductListener);
    }

    /**
     * Listeners run later on the application's handler, not on the caller's stack, and they read
     * currentProduct when the runnable executes, not when it was posted.
     */
    private void notifyProductChanged() {
        PelmeRioApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onProductChanged(currentProduct);
                }
            }
        });
    }

    /**
     * 判断产品信息是指定的默认产品信息
     *
     * @param appProduct 要判断的产品
     * @return true:该产品是默认产品, false 不是默认产品
     */
    public boolean isDefaultProduct(AppProduct appProduct) {
        // Only the product type is compared; appProduct must be non-null.
        return TextUtils.equals(DEFAULT_PRODUCT_TYPE, appProduct.getProductType());
    }

    /**
     * Posted like notifyProductChanged; every listener gets onProductCleared in registration
     * order.
     */
    private void notifyProductCleared() {
        PelmeRioApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onProductCleared();
                }
            }
        });
    }

    /**
     * 获取产品配置
     *
     * @param mContext    上下文
     * @param productType 产品类型
     * @return 保存的产品配置，没有时为null
     */
    private AppProduct loadProduct(Context mContext, String productType) {
        // Returns null when no JSON is stored under the type key or parsing throws; the exception
        // is logged and not rethrown.
        AppProduct appProduct = null;
        String json = getPreferences(mContext).getString(productType, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                appProduct = AppProduct.objectFromData(json);
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }
        }
        return appProduct;
    }

    /**
     * 删除产品监听
     *
     * @param onProductListener 产品监听
     */
    public void removeListener(ProductListener2 onProductListener) {
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        if (!listeners.contains(onProductListener)) {
            return;
        }

        listeners.remove(onProductListener);
    }

    /**
     * One file holds both the current-type key and the per-type JSON entries.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * 判断产品是否已经准备好，准备好的条件有：
     * 判断产品数据库，chapterinfo.xml，everstarversion.xml 是否存在
     *
     * @param product 产品配置
     * @return true:产品已准备好
     */
    public boolean isProductReady(AppProduct product) {
        // A non-default product is ready only when its database and both resource files exist.
        // contains(false) is true if any check fails, and the result is negated. Example: database
        // listed and chapterinfo.xml present but everstarversion.xml missing gives [true, true,
        // false], contains(false) is true, so the method returns false.
        if (isDefaultProduct(product)) {//默认的产品，总是存在
            return true;
        }

        String folderInSd = product.getFolderInSd();
        boolean isProductReady = Arrays.asList(
                Arrays.asList(application.databaseList()).contains(product.getPelmerioDbName()),
                new File(folderInSd + "Resource", "chapterinfo.xml").exists(),
                new File(folderInSd + "Resource", "everstarversion.xml").exists()
        ).contains(false);

        return !isProductReady;
    }

    /**
     * The video database name is reset before ProductStore switches.
     */
    private void resetDbForProduct(AppProduct product) {
        //重置数据库名称
        VideoDbOpenHelper.resetDbName(product);
        //切换产品信息
        ProductStore.switchProduct(product);
    }

    /**
     * 设置当前产品
     *
     * @param product 要切换的产品配置
     */
    public void setCurrentProduct(@NonNull AppProduct product) {

        // An equal product causes no save, no database reset and no notification.
        if (product.equals(currentProduct)) {
            return;
        }
        currentProduct = product;
        SharedPreferences pm = getPreferences(application);
        // The type and the product JSON are written in two separate asynchronous apply calls.
        pm.edit().putString(KEY_CURRENT_PRODUCT, product.getProductType()).apply();
        pm.edit().putString(product.getProductType(), product.toJson()).apply();
        // UserInfo.getUserInfoFromServer reads the product type from this static field.
        PelmeRioApplication.currentProduct = currentProduct;

        resetDbForProduct(product);

        // Listeners are notified only after the preferences, static field and databases are
        // updated.
        notifyProductChanged();

    }

    /**
     * 判断当前产品是否是默认的产品类型
     *
     * @return true:是默认的产品类型。false: 不是默认的产品类型
     */
    public boolean isCurrentDefault() {
        return TextUtils.equals(DEFAULT_PRODUCT_TYPE, currentProduct.getProductType());
    }

    /**
     * 判断当前产品是否是ESCOLLECTION产品
     *
     * @return true:是ESCOLLECTION产品类型。false: 不是ESCOLLECTION产品类型
     */
    public boolean isCurrentEscollection() {
        return TextUtils.equals(PRODUCT_TYPE_ESCOLLECTION, currentProduct.getProductType());
    }

    /**
     * 获取当前APP的产品配置
     *
     * @return 当前的产品配置
     */
    public AppProduct getAppProduct() {
        return currentProduct;
    }

    /**
     * 应用产品切换的回调
     */
    public interface ProductListener2 {
        void onProductChanged(AppProduct appProduct);

        void onProductCleared();
    }

    /**
     * A product listener told onCancel() when the current product is cleared for a switch.
     */
    public abstract static class ProductListener implements ProductListener2 {
        /**
         * Called through onProductCleared when a switch begins.
         */
        public abstract void onCancel();

        @Override
        public void onProductCleared() {
            onCancel();
        }
    }

    /**
     * 切换产品，登录账户的方法
     *
     * @param mContext 上下文
     * @param appProduct 要切换的产品
     */
    public void switchProduct(final Context mContext, final AppProduct appProduct, final LoginCallback resultListener) {
        // Switching to the same product returns at once, and resultListener is never called.
        if (appProduct.equals(getAppProduct())) {
            LogUtil.debug(TAG, "appProduct.equals(getCurrentAppProduct())");
            return;
        }
        // 切换和登录
        notifyProductCleared();

        // Listeners have already been told the product was cleared, whichever branch runs.
        if (isProductReady(appProduct)) {
            final LoadingDialog dialog = LoadingDialog.show(mContext);
            // Runs on an io thread. An exception while loading or setting the product, including a
            // missing or unparsable saved entry, goes to onError and is reported as onLoginFailed.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // With the two one-second sleeps, this path takes at least two seconds
                        // while the dialog is shown.
                        SystemClock.sleep(1000);
                        AppProduct product;
                        if (isDefaultProduct(appProduct)) {
                            product = createDefaultProduct(mContext);
                        } else {
                            product = AppProduct.objectFromData(getPreferences(mContext).getString(appProduct.getProductType(), null));
                        }
                        setCurrentProduct(product);
                        SystemClock.sleep(1000);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()
            ).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    dialog.dismiss();
                }
            }).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (resultListener != null) {
                        resultListener.onLoginFailed();
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleResult((Boolean) o);
                }

                // After the switch, a logged-in user is logged in again against the new product; a
                // guest gets DONT_NEED_LOGIN.
                private void handleResult(boolean b) {
                    if (b) {
                        if (UserInfo.getInstance().hasLogin()) {
                            login(mContext, appProduct, resultListener);
                        } else if (resultListener != null) {
                            resultListener.onLoginResult(LoginCallback.LoginResult.DONT_NEED_LOGIN);
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onLoginFailed();
                        }
                    }
                }
            });
        } else {
            // When the product is not ready locally, ProductSwitchTask does the switch and its
            // callbacks lead to the same login or DONT_NEED_LOGIN outcome.
            ProductSwitchTask task = new ProductSwitchTask(mContext, appProduct);

            task.setCallback(new ProductSwitchTask.Callback() {
                @Override
                public void onSuccess() {
                    if (UserInfo.getInstance().hasLogin()) {
                        login(mContext, appProduct, resultListener);
                    } else if (resultListener != null) {
                        resultListener.onLoginResult(LoginCallback.LoginResult.DONT_NEED_LOGIN);
                    }
                }

                @Override
                public void onFailure() {
                    if (resultListener != null) {
                        resultListener.onLoginFailed();
                    }
                }
            });

            task.startWork();
        }

    }

    /**
     * Uses the stored phone number, password and device id from UserInfo. The dialog is dismissed
     * only in onResult.
     */
    private void login(final Context mContext, final AppProduct appProduct, final LoginCallback resultListener) {
        final LoadingDialog dialog = LoadingDialog.show(mContext, "登录中...");
        UserInfo mUserInfo = UserInfo.getInstance();
        // getTmDevice recomputes the device id on every call.
        LoginTask.LoginParams params = new LoginTask.LoginParams(mUserInfo.getPhoneNum(), mUserInfo.getPassword(), mUserInfo.getTmDevice());
        new LoginTask(mContext, params, new LoginTask.LoginListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResult(boolean isSuccess) {
                super.onResult(isSuccess);
                dialog.dismiss();
                if (resultListener != null) {
                    resultListener.onLoginResult(isSuccess ? LoginCallback.LoginResult.LOGIN_SUCCESS : LoginCallback.LoginResult.LOGIN_ERROR);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        }).startWork();


    }

    /**
     * onLoginFailed reports a failed switch; onLoginResult reports what happened after a
     * successful one.
     */
    public interface LoginCallback {
        enum LoginResult {DONT_NEED_LOGIN, LOGIN_SUCCESS, LOGIN_ERROR}
        void onLoginResult(LoginResult result);
        void onLoginFailed();
    }
}
