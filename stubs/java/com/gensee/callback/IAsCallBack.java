/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * screen-sharing callbacks.
 */
package com.gensee.callback;

public interface IAsCallBack {
    void onAsBegin(long userId);

    void onAsData(byte[] data, int width, int height);

    void onAsEnd();

    void onAsJoinConfirm(boolean ok);
}
