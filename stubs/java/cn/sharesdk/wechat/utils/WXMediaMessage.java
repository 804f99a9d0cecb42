/*
 * Stand-in for ShareSDK's WeChat utilities (no registry serves them; sharing is not rebuilt):
 * a message from WeChat.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
