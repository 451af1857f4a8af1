package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

/**
 * The settings rows. type 1 is the function list and 0 the normal list; no picks the action in
 * SettingsFragment (1 language, 2 map, 3 change password); power marks the row that shows the
 * notice master switch. explain is a string resource id.
 */
public enum EnumSettings {
    LANGUAGE(1, R.string.switch_language, 1, false),
    MAP(2, R.string.switch_map, 1, false),
    NOTICE(4, R.string.settings_notify, 0, true),
    PASSWORD(3, R.string.settings_alterPsw, 0, false);

    EnumSettings(int no, int explain, int type, boolean power) {
        this.no = no;
        this.explain = explain;
        this.type = type;
        this.power = power;
    }

    private int no;
    private int explain;
    private int type;
    private boolean power;

    public int getNo() {
        return no;
    }

    public int getExplain() {
        return explain;
    }

    public int getType() {
        return type;
    }

    public boolean isPower() {
        return power;
    }
}
