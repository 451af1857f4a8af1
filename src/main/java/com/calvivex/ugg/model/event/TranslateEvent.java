/*
 * Carries a sending activity, an animation code and one fragment of either the title-bar or
 * no-title-bar kind, chosen by constructor overload; the other fragment field stays null. All
 * fields are mutable through plain setters.
 */
package com.calvivex.ugg.model.event;

import com.calvivex.ugg.view.fragment.widget.AbstractNoTitleBarFragment;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import org.kymjs.kjframe.SupportActivity;

public class TranslateEvent {
    /**
     * IN, OUT and NO are the three animation codes 0, 1 and 2; they are public static but not
     * final, so any code can reassign them.
     */
    public static int IN = 0;
    public static int OUT = 1;
    public static int NO = 2;
    private SupportActivity sendActivity;
    /**
     * Takes whatever int the constructor gets; nothing checks that it is one of IN, OUT or NO.
     */
    private int anim;
    private AbstractTitleBarFragment titleFragment;
    private AbstractNoTitleBarFragment noTitleBarFragment;

    public TranslateEvent(SupportActivity activity, AbstractTitleBarFragment fragment, int animType) {
        sendActivity = activity;
        this.titleFragment = fragment;
        anim = animType;
    }

    public TranslateEvent(SupportActivity activity, AbstractNoTitleBarFragment fragment, int animType) {
        sendActivity = activity;
        this.noTitleBarFragment = fragment;
        anim = animType;
    }

    public AbstractTitleBarFragment getTitleFragment() {
        return titleFragment;
    }

    public void setTitleFragment(AbstractTitleBarFragment titleFragment) {
        this.titleFragment = titleFragment;
    }

    public AbstractNoTitleBarFragment getNoTitleBarFragment() {
        return noTitleBarFragment;
    }

    public void setNoTitleBarFragment(AbstractNoTitleBarFragment noTitleBarFragment) {
        this.noTitleBarFragment = noTitleBarFragment;
    }

    public SupportActivity getSendActivity() {
        return sendActivity;
    }

    public void setSendActivity(SupportActivity sendActivity) {
        this.sendActivity = sendActivity;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
    }
}
