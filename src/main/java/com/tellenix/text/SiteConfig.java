package com.tellenix.text;

/**
 * 为网页描述提供常用属性的配置,如站点url
 *
 */
public interface SiteConfig {
    /** 网站URL **/
    String SITE_URL = "http://www.study-portal.example";

}
