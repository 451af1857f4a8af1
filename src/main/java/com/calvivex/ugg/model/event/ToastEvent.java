/*
 * Carries a sending SupportActivity plus message text, given either as an int resource id or as a
 * String, the form chosen by constructor overload.
 */
package com.calvivex.ugg.model.event;

import org.kymjs.kjframe.SupportActivity;

public class ToastEvent {
    private SupportActivity sendActivity;
    private int stringRes;
    private String string;

    /**
     * Leaves string null, so this form can be told apart by a null getString().
     */
    public ToastEvent(SupportActivity activity, int res) {
        sendActivity = activity;
        stringRes = res;
    }

    /**
     * Leaves stringRes at 0, the int default.
     */
    public ToastEvent(SupportActivity activity, String str) {
        sendActivity = activity;
        string = str;
    }

    public SupportActivity getSendActivity() {
        return sendActivity;
    }

    public void setSendActivity(SupportActivity sendActivity) {
        this.sendActivity = sendActivity;
    }

    public int getStringRes() {
        return stringRes;
    }

    public void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
