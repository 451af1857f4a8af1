package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's platform (cn.jiguang.sdk:jshare), a share service that is not
 * rebuilt: the platform a share went to.
 */
public class Platform {
    static final int ACTION_SHARE = 9;
}
