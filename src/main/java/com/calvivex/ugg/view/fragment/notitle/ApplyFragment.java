/*
 * Collects a phone number and area prefix, asks for an SMS code and then passes control on to the
 * verify screen. The prefix starts as "+86" and can be replaced by the country chosen in
 * PickActivity. The Watcher enables the next button once the number is long enough. On a valid tap
 * the area and phone are cached on the activity, where the verify, set-password and user info
 * screens read them back. Then commonPresenter.sendSms runs, and on success the returned wait time
 * is cached in milliseconds before the verify fragment is handed to
 * MessageHelper.postTranslateMsg.
 */
package com.calvivex.ugg.view.fragment.notitle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sahooz.library.Country;
import com.sahooz.library.PickActivity;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.notitle.AccountActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;

public class ApplyFragment extends AbstractNoTitleBarFragment {

    @BindView(id = R.id.title)
    private TextView title;

    @BindView(id = R.id.rl_content)
    private RelativeLayout content;
    @BindView(id = R.id.et_phone)
    private EditText phone;

    @BindView(click = true, id = R.id.country)
    private TextView country;

    @BindView(click = true, id = R.id.next)
    private Button next;

    CommonPresenterImpl commonPresenter;

    /**
     * Gate for the next button, kept in step with the phone field by Watcher; a tap on next does
     * nothing while it is false.
     */
    private boolean isNext = false;
    /**
     * The phone field must be longer than this to count as valid, so 7 characters pass and 6 do
     * not.
     */
    public static final int MIN_LENGTH = 6;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_apply, null);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        screenAdapter();

        // Default area prefix shown until a country is picked; onHiddenChanged can put it back
        // when the fragment is shown again.
        country.setText("+86");
        // title init: 1 = register, 2 = retrieve password
        int model = activity.getModel();
        // Any model other than REGISTER or FORGET leaves the title as the layout set it.
        switch (model) {
            case AccountActivity.REGISTER:
                title.setText(R.string.verify_user_register);
                break;
            case AccountActivity.FORGET:
                title.setText(R.string.verify_retrieve_password);
                break;
            default:
                break;
        }

        phone.addTextChangedListener(new Watcher());
    }

    @Override
    protected void initData() {
        super.initData();
        // Created only once, so later initData calls keep the same presenter and its callbacks.
        if (commonPresenter == null)
            commonPresenter = new CommonPresenterImpl(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.country:
                // 332 is the request code that onActivityResult checks to recognise the picker's
                // reply.
                startActivityForResult(new Intent(activity, PickActivity.class),
                        332);
                break;
            case R.id.next:
                if (isNext) {
                    KJLoger.debug("Entire phone is:" + country.getText() + phone.getText());
                    // The area and number are cached first and then read back from the activity,
                    // so the values sent are the same ones the later screens use.
                    activity.setCacheArea(country.getText().toString());
                    activity.setCachePhone(phone.getText().toString());

                    getVerifyCode(activity.getModel(), activity.getCacheArea(), activity.getCachePhone());
                }

                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this picker request is handled; a cancelled pick leaves the
        // prefix unchanged.
        if (requestCode == 332 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            // A null parse or a zero flag keeps the old prefix; otherwise the code is prefixed
            // with "+", so a code of 44 shows "+44".
            if (country != null && country.flag != 0) {
                this.country.setText("+" + country.code);
            }
        }
    }

    /**
     * Sets the content panel to 80% of the screen width, truncated to int, so a 1081 px wide
     * screen gives 864 px. The panel's params must be RelativeLayout.LayoutParams, or the cast
     * throws.
     */
    private void screenAdapter() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = (int) (DensityUtils.getScreenW(activity) * 0.8);
        content.setLayoutParams(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Returns without change while the activity's current fragment is the verify fragment;
        // otherwise showing this fragment resets the prefix to "+86".
        if (activity.getCurrentFragment().equals(activity.getVerifyFragment()))
            return;
        if (!hidden)
            country.setText("+86");
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            // Only the length is checked, not the characters. Each edit recomputes the gate and
            // the button background: the selector when enabled, the press_cannot colour when not.
            if (charSequence.length() > MIN_LENGTH) {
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
                // Without a typed result nothing happens: no wait time is cached and the screen
                // does not move on.
                if (getType() != null) {
                    // The returned time is multiplied by 1000, so a value of 60 caches 60000, the
                    // milliseconds VerifyFragment passes to its CountDownTimer.
                    activity.setCacheTime(((VerifyParams) getType()).getTime() * 1000);
                    MessageHelper.postTranslateMsg(activity, activity.getVerifyFragment());
                }
            }

            @Override
            public void onFail(ArrayList list) {
                // A failed send only shows a message; the cached area and phone stay set and next
                // can be tapped again.
                MessageHelper.postMsg(activity, R.string.verify_send_fail);
            }
        });
    }


}
