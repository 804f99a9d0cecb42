/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * video callbacks.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {
    void onVideoActived(UserInfo user, boolean active);

    void onVideoCameraAvailiable(boolean available);

    void onVideoCameraClosed();

    void onVideoCameraOpened();

    void onVideoDataRender(long userId, int dataSource, int width, int height, float rotate, byte[] argb);

    void onVideoDisplay(UserInfo user);

    void onVideoJoinConfirm(boolean ok);

    void onVideoJoin(UserInfo user);

    void onVideoLeave(long userId);

    void onVideoUndisplay(long userId);
}
