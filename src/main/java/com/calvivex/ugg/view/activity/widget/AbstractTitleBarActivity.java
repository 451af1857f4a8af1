/*
 * Base for portrait activities with a shared title bar (back icon, title, menu icon) above a
 * main_context container that shows one fragment at a time. The instance registers with the
 * default EventBus in onCreate and unregisters in onDestroy. Its subscribers handle toasts, the
 * loading popup, the soft keyboard, fragment switches and generic callbacks, plus two app-wide
 * restarts: one for a map mode switch and one for a language switch. Both restarts unsubscribe,
 * then launch MainActivity in a cleared task, so the activity stack is rebuilt. onResume and
 * onPause report page start and end to JAnalytics under each subclass's class name.
 */
package com.calvivex.ugg.view.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.event.GenericEvent;
import com.calvivex.ugg.model.event.InputMethodEvent;
import com.calvivex.ugg.model.event.LanguageEvent;
import com.calvivex.ugg.model.event.LoadWindowEvent;
import com.calvivex.ugg.model.event.RefreshEvent;
import com.calvivex.ugg.model.event.ToastEvent;
import com.calvivex.ugg.model.event.TranslateEvent;
import com.calvivex.ugg.model.event.TranslateMapEvent;
import com.calvivex.ugg.model.event.UniversalToastEvent;
import com.calvivex.ugg.utils.FragmentManager;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.IBaseView;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.calvivex.ugg.view.popup.LoadingPopup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.SupportActivity;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;

public abstract class AbstractTitleBarActivity extends SupportActivity implements IBaseView {

    /**
     * Created in initWidget; onDestroy, showToast and showPopupWindow call it without null checks,
     * so initWidget must run before any of them.
     */
    private LoadingPopup pop;
    public static final String TAG = AbstractTitleBarActivity.class.getName();
    public static final int HISTORY_INSTANCE = 1;
    public static final int HISTORY_REAL = 2;
    public static final int INIT_GOOGLEMAP = 1;
    public static final int INIT_BAIDUMAP = 2;

