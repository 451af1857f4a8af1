/*
 * Lists the tool entries, each with an ordinal from 1 to 7, a label string resource, an icon
 * resource and a separate hint image resource. The values are fixed at declaration, but setters
 * can overwrite them on the shared constants.
 */
package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

public enum EnumTools {
    /**
     * Each entry carries two images: tools_* as its icon and hint_* as its hint picture.
     */
    Terminal(1,R.string.tools_terminal,R.mipmap.tools_terminal,R.mipmap.hint_terminal),
    Container(2,R.string.tools_container,R.mipmap.tools_container,R.mipmap.hint_container),
    Remark(3,R.string.tools_remark,R.mipmap.tools_remark,R.mipmap.hint_remark),
    Goods(4,R.string.tools_goods,R.mipmap.tools_goods,R.mipmap.hint_goods),
    Route(5,R.string.tools_route,R.mipmap.tools_route,R.mipmap.hint_route),
    Driver(6,R.string.tools_driver,R.mipmap.tools_driver,R.mipmap.hint_driver),
    Plate(7,R.string.tools_plate,R.mipmap.tools_plate,R.mipmap.hint_plate);

    /**
     * Arguments are ordinal, label string, icon, then hint image.
     */
    EnumTools(int no, int text, int resDrawable, int resReplace){
        this.no = no;
        this.text = text;
        this.resDrawable = resDrawable;
        this.resReplace = resReplace;
    }
    //序号
    private int no;
    //名称
    private int text;
    //图片
    private int resDrawable;
    //提示图片
    private int resReplace;

    /**
     * Ordinals run 1 to 7 in declaration order.
     */
    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }

    /**
     * resReplace holds the hint_* image, not the tools_* icon.
     */
    public int getResReplace() {
        return resReplace;
    }

    /**
     * Like the other setters, this rewrites the shared constant for every caller in the process.
     */
    public void setResReplace(int resReplace) {
        this.resReplace = resReplace;
    }
}
