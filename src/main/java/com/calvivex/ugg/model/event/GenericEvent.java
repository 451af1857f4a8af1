/*
 * Carries a SupportActivity, a success flag and a GenericCallBack together in one mutable object.
 * The constructor fills all three, and each field has a plain getter and setter with no checks, so
 * a null activity or callback is kept as given.
 */
package com.calvivex.ugg.model.event;

import com.calvivex.ugg.callback.GenericCallBack;

import org.kymjs.kjframe.SupportActivity;

public class GenericEvent {
    private SupportActivity supportActivity;
    private boolean isSuccess;
    /**
     * The callback is only held here; nothing in this class invokes it.
     */
    private GenericCallBack callBack;

    public GenericEvent(SupportActivity activity, boolean success, GenericCallBack callBack) {
        supportActivity = activity;
        isSuccess = success;
        this.callBack = callBack;
    }

    public SupportActivity getSupportActivity() {
        return supportActivity;
    }

    public void setSupportActivity(SupportActivity supportActivity) {
        this.supportActivity = supportActivity;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public GenericCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(GenericCallBack callBack) {
        this.callBack = callBack;
    }
}
