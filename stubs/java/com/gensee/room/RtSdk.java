/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the room session. join reads the parameter from RtComp and reports the result to the room
 * callback (the self user joins, the lesson is live); public and private chat messages sent are
 * delivered back to the chat callback as the room would echo them. Callbacks run on the main
 * thread. No network lines, video or documents are served.
 */
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;

public class RtSdk {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRoomCallBack roomCallback;
    private IChatCallBack chatCallback;
    private UserInfo self = new UserInfo();
    private boolean joined;

    boolean join(final String rtParam, final IRoomCallBack callback) {
        roomCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] parts = rtParam == null ? new String[0] : rtParam.split("\\|", 3);
                boolean ok = parts.length == 3 && parts[1].matches("-?\\d+");
                callback.onInit(ok);
                if (!ok) {
                    callback.onRoomJoin(-1, null, false);
                    return;
                }
                self = new UserInfo();
                self.setId(Long.parseLong(parts[1]));
                self.setName(parts[2]);
                UserManager.getIns().addUser(self);
                RTRoom.getIns().userId = self.getId();
                joined = true;
                callback.onRoomJoin(0, self, false);
                callback.onRoomPublish(State.S_RUNNING);
            }
        });
        return true;
    }

    boolean leave() {
        if (!joined) {
            return false;
        }
        joined = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                roomCallback.onRoomLeave(0);
            }
        });
        return true;
    }

    public UserInfo getSelfUserInfo() {
        return self;
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallback = callback;
    }

    public void setDocCallback(IDocCallBack callback) {
    }

    public boolean chatWithPublic(final String plain, final String rich, final OnTaskRet ret) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (joined && chatCallback != null) {
                    chatCallback.onChatWithPublic(self, plain, rich);
                }
                if (ret != null) {
                    ret.onTaskRet(joined, 0, null);
                }
            }
        });
        return joined;
    }

    public boolean chatWithPersion(final String plain, final String rich, final long toUserId, final OnTaskRet ret) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (joined && chatCallback != null) {
                    chatCallback.onChatToPersion(toUserId, plain, rich);
                }
                if (ret != null) {
                    ret.onTaskRet(joined, 0, null);
                }
            }
        });
        return joined;
    }

    public boolean displayVideo(long userId, OnTaskRet ret) {
        return joined;
    }

    public boolean unDisplayVideo(long userId, OnTaskRet ret) {
        return joined;
    }

    public boolean audioOpenSpeaker(OnTaskRet ret) {
        return joined;
    }

    public boolean audioCloseSpeaker(OnTaskRet ret) {
        return joined;
    }

    public IDCInfo[] getIDCs() {
        return new IDCInfo[0];
    }

    public String getCurIDC() {
        return null;
    }

    public boolean setCurIDC(String idcId, OnTaskRet ret) {
        return false;
    }
}
