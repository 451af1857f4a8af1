package com.calvivex.ugg.model.event;

/**
 * The terminal chosen in SpinnerPopup: a device serial, or the "all" label.
 */
public class SpinnerClickEvent {
    private String item;

    public SpinnerClickEvent(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
