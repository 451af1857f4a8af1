/*
 * Runs a multi-step account flow, either registration or password recovery, as a stack of
 * fragments inside one activity. setRootView reads the caller's "type" extra into model, and
 * initWidget then builds the four step fragments and posts a translate message for the apply
 * fragment. The fragments pass entered phone, area, password and a time value to one another
 * through the cache getters and setters. Pressing back at the apply step closes the activity; at
 * any other step it pops the top fragment and posts an OUT translate for the one beneath.
 * onDestroy stops the verify fragment's timer.
 */
package com.calvivex.ugg.view.activity.notitle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.event.TranslateEvent;
import com.calvivex.ugg.utils.FragmentManager;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.widget.AbstractNoTitleBarActivity;
import com.calvivex.ugg.view.fragment.notitle.ApplyFragment;
import com.calvivex.ugg.view.fragment.notitle.SetPasswordFragment;
import com.calvivex.ugg.view.fragment.notitle.UserInfoFragment;
import com.calvivex.ugg.view.fragment.notitle.VerifyFragment;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;

import org.kymjs.kjframe.ui.BindView;

public class AccountActivity extends AbstractNoTitleBarActivity {
    /**
     * Values the launching intent puts under "type"; LoginActivity sends REGISTER for its register
     * link and FORGET for its forget link.
     */
    public static final int REGISTER=1;
    public static final int FORGET=2;

    /**
     * Holds REGISTER or FORGET as sent by the caller, so fragments can branch on getModel().
     */
    private int model;
    @BindView(id = R.id.back, click = true)
    private TextView tvBack;

    /**
     * Values filled in by one step and read by a later step; they live only as long as this
     * activity.
     */
    private String cachePhone;
    private String cacheArea;
    private String cachePsw;
    private int cacheTime;

    AbstractNoTitleBarFragment applyFragment;
    AbstractNoTitleBarFragment verifyFragment;
    AbstractNoTitleBarFragment setPswFragment;
    AbstractNoTitleBarFragment userInfoFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_account);

        // The launching intent must carry extras, since getExtras() returns null otherwise; a
        // missing "type" key makes getInt return 0, which matches neither REGISTER nor FORGET.
        Bundle bundle = AccountActivity.this.getIntent().getExtras();
        model = bundle.getInt("type");

    }

    /**
     * All fragments are created here in one place, so the getters below return null until
     * initWidget has run.
     */
    private void initFragment() {

        applyFragment = new ApplyFragment();
        verifyFragment = new VerifyFragment();
        setPswFragment = new SetPasswordFragment();
        userInfoFragment=new UserInfoFragment();

        MessageHelper.postTranslateMsg(this,getApplyFragment());

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Fragment creation waits until widgets are initialised, which follows setRootView having
        // read model.
        initFragment();
    }


    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);

        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Compares by reference, so the apply step counts as the bottom only when it is this exact
        // instance.
        if (getCurrentFragment()==getApplyFragment()){
            AccountActivity.this.finish();
        }else {
            // The top is removed first so that getTopFragment then returns the step beneath, which
            // receives the OUT translate.
            FragmentManager.create(this).removeTopFragment();
            MessageHelper.postTranslateMsg(this,(AbstractNoTitleBarFragment) FragmentManager.create(this).getTopFragment(), TranslateEvent.OUT);
        }

    }

    public AbstractNoTitleBarFragment getApplyFragment() {
        return applyFragment;
    }

    public AbstractNoTitleBarFragment getVerifyFragment() {
        return verifyFragment;
    }

    public AbstractNoTitleBarFragment getSetPswFragment() {
        return setPswFragment;
    }

    public AbstractNoTitleBarFragment getUserInfoFragment() {
        return userInfoFragment;
    }

    public  AbstractNoTitleBarFragment getCurrentFragment() {
        return currentFragment;
    }

    public int getModel() {
        return model;
    }

    public String getCachePhone() {
        return cachePhone;
    }

    public void setCachePhone(String cachePhone) {
        this.cachePhone = cachePhone;
    }

    public String getCacheArea() {
        return cacheArea;
    }

    public void setCacheArea(String cacheArea) {
        this.cacheArea = cacheArea;
    }

    public String getCachePsw() {
        return cachePsw;
    }

    public void setCachePsw(String cachePsw) {
        this.cachePsw = cachePsw;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    protected void onDestroy() {
        // Guards against destruction before initFragment ran; the cast relies on verifyFragment
        // always being built as a VerifyFragment.
        if (getVerifyFragment()!= null) {
            ((VerifyFragment)getVerifyFragment()).stopTimer();
        }
        super.onDestroy();
    }
}
