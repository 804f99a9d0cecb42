/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the room callbacks, as the project implements them.
 */
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public interface IRoomCallBack {
    Context onGetContext();

    void onInit(boolean ok);

    void onLottery(byte status, String name);

    void onFreeMode(boolean free);

    void onRoomPublish(State state);

    void onRoomJoin(int result, UserInfo self, boolean svrFailover);

    void onRoomPhoneCallingStatus(String phone, int failCode, int status);

    void onJoin(boolean b);

    void onRoomPhoneServiceStatus(boolean hasService);

    void onRoomLeave(int reason);

    void onChatMode(int mode);

    void onRoomLock(boolean locked);

    void onRoomRecord(State state);

    void onRoomRollcall(int timeout);

    void onRoomRollcallAck(long userId);

    void onRoomHandup(long userId, String reason);

    void onRoomHanddown(long userId);

    void OnUpgradeNotify(String s);

    void onRoomUserJoin(UserInfo user);

    void onRoomUserUpdate(UserInfo user);

    void onRoomBroadcastMsg(String msg);

    void onRoomUserLeave(UserInfo user);

    void onRoomData(String data, long l);

    void onNetworkBandwidth(int bpsSend, int bpsRecv);

    void onNetworkReport(byte level);

    void onRoomReconnecting();

    void onSettingSet(String key, String value);

    void onSettingSet(String key, int value);

    String onSettingQuery(String key);

    int onSettingQuery(String key, int def);

    ServiceType getServiceType();
}
