/*
 * Extends the SDK's init parameters with a private domain field that starts as DEFAULT_DOMAIN.
 */
package com.sytatia.genseelive.entity;

import com.gensee.entity.InitParam;

public class GenseeInitParam extends InitParam {
    public static final String DEFAULT_DOMAIN = "live.example";
    private String domain = DEFAULT_DOMAIN;//默认值, 用户填写的邀请连接中的域名部分

}
