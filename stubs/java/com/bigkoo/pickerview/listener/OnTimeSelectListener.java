package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's listener (com.contrarywind:Android-PickerView), which no
 * registry serves.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
