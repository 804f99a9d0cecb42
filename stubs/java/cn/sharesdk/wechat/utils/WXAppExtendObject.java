/*
 * Stand-in for ShareSDK's WeChat utilities (no registry serves them; sharing is not rebuilt):
 * the app-extend payload of a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
