package cn.jiguang.share.wechat;

/**
 * Stand-in for the JShare SDK's WeChat platform (cn.jiguang.sdk:jshare), a share service that is
 * not rebuilt.
 */
public class Wechat {
    public static final String Name = "Wechat";
}
