/*
 * Checks the SMS code for the cached area and phone, and runs the countdown before a code can be
 * resent. initData and each later show start a CountDownTimer with the wait time the activity
 * cached, and when it finishes the send button becomes active. A resend calls
 * commonPresenter.sendSms and restarts the timer from the returned time, while a failed send
 * re-enables the button at once. With exactly VERIFY_LENGTH characters entered, next sends the
 * code through commonPresenter.verifyCode, and on success hands the set-password fragment to
 * MessageHelper.postTranslateMsg.
 */
package com.calvivex.ugg.view.fragment.notitle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;

public class VerifyFragment extends AbstractNoTitleBarFragment {

    @BindView(id = R.id.rl_content)
    private RelativeLayout content;

    @BindView(id = R.id.tv_phone)
    private TextView phone;

    @BindView(id = R.id.verify_et)
    private EditText verify;

    @BindView(click = true, id = R.id.verify_send)
    private Button send;

    @BindView(click = true, id = R.id.next)
    private Button next;

    CommonPresenterImpl commonPresenter;

    /**
     * Set by Watcher only when the code field holds exactly VERIFY_LENGTH characters.
     */
    private boolean isNext = false;
    /**
     * Starts false, so the send button is inactive while the first countdown runs.
     */
    private boolean isSend = false;

    /**
     * Only one timer runs at a time, because startTimer cancels the previous timer before creating
     * the next.
     */
    private CountDownTimer mTimer;
    /**
     * In milliseconds; the initial value is overwritten in initData before any timer starts.
     */
    private int waitTime = 100;
    /**
     * The code field must hold exactly this many characters: 4 passes, while 3 or 5 do not.
     */
    public static final int VERIFY_LENGTH = 4;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_verify, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        screenAdapter();

        // Area and phone are joined as cached, so "+44" and "1234567" show "+441234567".
        phone.setText(activity.getCacheArea() + activity.getCachePhone());
        verify.addTextChangedListener(new Watcher());
    }

    @Override
    protected void initData() {
        super.initData();
        if (commonPresenter == null)
            commonPresenter = new CommonPresenterImpl(this);
        // The screen that sent the SMS cached this value in milliseconds.
        waitTime = activity.getCacheTime();
        startTimer(waitTime);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.next:
                if (isNext) {
                    commonPresenter.verifyCode(activity.getCacheArea(),
                            activity.getCachePhone(), verify.getText().toString(),
                            new GenericCallBack() {
                                @Override
                                public void onSuccess(ArrayList list) {
                                    // Only a successful verification moves on; a failure keeps the
                                    // typed code so it can be corrected.
                                    MessageHelper.postTranslateMsg(activity,
                                            activity.getSetPswFragment());
                                }

                                @Override
                                public void onFail(ArrayList list) {
                                    MessageHelper.postMsg(activity, R.string.verify_fail);
                                }
                            });
                }
                break;
            case R.id.verify_send:
                // isSend becomes true only when the countdown finishes or a send fails, and a tap
                // sets it back, so one send is on its way at a time.
                if (isSend) {
                    isSend = false;
                    // resend sms and refresh timer
                    getVerifyCode(activity.getModel(), activity.getCacheArea(),
                            activity.getCachePhone());
                    // The button is greyed at once; the callback then either restarts the
                    // countdown or, on failure, makes the button active again.
                    send.setBackgroundColor(getResources().getColor(R.color.press_cannot, null));
                }
                break;
            default:
                break;
        }
    }


    private void screenAdapter() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = (int) (DensityUtils.getScreenW(activity) * 0.8);
        content.setLayoutParams(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Returning while the set-password fragment is current leaves the timer and the typed
            // code as they are. Any other show restarts the countdown, refreshes the phone text
            // and clears the code.
            if (activity.getCurrentFragment().equals(activity.getSetPswFragment()))
                return;
            waitTime = activity.getCacheTime();
            startTimer(waitTime);
            // Cleared after startTimer, so the button stays inactive until this new countdown
            // finishes.
            isSend = false;
            send.setBackgroundColor(getResources().getColor(R.color.press_cannot, null));
            phone.setText(activity.getCacheArea() + activity.getCachePhone());
            verify.setText("");
        }
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == VERIFY_LENGTH) {
                isNext = true;
                next.setBackgroundResource(R.drawable.selector_btn);
            } else {
                isNext = false;
                next.setBackgroundColor(getResources().getColor(R.color.press_cannot, null));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void getVerifyCode(int model, String area, String phone) {
        commonPresenter.sendSms(model, area, phone, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                isSend = false;
                // Without a typed result the previous waitTime is reused, for example the 60000 ms
                // of the last countdown.
                if (getType() != null)
                    waitTime = ((VerifyParams) getType()).getTime() * 1000;
                startTimer(waitTime);
            }

            @Override
            public void onFail(ArrayList list) {
                // A failed send makes resend available at once, without waiting for a countdown.
                isSend = true;
                send.setText(R.string.verify_resend);
                send.setBackgroundResource(R.drawable.selector_btn);
            }
        });
    }

    private void startTimer(int millisInFuture) {

        // Cancels any running timer first, so an older countdown cannot later finish and flip
        // isSend while the new one runs.
        if (mTimer != null) mTimer.cancel();
        // Counts down millisInFuture milliseconds, with a tick about every 1000 ms.
        mTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long l) {
                KJLoger.debug("Time on Tick");
                // The remaining time is shown in whole seconds by integer division, so 59400 ms
                // left shows "(59s)" followed by the resend text.
                send.setText(String.format("(%ss)" + getString(R.string.verify_resend),
                        l / 1000));
            }

            @Override
            public void onFinish() {
                KJLoger.debug("Tick finish");
                isSend = true;
                // The countdown text is replaced and the selector background marks the button as
                // tappable again.
                send.setText(R.string.verify_resend);
                send.setBackgroundResource(R.drawable.selector_btn);
                mTimer.cancel();
            }
        };
        mTimer.start();

    }

    /**
     * Does nothing if no timer was ever started; after a cancel the next startTimer replaces the
     * old timer.
     */
    public void stopTimer() {
        if (mTimer == null)
            return;
        mTimer.cancel();
    }

}
