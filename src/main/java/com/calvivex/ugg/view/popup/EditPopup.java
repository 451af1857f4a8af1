/*
 * Builds one edit form for the host activity's current device record, picked by the type code
 * given to the constructor. The form has a title, up to four text fields, and OK and cancel
 * buttons. The constructor, through initData, pauses the details fragment's timer, runs the setup
 * for the type, and binds the OK handler that setup stored. A valid OK dismisses the form and
 * sends one update through the request presenter. Its callback fires the timer's finish step and
 * posts a result message, and any dismissal starts the timer again.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 设备详情界面，编辑模块弹窗 .
 */

public class EditPopup extends BasePopupWindow {

    /**
     * Type codes passed to the constructor and matched in initData's switch; a code outside 0 to 5
     * runs no setup, so listener stays null and the OK button gets no handler.
     */
    public static final int REMARK_KEY_INFO = 0;
    public static final int DRIVER_INFO = 1;
    public static final int ROUTE_INFO = 2;
    public static final int GOODS_INFO = 3;
    public static final int PLATE_NUMBER = 4;
    public static final int CHANGE_SUSPEND = 5;//设备挂起,状态切换

    MainActivity activity;
    private RequestPresenterImpl requestPresenter;
    private View view;
    private TextView title;
    private EditText info1;
    private EditText info2;
    private EditText info3;
    private EditText info4;
    private TextView oK;
    private TextView cancel;
    /**
     * Shared result callback for the remark, driver, route, goods and plate forms; the suspend
     * form passes its own callback instead.
     */
    private GenericCallBack customCallBack;
    /**
     * OK handler stored by whichever pop method initData's switch runs, and bound to the OK button
     * after that switch.
     */
    private View.OnClickListener listener;
    private int type;
    /**
     * Owned by the details fragment; this popup pauses it while open and triggers its finish step.
     */
    CountDownTimer mTimer;


    /**
     * Without a MainActivity context, activity and requestPresenter stay null, while initData
     * still reads activity to reach the details fragment.
     */
    public EditPopup(Context context, int type) {
        super(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            requestPresenter = new RequestPresenterImpl(activity);
        }
        this.type = type;
        // initData uses title, the fields and the buttons found by initView, so the content view
        // must already be created when this line runs.
        initData();
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_detail_edit);
        initView();
        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    /**
     * Only looks up views; titles, hints, text and visibility are set later by the pop method
     * chosen for the type.
     */
    private void initView() {
        title = view.findViewById(R.id.detail_editTitle);
        info1 = view.findViewById(R.id.detail_editInfo1);
        info2 = view.findViewById(R.id.detail_editInfo2);
        info3 = view.findViewById(R.id.detail_editInfo3);
        info4 = view.findViewById(R.id.detail_editInfo4);
        oK = view.findViewById(R.id.detail_editOK);
        cancel = view.findViewById(R.id.detail_editCancel);
    }

    /**
     * One-field form prefilled with the record's alias. The emptiness check trims the text, but
     * the untrimmed text is sent, so "  ab " passes and goes out as "  ab ".
     */
    private void popRemark() {
        title.setText(R.string.edit_keyword);
        info1.setHint(R.string.ex_keyword);
        info1.setText(activity.getRd().getAlias());
        info2.setVisibility(View.GONE);
        info3.setVisibility(View.GONE);
        info4.setVisibility(View.GONE);
        listener = view -> {
            if (!TextUtils.isEmpty(info1.getText().toString().trim())) {
                dismiss();
                requestPresenter.updateAlias(info1.getText().toString(), customCallBack);
            } else {
                MessageHelper.postMsg(activity, R.string.remark_notEmpty);
            }
        };
    }

    /**
     * Two fields prefilled with origin and destination, checked in that order: with both empty,
     * only the origin message is posted and nothing is sent.
     */
    private void popRoute() {
        title.setText(R.string.edit_route);
        info1.setHint(R.string.ex_route_origin);
        info1.setText(activity.getRd().getOrigin());
        info2.setVisibility(View.VISIBLE);
        info2.setHint(R.string.ex_route_destination);
        info2.setText(activity.getRd().getDestination());
        info3.setVisibility(View.GONE);
        info4.setVisibility(View.GONE);
        listener = view -> {
            if (TextUtils.isEmpty(info1.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.origin_notEmpty);
            } else if (TextUtils.isEmpty(info2.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.destination_notEmpty);
            } else {
                dismiss();
                requestPresenter.updateRoute(info1.getText().toString(), info2.getText().toString(), customCallBack);
            }
        };
    }

    /**
     * One-field form prefilled with the record's goods; blank text posts a message and keeps the
     * form open.
     */
    private void popGoods() {
        title.setText(R.string.edit_goods);
        info1.setHint(R.string.ex_goods);
        info1.setText(activity.getRd().getGoods());
        info2.setVisibility(View.GONE);
        info3.setVisibility(View.GONE);
        info4.setVisibility(View.GONE);
        listener = view -> {
            if (!TextUtils.isEmpty(info1.getText().toString().trim())) {
                dismiss();
                requestPresenter.updateGoods(info1.getText().toString(), customCallBack);
            } else {
                MessageHelper.postMsg(activity, R.string.goods_notEmpty);
            }
        };
    }