    /**
     * Title-bar fragment last passed to changeFragment(AbstractTitleBarFragment, int).
     */
    public AbstractTitleBarFragment currentFragment;
    /**
     * Title-bar views are looked up in initWidget and stay null until then.
     */
    public RelativeLayout mRlTitleBar;
    public ImageView mImgBack;
    public TextView mTvTitle;
    public ImageView mImgMenu;

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features must be set before any content
        // view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context base) {
        base = MultiLanguageUtil.attachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pop = new LoadingPopup(this);
        // The layout must contain titleBar_back and titleBar_menu, since their listeners are set
        // without null checks.
        mRlTitleBar = findViewById(R.id.titleBar);
        mImgBack = findViewById(R.id.titleBar_back);
        mTvTitle = findViewById(R.id.titleBar_title);
        mImgMenu = findViewById(R.id.titleBar_menu);
        // Both icons report clicks to this activity, and widgetClick routes them by id to the
        // onBackClick and onMenuClick hooks.
        mImgBack.setOnClickListener(this);
        mImgMenu.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            // The back icon only calls onBackClick and not onBackPressed, so the double-press exit
            // does not apply to it.
            case R.id.titleBar_back:
                onBackClick();
                break;
            case R.id.titleBar_menu:
                onMenuClick();
                break;
            default:
                break;
        }
    }

    /**
     * Hook for the menu icon; does nothing unless a subclass overrides it.
     */
    protected void onMenuClick() {

    }

    /**
     * Hook for the back icon; does nothing unless a subclass overrides it.
     */
    protected void onBackClick() {

    }

    public void changeFragment(int res, SupportFragment fragment, int anim) {
        if (fragment.equals(currentSupportFragment)) return;
        // Animations apply only to operations added after them, so they are set before add, show
        // and hide; an anim outside 0 to 2 sets none.
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // anim: 0 = slide in, 1 = slide out, 2 = no animation
        switch (anim) {
            case 0:
                mTransaction.setCustomAnimations(R.anim.anim_left_in, 0);
                break;
            case 1:
                mTransaction.setCustomAnimations(0, R.anim.anim_left_out);
                break;
            case 2:
                mTransaction.setCustomAnimations(0, 0);
                break;
        }
        // First visit adds the fragment tagged with its class name. It is not hidden then, so
        // onChange runs only on a return visit.
        if (!fragment.isAdded()) {
            mTransaction.add(res, fragment, fragment.getClass().getName());
        }
        if (fragment.isHidden()) {
            mTransaction.show(fragment);
            fragment.onChange();
        }
        // With A current, switching to B adds B and hides A; switching back shows A, calls
        // A.onChange and hides B.
        if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
            mTransaction.hide(currentSupportFragment);
        }
        // Stored before the asynchronous commit, so a repeat call straight away is caught by the
        // equality check.
        this.currentSupportFragment = fragment;
        mTransaction.commit();
    }

    public void changeFragment(AbstractTitleBarFragment fragment, int anim) {
        MessageHelper.postInputMethodMsg(false);
        // Set even when the fragment is already current and the inner call returns early.
        this.currentFragment = fragment;
        FragmentManager.create(this).addFragment(fragment);
        // Subclass layouts must provide R.id.main_context.
        changeFragment(R.id.main_context, fragment, anim);
    }

    public Activity getBaseActivity() {
        return aty;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime class's canonical name, so each subclass is reported as its
        // own page; onPause closes the same page.
        JAnalyticsInterface.onPageStart(this, getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        JAnalyticsInterface.onPageEnd(this, getClass().getCanonicalName());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pop.dismiss();
        EventBus.getDefault().unregister(this);
        FragmentManager.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A press 1500 ms after the hint exits the app. A gap over 2000 ms shows the hint again
        // and restarts the window; exactly 2000 ms exits.
        if (secondTime - firstTime > 2000) {
            MessageHelper.postMsg(this, R.string.touch_again);
            firstTime = secondTime;// 更新firstTime
        } else {
            KJActivityStack.create().appExit(aty);
        }
    }

    /**
     * No sender check, so every registered instance refreshes the fragment, and getFragment must
     * not return null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(RefreshEvent event) {
        KJLoger.debug("RefreshEvent has been received:" + event.getFragment());
        event.getFragment().refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showToast(ToastEvent event) {
        if (this != event.getSendActivity()) return;
        KJLoger.debug("ToastEvent has been received:" + event.getStringRes());
        // A toast ends the loading state, so the popup is dismissed before any text is shown.
        if (pop.isShowing()) pop.dismiss();
        // Text wins over the resource id; with neither set, only the dismissal happens.
        if (event.getString() != null) {
            ViewUtils.showToast(this, event.getString());
        } else if (event.getStringRes() != 0) {
            ViewUtils.showToast(this, event.getStringRes());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showUniversalToast(UniversalToastEvent event) {
        if (this != event.getSupportActivity()) return;
        KJLoger.debug("UniversalToastEvent has been received:" + event.getUniversalType());
        // The resource id is always resolved, so senders must set a valid one; there is no
        // literal-text fallback here.
        ViewUtils.showUniVersalToast(this, getString(event.getStringRes()), event.getUniversalType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showPopupWindow(LoadWindowEvent event) {
        if (this != event.getSupportActivity()) return;
        KJLoger.debug("PopupWindowEvent has been received:" + event.isShow());
        if (event.isShow()) {
            pop.showPopupWindow();
        } else {
            pop.dismiss();
        }
    }

    /**
     * No sender check: each registered instance acts on its own focused view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInputmethod(InputMethodEvent event) {
        KJLoger.debug("InputMethodEvent has been received:" + event.isShow());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.isShow()) {
            if (imm != null && imm.isActive()) {
                imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        } else {
            if (imm != null && imm.isActive()) {
                View focusView = getCurrentFocus();
                // Hiding needs the focused view's window token; with no focus, nothing is hidden.
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void translateFragment(TranslateEvent event) {
        if (this != event.getSendActivity()) return;
        KJLoger.debug("TranslateEvent has been received:" + event.getTitleFragment());
        if (event.getTitleFragment() != null)
            changeFragment(event.getTitleFragment(), event.getAnim());
    }

    /**
     * MAIN runs at once when the event is posted on the main thread, before the poster continues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateMap(TranslateMapEvent event) {
        if (this != event.getSupportActivity()) return;
        int mapModel = event.getMapType();
        FragmentManager.create(this).reset();
        // The chosen map type is written to the preferences named by TAG, under key mapModel, so
        // it outlasts the restart below.
        PreferenceHelper.write(aty, TAG, "mapModel", mapModel);
        KJLoger.debug("Switch map is Finished,model is:" + mapModel);
        // Unsubscribed first, so this instance handles no further events while the task is torn
        // down.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task and starts
        // MainActivity as its only root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reActivity(LanguageEvent event) {
        // The language is chosen on the screen on top, which alone restarts.
        if (this != KJActivityStack.create().topActivity()) return;
        KJLoger.debug("LanguageEvent has been received:" + event.getLanguageType());
        // Same restart as translateMap, except that static variables in ViewUtils are cleared
        // first and no map or fragment state is touched.
        EventBus.getDefault().unregister(this);
        ViewUtils.clearStaticVariable();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 处理通用回调
     *
     * @param event 通用回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void genericCallBack(GenericEvent event) {
        if (this != event.getSupportActivity()) return;
        KJLoger.debug("GenericEvent has been received:" + event.isSuccess());
        if (event.isSuccess()) {
            event.getCallBack().onSuccess(event.getCallBack().getList());
        } else {
            // Failure always passes a new empty list, not the callback's own list as on success.
            event.getCallBack().onFail(new ArrayList());
        }
    }

    /**
     * Empty: refreshing is done per fragment through refreshFragment, not at activity level.
     */
    @Override
    public void refreshView() {

    }


}
