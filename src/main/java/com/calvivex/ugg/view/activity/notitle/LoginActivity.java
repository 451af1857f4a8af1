/*
 * Shows the login screen. Account and password fields each get a clear button that is visible only
 * while the field holds text. Submit passes both texts to CommonPresenterImpl.doLogin, and the
 * register and forget links open AccountActivity with the matching type. The outcome arrives as a
 * LoginEvent through EventBus, and a successful one returns result 200 and closes the screen.
 * initWidget also widens the input card to 80% of the screen and plays its opening animation.
 */
package com.calvivex.ugg.view.activity.notitle;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.event.LoginEvent;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.utils.KJAnimations;
import com.calvivex.ugg.view.activity.widget.AbstractNoTitleBarActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class LoginActivity extends AbstractNoTitleBarActivity {

    @BindView(id = R.id.forget, click = true)
    private TextView forget;
    @BindView(id = R.id.login_et_account)
    private EditText mEtAccount;
    @BindView(id = R.id.login_img_del2, click = true)
    private ImageView mImgBtDel2;
    @BindView(id = R.id.login_et_pwd)
    private EditText mEtPwd;
    @BindView(id = R.id.login_img_del3, click = true)
    private ImageView mImgBtDel3;

    @BindView(id = R.id.login_img_logo)
    private ImageView mImgLogo;
    @BindView(id = R.id.login_cv_input)
    private CardView mRlInput;

    @BindView(id = R.id.login_bt_submit, click = true)
    private Button mBtSubmit;

    @BindView(id = R.id.register, click = true)
    private TextView register;

    CommonPresenterImpl commonPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode, so either the register flow (400) or the
        // forget flow (401) can prefill the account when it returns 300.
        if (resultCode == 300) {
            // data is null when the returning activity set 300 without an intent; getStringExtra
            // then throws, and the error is only logged.
            try {
                mEtAccount.setText(data.getStringExtra("login"));
            } catch (NullPointerException e) {
                KJLoger.debug(e.getMessage());
            }
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.aty_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each call sets the button's initial visibility and then keeps it in step with typing.
        initEt(mImgBtDel2, mEtAccount);
        initEt(mImgBtDel3, mEtPwd);
        screenAdapter();
        KJAnimations.openLoginAnim(mRlInput);
    }

    @Override
    public void initData() {
        super.initData();
        if (commonPresenter == null) {
            commonPresenter = new CommonPresenterImpl(this);
        }
    }


    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.forget:
                Intent intent = new Intent(this, AccountActivity.class);
                intent.putExtra("type", AccountActivity.FORGET);
                startActivityForResult(intent, 401);
                break;
            case R.id.register:
                intent = new Intent(this, AccountActivity.class);
                intent.putExtra("type", AccountActivity.REGISTER);
                startActivityForResult(intent, 400);
                break;
            case R.id.login_img_del2:
                clearEt(mEtAccount);
                break;
            case R.id.login_img_del3:
                clearEt(mEtPwd);
                break;
            case R.id.login_bt_submit:
                // The raw field texts are sent with no local checks; the result comes back later
                // through result().
                commonPresenter.doLogin(mEtAccount.getText().toString(), mEtPwd.getText().toString());
                break;

        }
    }


    /**
     * 初始化编辑框
     */
    public void initEt(final ImageView mib, final EditText met) {
        //判断编辑框内容是否为空
        isShowDelButton(mib, met);
        //编辑框的输入情况监听
        met.addTextChangedListener(new TextWatcher() {

                                       @Override
                                       public void afterTextChanged(Editable s) {
                                       }

                                       @Override
                                       public void beforeTextChanged(CharSequence s, int start,
                                                                     int count, int after) {
                                       }

                                       // Only onTextChanged acts; it reruns the empty check after
                                       // every edit, including programmatic ones from clearEt.
                                       @Override
                                       public void onTextChanged(CharSequence s, int start,
                                                                 int before, int count) {
                                           //判断编辑框内容是否为空
                                           isShowDelButton(mib, met);
                                       }


                                   }

        );

    }

    /**
     * 根据编辑框内容显示或隐藏删除按钮
     *
     * @param mib 删除按钮
     * @param met 包含文字的控件
     */
    public void isShowDelButton(ImageView mib, EditText met) {
        // Gone rather than invisible, so the hidden button takes no layout space.
        if (StringUtils.isEmpty(met.getText())) {
            mib.setVisibility(View.GONE);
        } else {
            mib.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清空编辑框内容
     */
    public void clearEt(EditText met) {
        // Setting null empties the field, and this fires the watcher, which hides the clear
        // button.
        met.setText(null);
    }


    public void screenAdapter() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mRlInput.getLayoutParams();
        // The card takes 80% of the screen width; on a screen 1080 px wide that gives (int)(1080 *
        // 0.8) = 864 px.
        p.width = (int) (DensityUtils.getScreenW(this) * 0.8);
        mRlInput.setLayoutParams(p);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so setResult and finish run on the UI
     * thread even if the event is posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void result(LoginEvent event) {
        KJLoger.debug("LoginEvent has been received:" + event.isLogin());
        // A failed login is only logged, so the screen stays open for another attempt.
        if (event.isLogin()) {
            // Reports success to whichever activity started this one for a result.
            setResult(200);
            finish();
        }
    }
}
