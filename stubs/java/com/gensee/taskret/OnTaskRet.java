/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * result of a task such as sending a chat message.
 */
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}
