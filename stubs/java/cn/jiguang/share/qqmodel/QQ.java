package cn.jiguang.share.qqmodel;

/**
 * Stand-in for the JShare SDK's QQ platform (cn.jiguang.sdk:jshare), a share service that is not
 * rebuilt.
 */
public class QQ {
    public static final String Name = "QQ";
}
