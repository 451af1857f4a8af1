/*
 * Carries an activity, an int universalType and message text as either a resource id or a String.
 * Which text form is set depends on the constructor called, and the unused form keeps its default.
 */
package com.calvivex.ugg.model.event;

import org.kymjs.kjframe.SupportActivity;

public class UniversalToastEvent {
    private SupportActivity supportActivity;
    /**
     * The constructors store any int here; this class gives its values no meaning.
     */
    private int universalType;
    private int stringRes;
    private String str;

    /**
     * str stays null on this path.
     */
    public UniversalToastEvent(SupportActivity activity, int type, int res) {
        supportActivity = activity;
        universalType = type;
        stringRes = res;
    }

    /**
     * stringRes stays 0 on this path.
     */
    public UniversalToastEvent(SupportActivity activity, int type, String str) {
        supportActivity = activity;
        universalType = type;
        this.str = str;
    }

    public SupportActivity getSupportActivity() {
        return supportActivity;
    }

    public void setSupportActivity(SupportActivity supportActivity) {
        this.supportActivity = supportActivity;
    }

    public int getUniversalType() {
        return universalType;
    }

    public void setUniversalType(int universalType) {
        this.universalType = universalType;
    }

    public int getStringRes() {
        return stringRes;
    }

    public void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
