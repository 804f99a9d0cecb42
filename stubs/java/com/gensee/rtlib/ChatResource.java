/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * loading of the chat emoji resources; the stand-in's table (SpanResource) needs none.
 */
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {
    public static void initChatResource(Context context) {
    }
}
