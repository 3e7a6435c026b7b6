package com.lorvirex.share.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The places content can be shared to, each with its display name.
 */
public enum BMPlatform {
    PLATFORM_WXSESSION("微信好友"),
    PLATFORM_WXTIMELINE("朋友圈"),
    PLATFORM_TENCENTWEIBO("腾讯微博"),
    PLATFORM_SINAWEIBO("新浪微博"),
    PLATFORM_QQ("QQ"),
    PLATFORM_QZONE("QQ空间"),
    PLATFORM_RENN("人人网"),
    PLATFORM_EMAIL("邮件"),
    PLATFORM_MESSAGE("短信"),
    PLATFORM_COPYLINK("复制链接"),
    PLATFORM_MORE_SHARE("更多");

    private final String name;

    BMPlatform(String name) {
        this.name = name;
    }

    public static String getPlatformName(BMPlatform platform) {
        return platform.name;
    }

    /**
     * The platform with this display name, or null.
     */
    public static BMPlatform getBMPlatformByName(String name) {
        for (BMPlatform platform : values()) {
            if (platform.name.equals(name)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * The platforms that can be shared to: the two WeChat ones, which WechatShare serves.
     */
    public static List<BMPlatform> getOpenedShare() {
        List<BMPlatform> opened = new ArrayList<BMPlatform>();
        opened.add(PLATFORM_WXSESSION);
        opened.add(PLATFORM_WXTIMELINE);
        return opened;
    }
}
