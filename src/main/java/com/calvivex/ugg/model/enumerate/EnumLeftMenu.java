/*
 * Entries of the side menu, each pairing an ordinal from 1 to 4 with a title string resource and
 * an icon resource; the declaration order matches the ordinals.
 */
package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

public enum EnumLeftMenu {
    DeviceHistory(1, R.string.left_history, R.mipmap.menu_history),
    DeviceList(2, R.string.left_device, R.mipmap.menu_device),
    ScanCode(3, R.string.left_code, R.mipmap.menu_scanner),
    Settings(4, R.string.left_settings, R.mipmap.menu_settings);

    /**
     * Arguments are ordinal, title string, then icon.
     */
    EnumLeftMenu(int no, int title, int resDrawable) {
        this.no = no;
        this.title = title;
        this.resDrawable = resDrawable;
    }

    //序号
    private int no;
    //标题
    private int title;
    //图片
    private int resDrawable;

    public int getNo() {
        return no;
    }

    /**
     * Setting a field here mutates the single shared constant, so every screen that reads this
     * menu entry sees the change.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }
}
