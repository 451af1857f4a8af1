/*
 * Pairs a SupportActivity with a show flag in a mutable holder; the constructor sets both, and the
 * getters and setters read and replace them without checks.
 */
package com.calvivex.ugg.model.event;

import org.kymjs.kjframe.SupportActivity;

public class LoadWindowEvent {
    private SupportActivity supportActivity;
    private boolean show;

    public LoadWindowEvent(SupportActivity activity, boolean visible) {
        supportActivity = activity;
        show = visible;
    }

    public SupportActivity getSupportActivity() {
        return supportActivity;
    }

    public void setSupportActivity(SupportActivity supportActivity) {
        this.supportActivity = supportActivity;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
