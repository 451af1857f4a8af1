/*
 * Takes a new password and either finishes a password reset or stores the password for
 * registration, depending on the model initWidget reads from the activity. In FORGET mode a valid
 * tap sends the cached area, the cached phone and the password through
 * commonPresenter.reSetPassword, and the result code chooses the message or popup. In REGISTER
 * mode the password is cached on the activity and the user info fragment is handed to
 * MessageHelper.postTranslateMsg. The Watcher gates next through commonPresenter.changeCheck, so
 * the presenter from initData must exist before typing. An eye icon toggles masked and plain
 * input.
 */
package com.calvivex.ugg.view.fragment.notitle;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.notitle.AccountActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.popup.ResultPopup;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class SetPasswordFragment extends AbstractNoTitleBarFragment {

    @BindView(click = true, id = R.id.next)
    private Button next;

    @BindView(click = true, id = R.id.img_show)
    private ImageView show;

    @BindView(id = R.id.rl_content)
    private RelativeLayout content;

    @BindView(id = R.id.et_psw)
    private EditText psw;

    CommonPresenterImpl commonPresenter;

    /**
     * Set by Watcher; while it is false, next does nothing in either mode.
     */
    private boolean isNext = false;
    /**
     * Whether the password is shown as plain text; switchVisible keeps the eye icon matching it.
     */
    private boolean newShow;
    /**
     * True for FORGET (reset and finish here) and false for REGISTER (cache and continue). Any
     * other model leaves it false, so next then behaves as in registration.
     */
    private boolean isFinish;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_setpsw, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        screenAdapter();

        // 1 = register, 2 = retrieve password
        int model = activity.getModel();
        // The mode also sets the button label to verify_next or verify_finish; other models keep
        // the layout's label.
        switch (model) {
            case AccountActivity.REGISTER:
                isFinish = false;
                next.setText(R.string.verify_next);
                break;
            case AccountActivity.FORGET:
                isFinish = true;
                next.setText(R.string.verify_finish);
                break;
            default:
                break;
        }

        psw.addTextChangedListener(new Watcher());
    }

    @Override
    protected void initData() {
        super.initData();
        if (commonPresenter == null)
            commonPresenter = new CommonPresenterImpl(this);

        // Starts false, so the first tap on the eye icon shows the password.
        newShow = false;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_show:
                // The flag flips first, and the icon and input type then follow the new value.
                newShow = !newShow;
                switchVisible(show, newShow);
                // The input type is replaced whole, with TYPE_CLASS_TEXT kept in both branches, so
                // only the visible-password or password variation changes.
                if (newShow) psw.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else psw.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.next:
                if (isFinish) {
                    //finish reset password
                    if (isNext) {
                        // Area and phone come from the activity cache filled on the phone screen;
                        // the password is taken from the field as typed.
                        commonPresenter.reSetPassword(activity.getCacheArea(),
                                activity.getCachePhone(), psw.getText().toString(),
                                new GenericCallBack() {
                                    @Override
                                    public void onSuccess(ArrayList list) {
                                        // Result codes: 0 shows the failure message, 1 the success
                                        // popup and 2 verify_not_registered; any other value is
                                        // ignored with no feedback.
                                        switch (((VerifyParams) getType()).getResult()) {
                                            case 0:
                                                MessageHelper.postMsg(activity,
                                                        R.string.verify_setpsw_fail);
                                                break;
                                            case 1:
                                                // The order number and username are trimmed with
                                                // EmptyUtils.trim before the ResultPopup shows them.
                                                new ResultPopup(activity)
                                                        .resetPassword(
                                                                EmptyUtils.trim(
                                                                        ((VerifyParams) getType())
                                                                                .getOrderNo()),
                                                                EmptyUtils.trim(
                                                                        ((VerifyParams) getType())
                                                                                .getUsername()))
                                                        .showPopupWindow();
                                                break;
                                            case 2:
                                                MessageHelper.postMsg(activity,
                                                        R.string.verify_not_registered);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFail(ArrayList list) {
                                        // onFail shows the same message as result code 0.
                                        MessageHelper.postMsg(activity,
                                                R.string.verify_setpsw_fail);
                                    }
                                });
                    }

                } else {
                    if (isNext) {
                        // remember to save password
                        activity.setCachePsw(psw.getText().toString());
                        // The password is cached before moving on because UserInfoFragment sends
                        // activity.getCachePsw() with its register call.
                        MessageHelper.postTranslateMsg(activity, activity.getUserInfoFragment());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Same 80% width sizing as the other account screens, so a 720 px screen gives 576 px; it
     * needs RelativeLayout params on content.
     */
    private void screenAdapter() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = (int) (DensityUtils.getScreenW(activity) * 0.8);
        content.setLayoutParams(layoutParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Returns while the user info fragment is current, which keeps the typed password and
            // its visibility. Any other show clears the field and restores masking and the hidden
            // icon.
            if (activity.getCurrentFragment().equals(activity.getUserInfoFragment()))
                return;
            psw.setText("");
            newShow = false;
            switchVisible(show, false);
            psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The length is checked first, so changeCheck never sees an empty string; the call
            // needs the presenter created in initData.
            if (charSequence.length() > 0 && commonPresenter.changeCheck(charSequence.toString())) {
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

    /**
     * Only the icon changes here; callers set the input type themselves.
     */
    private void switchVisible(ImageView imageView, boolean show) {
        if (show) imageView.setImageResource(R.mipmap.input_visible);
        else imageView.setImageResource(R.mipmap.input_invisible);
    }

}
