/*
 * Collects company, name and login name, then submits the registration together with the area,
 * phone and password that earlier screens cached on the activity. initWidget fills the login name
 * from the cached area and phone. A tap on next always calls commonPresenter.register, with no
 * local input check, and the result code from the callback picks an error message or the success
 * popup. Each later show clears all three fields.
 */
package com.calvivex.ugg.view.fragment.notitle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.popup.ResultPopup;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class UserInfoFragment extends AbstractNoTitleBarFragment {

    @BindView(id = R.id.company)
    private EditText company;

    @BindView(id = R.id.rl_content)
    private RelativeLayout content;

    @BindView(id = R.id.login_name)
    private EditText loginName;

    @BindView(id = R.id.name)
    private EditText name;

    @BindView(click = true, id = R.id.next)
    private Button next;

    /**
     * Created in initData; widgetClick calls it directly, so initData must have run before next is
     * tapped.
     */
    CommonPresenterImpl commonPresenter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_userinfo, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        screenAdapter();
        // substring(1) drops the first character of the area, so area "+44" and phone "1234567"
        // give "441234567".
        loginName.setText(activity.getCacheArea().substring(1) + activity.getCachePhone());
    }

    @Override
    protected void initData() {
        super.initData();
        if (commonPresenter == null)
            commonPresenter = new CommonPresenterImpl(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.next:
                // The fields are sent as typed, even when empty; result code 4 is the path that
                // shows verify_not_empty.
                commonPresenter.register(activity.getCacheArea(), activity.getCachePhone(),
                        activity.getCachePsw(), company.getText().toString(),
                        name.getText().toString(), loginName.getText().toString(),
                        new GenericCallBack() {
                            @Override
                            public void onSuccess(ArrayList list) {
                                // Result codes: 0 verify_register_fail, 1 success popup, 2
                                // verify_has_company, 3 verify_has_registered, 4 verify_not_empty;
                                // any other value shows nothing.
                                switch (((VerifyParams) getType()).getResult()) {
                                    case 0:
                                        MessageHelper
                                                .postMsg(activity, R.string.verify_register_fail);
                                        break;
                                    case 1:
                                        // The order number and username are trimmed with
                                        // EmptyUtils.trim before the ResultPopup shows them.
                                        new ResultPopup(activity)
                                                .register(
                                                        EmptyUtils.trim(
                                                                ((VerifyParams) getType())
                                                                        .getOrderNo()),
                                                        EmptyUtils.trim(
                                                                ((VerifyParams) getType())
                                                                        .getUsername()))
                                                .showPopupWindow();
                                        break;
                                    case 2:
                                        MessageHelper
                                                .postMsg(activity, R.string.verify_has_company);
                                        break;
                                    case 3:
                                        MessageHelper
                                                .postMsg(activity, R.string.verify_has_registered);
                                        break;
                                    case 4:
                                        MessageHelper.postMsg(activity, R.string.verify_not_empty);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onFail(ArrayList list) {
                                // onFail shows the same message as result code 0.
                                MessageHelper.postMsg(activity, R.string.verify_register_fail);
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Sets the panel to 80% of the screen width, truncated, so a 1080 px screen gives 864 px; the
     * params must be RelativeLayout.LayoutParams.
     */
    private void screenAdapter() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.width = (int) (DensityUtils.getScreenW(activity) * 0.8);
        content.setLayoutParams(layoutParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clears every field, the login name too. In this class only initWidget fills the login
        // name, so after the fragment is shown again it starts blank.
        if (!hidden) {
            company.setText("");
            name.setText("");
            loginName.setText("");
        }
    }


}
