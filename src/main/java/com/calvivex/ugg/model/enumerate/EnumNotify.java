package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

/**
 * The notice tabs. no is the noticeType of getLatestNotice and picks the stripe colour of the
 * list (1 red, 2 blue, 3 yellow, 4 green); only type 1 fills the temperatures into its template.
 * title is a string resource id.
 */
public enum EnumNotify {
    TEMPERATURE(1, R.string.notify_type_temperature),
    OFFLINE(2, R.string.notify_type_offline),
    FAULT(3, R.string.notify_type_fault),
    OTHER(4, R.string.notify_type_other);

    EnumNotify(int no, int title) {
        this.no = no;
        this.title = title;
    }

    private int no;
    private int title;

    public int getNo() {
        return no;
    }

    public int getTitle() {
        return title;
    }
}
