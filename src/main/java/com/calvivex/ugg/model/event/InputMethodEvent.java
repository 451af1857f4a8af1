package com.calvivex.ugg.model.event;

/**
 * Asks every registered activity to show (true) or hide (false) the soft keyboard.
 */
public class InputMethodEvent {
    private boolean show;

    public InputMethodEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
