package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.view.View;

import com.calvivex.ugg.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The loading indicator that the base activities show and dismiss on LoadWindowEvent.
 */
public class LoadingPopup extends BasePopupWindow {

    public LoadingPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_loading);
    }
}
