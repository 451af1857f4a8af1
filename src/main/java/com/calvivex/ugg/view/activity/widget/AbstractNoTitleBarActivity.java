/*
 * Base for full-screen portrait activities that show one fragment at a time in the frame container
 * and react to app-wide EventBus events. onCreate registers the instance with the default EventBus
 * and onDestroy unregisters it, so the handlers here only receive events between those calls. Most
 * handlers compare the event's activity with this and return on a mismatch, so a toast, loading
 * popup, fragment switch or callback reaches only the screen it was aimed at. The refresh and
 * soft-keyboard handlers have no such check and run in each registered instance. Fragment switches
 * go through changeFragment, which keeps currentFragment and the base class's
 * currentSupportFragment in step.
 */
package com.calvivex.ugg.view.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.event.GenericEvent;
import com.calvivex.ugg.model.event.InputMethodEvent;
import com.calvivex.ugg.model.event.LoadWindowEvent;
import com.calvivex.ugg.model.event.RefreshEvent;
import com.calvivex.ugg.model.event.ToastEvent;
import com.calvivex.ugg.model.event.TranslateEvent;
import com.calvivex.ugg.model.event.UniversalToastEvent;
import com.calvivex.ugg.utils.FragmentManager;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.IBaseView;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.popup.LoadingPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.SupportActivity;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class AbstractNoTitleBarActivity extends SupportActivity implements IBaseView {
    /**
     * Created in initWidget; showPopupWindow uses it without a null check, so that handler relies
     * on initWidget having run.
     */
    private LoadingPopup pop;
    public static final String TAG = AbstractNoTitleBarActivity.class.getName();
    public AbstractNoTitleBarFragment currentFragment;
    /**
     * Time in ms of the last back press that showed the exit hint; 0 means no hint yet, so the
     * first press always shows it.
     */
    long firstTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    public void initWidget() {
        super.initWidget();
        pop = new LoadingPopup(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by MultiLanguageUtil replaces the one passed in, so resources this
        // activity loads resolve through it.
        base = MultiLanguageUtil.attachBaseContext(base);
        super.attachBaseContext(base);
    }

    public void changeFragment(int res, SupportFragment fragment, int anim) {
        // If this fragment is already shown there is nothing to do, and no empty transaction is
        // committed.
        if (fragment.equals(currentSupportFragment)) return;
        // Animations set on a transaction apply only to operations added after them, so the switch
        // comes before add, show and hide; an anim value outside 0 to 2 sets none.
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
        // First visit: the fragment is added with its class name as tag. A freshly added fragment
        // is not hidden, so onChange is not called for it.
        if (!fragment.isAdded()) {
            mTransaction.add(res, fragment, fragment.getClass().getName());
        }
        // Return visit: with A current, switching to B adds B and hides A; switching back shows A,
        // calls A.onChange and hides B.
        if (fragment.isHidden()) {
            mTransaction.show(fragment);
            fragment.onChange();
        }
        if (currentSupportFragment != null && currentSupportFragment.isVisible()) {
            mTransaction.hide(currentSupportFragment);
        }
        // Recorded before commit, which runs asynchronously, so a repeat call straight away is
        // caught by the equality check above.
        this.currentSupportFragment = fragment;
        mTransaction.commit();
    }

    private void changeFragment(AbstractNoTitleBarFragment fragment, int anim) {
        MessageHelper.postInputMethodMsg(false);
        // Set even when the inner call returns early because the fragment is already current.
        this.currentFragment = fragment;
        FragmentManager.create(this).addFragment(fragment);
        // Always targets R.id.frame, so subclass layouts must provide that container.
        changeFragment(R.id.frame, fragment, anim);
    }

    public Activity getBaseActivity() {
        return aty;
    }

    @Override
    protected void onDestroy() {
        // The null check lets an activity that never reached initWidget still be destroyed.
        if (pop != null)
            pop.dismiss();
        EventBus.getDefault().unregister(this);
        FragmentManager.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Double press to exit: a press at 10000 ms with firstTime 0 differs by 10000 > 2000, so
        // the hint shows and firstTime becomes 10000; a press at 11500 differs by 1500 and exits
        // the app. A gap of exactly 2000 also exits.
        if (secondTime - firstTime > 2000) {
            MessageHelper.postMsg(this, R.string.touch_again);
            firstTime = secondTime;
        } else {
            KJActivityStack.create().appExit(aty);
        }
    }

    /**
     * MAIN delivers at once when posted on the main thread; with no sender check, each registered
     * instance calls refreshView on the same fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(RefreshEvent event) {
        KJLoger.debug("RefreshEvent has been received:" + event.getNoFragment());
        if (event.getNoFragment() == null) return;
        event.getNoFragment().refreshView();
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, so the handler runs after the
     * posting code returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showToast(ToastEvent event) {
        if (this != event.getSendActivity()) return;
        KJLoger.debug("ToastEvent has been received:" + event.getStringRes());
        // A toast ends any loading state, so the popup is dismissed even when no text follows.
        if (pop != null && pop.isShowing()) pop.dismiss();
        // Text wins over the resource id; with neither set, nothing is shown.
        if (event.getString() != null) {
            ViewUtils.showToast(this, event.getString());
        } else if (event.getStringRes() != 0) {
            ViewUtils.showToast(this, event.getStringRes());
        }
    }

    /**
     * 显示ToastBar
     *
     * @param event 参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showUniversalToast(UniversalToastEvent event) {
        if (this != event.getSupportActivity()) return;
        KJLoger.debug("UniversalToastEvent has been received:" + event.getUniversalType());
        // A resource id of 0 means the literal text from getStr is shown instead.
        if (event.getStringRes() == 0) {
            ViewUtils.showUniVersalToast(this, event.getStr(), event.getUniversalType());
        } else {
            ViewUtils.showUniVersalToast(this, getString(event.getStringRes()), event.getUniversalType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void translateFragment(TranslateEvent event) {
        if (this != event.getSendActivity()) return;
        KJLoger.debug("TranslateEvent has been received:" + event.getNoTitleBarFragment());
        if (event.getNoTitleBarFragment() != null)
            changeFragment(event.getNoTitleBarFragment(), event.getAnim());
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
        // The callback gets back the list it already holds, on success and on failure alike.
        if (event.isSuccess()) {
            event.getCallBack().onSuccess(event.getCallBack().getList());
        } else {
            event.getCallBack().onFail(event.getCallBack().getList());
        }
    }

    @Override
    public void refreshView() {

    }

    /**
     * No sender check: every registered instance reacts, each using its own focused view.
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
                // Hiding needs a window token, which comes from the focused view, so with no focus
                // there is nothing to hide.
                if (getCurrentFocus() == null) return;
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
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

}
