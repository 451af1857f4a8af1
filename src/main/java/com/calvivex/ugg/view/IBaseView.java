/*
 * Contract for views that expose their hosting Activity and reload displayed data.
 */
package com.calvivex.ugg.view;

import android.app.Activity;

public interface IBaseView {

    /**
     * 获取当前的Activity
     *
     * @return 返回activity
     */
    Activity getBaseActivity();

    /**
     * 更新界面数据，
     */
    void refreshView();
}
