package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

/**
 * The map families of the settings. id is the stored map model (AbstractTitleBarActivity
 * INIT_GOOGLEMAP 1, INIT_BAIDUMAP 2) and name a string resource id.
 */
public enum EnumMap {
    GOOGLE(1, R.string.map_google),
    BAIDU(2, R.string.map_baidu);

    EnumMap(int id, int name) {
        this.id = id;
        this.name = name;
    }

    private int id;
    private int name;

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }
}
