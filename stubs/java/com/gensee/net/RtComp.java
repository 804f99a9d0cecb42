/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the component that turns the entry details into a join parameter. Answers come later, on the
 * main thread, through the callback: a room number that is missing gives error 0 (no such room);
 * otherwise onInited hands over "number|userId|nickName", which RtSimpleImpl.joinWithParam reads.
 */
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gensee.entity.InitParam;

public class RtComp {
    private final Handler handler;
    private Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
        handler = new Handler(context.getMainLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean initWithGensee(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback cb = callback;
                if (cb == null) {
                    return;
                }
                if (TextUtils.isEmpty(param.getNumber())) {
                    cb.onErr(0);
                } else {
                    cb.onInited(param.getNumber() + "|" + param.getUserId() + "|" + param.getNickName());
                }
            }
        });
        return true;
    }

    public interface Callback {
        void onErr(int errCode);

        void onInited(String rtParam);
    }
}
