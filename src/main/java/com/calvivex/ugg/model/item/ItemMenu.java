/*
 * A row entity for the com.chad.library adapter: it is an expandable item whose children are
 * ItemMenu objects, and a MultiItemEntity whose itemType picks the row layout. Besides level and
 * itemType it holds a number, a string resource id as text, two drawable ids, info and explain
 * strings, a selected flag and a type code, all plain mutable fields.
 */
package com.calvivex.ugg.model.item;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemMenu extends AbstractExpandableItem<ItemMenu> implements MultiItemEntity {

    /**
     * HEAD and CONTENT share the values 1 and 2 with INFO and FUNC, so those codes cannot be told
     * apart by value; REMARK is 3.
     */
    public static final int HEAD = 1;
    public static final int CONTENT = 2;
    public static final int FUNC = 2;
    public static final int INFO = 1;
    public static final int REMARK = 3;
    private int level;
    private int itemType;
    private int no;
    /**
     * Holds a resource id, not the text itself; InfoView passes string ids here.
     */
    private int text;
    private int resDrawable;
    private int resReplace;
    private String info;
    private String explain;
    private boolean isSelect = false;
    private int type;

    /**
     * Leaves every int at 0, the strings null and isSelect false; InfoView fills it through the
     * setters.
     */
    public ItemMenu() {

    }

    public ItemMenu(int itemType, int level, int text, int type) {
        this.itemType = itemType;
        this.level = level;
        this.text = text;
        this.type = type;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getResReplace() {
        return resReplace;
    }

    public void setResReplace(int resReplace) {
        this.resReplace = resReplace;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
