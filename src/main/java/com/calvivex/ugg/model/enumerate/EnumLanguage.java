/*
 * Language choices for the settings screen, each pairing an ordinal from 0 to 3 with the string
 * resource that names it; FOLLOW_SYSTEM takes 0.
 */
package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

public enum EnumLanguage {
    FOLLOW_SYSTEM(0, R.string.setting_language_auto),
    ENGLISH(1, R.string.setting_language_english),
    CHINESE_SIMPLIFIED(2, R.string.setting_simplified_chinese),
    CHINESE_TRADITIONAL(3, R.string.setting_traditional_chinese);

    //序号，语种
    EnumLanguage(int no, int explain) {
        this.no = no;
        this.explain = explain;
    }

    //序号
    private int no;
    //名称
    private int explain;

    public int getNo() {
        return no;
    }

    /**
     * Setters rewrite the shared constant, so the change is seen everywhere in the process.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public int getExplain() {
        return explain;
    }

    public void setExplain(int explain) {
        this.explain = explain;
    }
}
