package com.calvivex.ugg.utils;

import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.event.GenericEvent;
import com.calvivex.ugg.model.event.InputMethodEvent;
import com.calvivex.ugg.model.event.LoadWindowEvent;
import com.calvivex.ugg.model.event.LoginEvent;
import com.calvivex.ugg.model.event.RefreshEvent;
import com.calvivex.ugg.model.event.ToastEvent;
import com.calvivex.ugg.model.event.TranslateEvent;
import com.calvivex.ugg.model.event.TranslateMapEvent;
import com.calvivex.ugg.model.event.UniversalToastEvent;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.SupportActivity;

/**
 * EventBus帮助类
 */
public class MessageHelper {
    /**
     * 发送网络错误消息
     *
     * @param context 上下文
     */
    public static void netWorkError(SupportActivity context) {
        // Every helper posts to EventBus.getDefault(). Only subscribers registered on that default
        // bus receive the events; with no subscriber the event is simply not handled.
        EventBus.getDefault().post(new ToastEvent(context,
                R.string.network_fail));
    }

    /**
     * 发送无法获取数据消息
     *
     * @param context 上下文
     */
    public static void getDataFail(SupportActivity context) {
        EventBus.getDefault().post(
                new ToastEvent(context, R.string.getData_fail));
    }

    /**
     * 发送消息
     *
     * @param context         上下文
     * @param stringResources 字符串资源
     */
    public static void postMsg(SupportActivity context, int stringResources) {
        // stringResources must be a string resource id. Plain text goes through the String
        // overload instead.
        EventBus.getDefault()
                .post(new ToastEvent(context, stringResources));
    }

    /**
     * 发送消息
     *
     * @param context 上下文
     * @param text    字符串
     */
    public static void postMsg(SupportActivity context, String text) {
        EventBus.getDefault().post(new ToastEvent(context, text));
    }

    /**
     * 发送刷新消息
     *
     * @param fragment 接收方
     */
    public static void postRefreshMsg(AbstractTitleBarFragment fragment) {
        // There are two overloads because the two fragment base types are separate. The fragment
        // is carried as the refresh target.
        EventBus.getDefault()
                .post(new RefreshEvent(fragment));
    }

    /**
     * 发送刷新消息
     *
     * @param fragment 接收方
     */
    public static void postRefreshMsg(AbstractNoTitleBarFragment fragment) {
        EventBus.getDefault().post(new RefreshEvent(fragment));
    }

    /**
     * 发送复合信息
     *
     * @param context 上下文
     * @param type    类型
     * @param text    字符串
     */
    public static void postUniversalMsg(SupportActivity context,
                                        int type, String text) {
        // The String overload and the int overload build different UniversalToastEvent
        // constructors with the same toast type.
        EventBus.getDefault().post(
                new UniversalToastEvent(context, type, text));
    }

    /**
     * 发送复合信息
     *
     * @param context   上下文
     * @param type      类型
     * @param stringRes 字符串资源
     */
    public static void postUniversalMsg(SupportActivity context,
                                        int type, int stringRes) {
        EventBus.getDefault().post(
                new UniversalToastEvent(context, type, stringRes));
    }

    /**
     * 发送显示或关闭Loading 窗口
     *
     * @param context 上下文
     * @param isShow  是否显示Loading窗口
     */
    public static void postLoadingMsg(SupportActivity context, boolean isShow) {
        // isShow false asks the receiver to close the loading window.
        EventBus.getDefault().post(new LoadWindowEvent(context, isShow));
    }

    /**
     * 发送显示或关闭输入法窗口
     *
     * @param isShow 是否显示输入法
     */
    public static void postInputMethodMsg(boolean isShow) {
        // Carries no context, so any subscriber may act on it.
        EventBus.getDefault().post(new InputMethodEvent(isShow));
    }

    /**
     * 发送Fragment转换事件
     *
     * @param context     上下文
     * @param newFragment 新的Fragment
     */
    public static void postTranslateMsg(SupportActivity context,
                                        AbstractTitleBarFragment newFragment) {
        // The loading window is closed before the switch is posted. Both events go out in this
        // order from the calling thread.
        postLoadingMsg(context, false);
        // Always uses TranslateEvent.IN. Use the overload that takes translateCategory for other
        // kinds of switch.
        EventBus.getDefault().post(
                new TranslateEvent(context, newFragment, TranslateEvent.IN));
    }

    /**
     * 发送Fragment转换事件
     *
     * @param context     上下文
     * @param newFragment 新的Fragment
     */
    public static void postTranslateMsg(SupportActivity context,
                                        AbstractNoTitleBarFragment newFragment) {
        postLoadingMsg(context, false);
        EventBus.getDefault().post(
                new TranslateEvent(context, newFragment, TranslateEvent.IN));
    }

    /**
     * 发送Fragment切换事件
     *
     * @param context           上下文
     * @param previousFragment  Fragment
     * @param translateCategory 切换类别
     */
    public static void postTranslateMsg(SupportActivity context,
                                        AbstractTitleBarFragment previousFragment, int translateCategory) {
        // The category is passed through unchanged, after closing the loading window.
        postLoadingMsg(context, false);
        EventBus.getDefault().post(
                new TranslateEvent(context, previousFragment, translateCategory));
    }

    /**
     * 发送Fragment切换事件
     *
     * @param context           上下文
     * @param previousFragment  Fragment
     * @param translateCategory 切换类别
     */
    public static void postTranslateMsg(SupportActivity context,
                                        AbstractNoTitleBarFragment previousFragment, int translateCategory) {
        postLoadingMsg(context, false);
        EventBus.getDefault().post(
                new TranslateEvent(context, previousFragment, translateCategory));
    }

    /**
     * 发送地图Fragment切换事件
     *
     * @param context           上下文
     * @param translateCategory 切换类别
     */
    public static void postTranslateMapMsg(SupportActivity context,
                                           int translateCategory) {
        // Closes the loading window first, like the other switch events.
        postLoadingMsg(context, false);
        EventBus.getDefault().post(
                new TranslateMapEvent(context, translateCategory));
    }

    /**
     * 发送带回调的通用事件
     *
     * @param context   上下文
     * @param isSuccess 是否成功
     * @param callBack  回调方法
     */
    public static void postGenericMsg(SupportActivity context,
                                      boolean isSuccess, GenericCallBack callBack) {
        // Closes the loading window first. The callback is carried inside the event for the
        // receiver to call.
        postLoadingMsg(context, false);
        EventBus.getDefault().post(
                new GenericEvent(context, isSuccess, callBack));
    }

    /**
     * 发送是否登陆的消息
     *
     * @param isLogin 是否登陆
     */
    public static void postLoginMsg(boolean isLogin) {
        // Only the boolean login state is sent.
        EventBus.getDefault().post(new LoginEvent(isLogin));
    }

}
