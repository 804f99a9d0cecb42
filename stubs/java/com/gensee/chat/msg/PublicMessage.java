/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a message to the whole room.
 */
package com.gensee.chat.msg;

public class PublicMessage extends AbsChatMessage {
}