    /**
     * Driver name and phone, prefilled from the record; the name is checked before the phone, and
     * both are sent untrimmed.
     */
    private void popDriver() {
        title.setText(R.string.edit_driver);
        info1.setHint(R.string.ex_driver);
        info1.setText(activity.getRd().getDriver());
        info2.setVisibility(View.VISIBLE);
        info2.setHint(R.string.ex_tel);
        info2.setText(activity.getRd().getPhone());
        info3.setVisibility(View.GONE);
        info4.setVisibility(View.GONE);
        listener = view -> {
            if (TextUtils.isEmpty(info1.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.driver_notEmpty);
            } else if (TextUtils.isEmpty(info2.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.phone_notEmpty);
            } else {
                dismiss();
                requestPresenter.updateDriver(info1.getText().toString(), info2.getText().toString(), customCallBack);
            }
        };
    }

    /**
     * One-field form prefilled with the plate number; only non-blank text dismisses the form and
     * sends the update.
     */
    private void popPlate() {
        title.setText(R.string.edit_plate);
        info1.setHint(R.string.ex_plate);
        info1.setText(activity.getRd().getPlatenumber());
        info2.setVisibility(View.GONE);
        info3.setVisibility(View.GONE);
        info4.setVisibility(View.GONE);
        listener = view -> {
            if (!TextUtils.isEmpty(info1.getText().toString().trim())) {
                dismiss();
                requestPresenter.updatePlate(info1.getText().toString(), customCallBack);
            } else {
                MessageHelper.postMsg(activity, R.string.plate_notEmpty);
            }
        };
    }

    /**
     * Shows all four fields for goods, origin, destination and plate, with no prefill. Each must
     * be non-blank in that order. The trimmed values go to changeStatus with the record's box
     * number and "1".
     */
    private void popSuspend() {
        title.setText(R.string.edit_suspend);
        info1.setHint(R.string.ex_goods);
        info2.setVisibility(View.VISIBLE);
        info2.setHint(R.string.ex_route_origin);
        info3.setVisibility(View.VISIBLE);
        info3.setHint(R.string.ex_route_destination);
        info4.setVisibility(View.VISIBLE);
        info4.setHint(R.string.ex_plate);
        listener = view -> {
            if (TextUtils.isEmpty(info1.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.goods_notEmpty);
            } else if (TextUtils.isEmpty(info2.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.origin_notEmpty);
            } else if (TextUtils.isEmpty(info3.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.destination_notEmpty);
            } else if (TextUtils.isEmpty(info4.getText().toString().trim())) {
                MessageHelper.postMsg(activity, R.string.plate_notEmpty);
            } else {
                dismiss();
                requestPresenter.changeStatus(activity.getRd().getBoxNo(),
                        info1.getText().toString().trim(),
                        info2.getText().toString().trim(),
                        info3.getText().toString().trim(),
                        info4.getText().toString().trim(),
                        "1", new GenericCallBack() {
                            @Override
                            public void onSuccess(ArrayList ts) {
                                mTimer.onFinish();
                            }

                            @Override
                            public void onFail(ArrayList ts) {
                                mTimer.onFinish();
                                // Replaces the "s%" placeholder in the failure text with the
                                // record's serial, after EmptyUtils.trim, so the message names the
                                // device.
                                MessageHelper.postMsg(activity,
                                        activity.getString(R.string.on_fail)
                                                .replace("s%", EmptyUtils.trim(activity.getRd().getSn())));

                            }
                        });
            }
        };
    }


    private void initData() {

        // The timer comes from the details fragment and is cancelled here, so it stays paused for
        // as long as the form is open.
        mTimer = activity.getDetailsFragment().getmTimer();
        mTimer.cancel();

        customCallBack = new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList ts) {
                // Calling onFinish directly runs the fragment's finish step at once, without
                // waiting for the countdown; the success or failure message follows.
                mTimer.onFinish();
                MessageHelper.postMsg(activity, R.string.pop_update_success);
            }

            @Override
            public void onFail(ArrayList ts) {
                mTimer.onFinish();
                MessageHelper.postMsg(activity, R.string.pop_update_fail);
            }
        };
        // Each case stores the OK handler in listener and sets up the fields, so this must run
        // before oK.setOnClickListener below.
        switch (type) {
            case REMARK_KEY_INFO:
                popRemark();
                break;
            case DRIVER_INFO:
                popDriver();
                break;
            case ROUTE_INFO:
                popRoute();
                break;
            case GOODS_INFO:
                popGoods();
                break;
            case PLATE_NUMBER:
                popPlate();
                break;
            case CHANGE_SUSPEND:
                popSuspend();
            default:
                break;
        }
        cancel.setOnClickListener(view -> dismiss());
        // Binds whatever the switch left in listener; the cancel button only dismisses, which
        // still restarts the timer through onDismiss.
        oK.setOnClickListener(listener);
        info1.setOnEditorActionListener(new OnEnterListener());
        info2.setOnEditorActionListener(new OnEnterListener());
        info3.setOnEditorActionListener(new OnEnterListener());
        info4.setOnEditorActionListener(new OnEnterListener());
    }

    /**
     * The details poll, paused while the form is open, goes on however the form closes.
     */
    @Override
    public void onDismiss() {
        mTimer.start();
    }

    /**
     * Returning true for an Enter key event consumes it, so the field's default Enter handling
     * does not run; soft-keyboard actions and other keys return false and keep the default
     * behaviour.
     */
    private class OnEnterListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null when the action comes from a soft keyboard action button
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;//默认返回false
        }
    }
}
