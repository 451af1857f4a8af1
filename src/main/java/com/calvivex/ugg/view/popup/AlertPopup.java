/*
 * Shows a one-button alert that starts the suspend flow for the host activity's current record. On
 * click, a record with a non-empty box number gets an EditPopup in suspend mode; otherwise an
 * alert dialog explains the suspend step. The popup closes in both cases.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.calvivex.ugg.R;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;

import razerdp.basepopup.BasePopupWindow;

public class AlertPopup extends BasePopupWindow {

    private MainActivity activity;

    public AlertPopup(Context context) {
        super(context);
        // The unchecked cast makes the context a precondition: any context that is not a
        // MainActivity throws ClassCastException here, before the view is used.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_alert);
        initView(view);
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

    private void initView(View view){
        Button bt=view.findViewById(R.id.alert_bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报挂起
                if(!TextUtils.isEmpty(activity.getRd().getBoxNo()))
                    new EditPopup(activity, EditPopup.CHANGE_SUSPEND).showPopupWindow();
                else
                    ViewUtils.showAlert(activity, R.string.alert_title_suspend, R.string.alert_message_assert_suspend,R.string.alert_positive_remark,null);
                dismiss();
            }
        });
    }
}
