/*
 * Options for map marker labels, each with an ordinal, a title string resource, a default selected
 * flag and a group. The group matches the CONTAINER, TRANSPORT and EQUIPMENT codes 1, 2 and 3.
 * Selection is stored on the shared constants, so toggling it applies across the app.
 */
package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

public enum EnumMarker {
    /**
     * Only Container and Remark start selected; all the others start unselected.
     */
    Container(1, R.string.container_no, true,1),
    Goods(2, R.string.goodsInfo, false,1),
    Remark(3, R.string.remark_of_keyInfo, true,1),
    /**
     * Apply takes its title from historyTemperature_out, not from a supply-named string.
     */
    Apply(4, R.string.historyTemperature_out, false,1),
    Return(5, R.string.temperature_in, false,1),
    /**
     * Entries with group 2 match TRANSPORT.
     */
    Route(6, R.string.routeInfo, false,2),
    Speed(7, R.string.realTime_speedInfo, false,2),
    Driver(8, R.string.driverInfo, false,2),
    LoadStatus(9, R.string.load_status, false,2),
    Plate(10, R.string.plate_number, false,2),
    /**
     * Electricity is the only entry in group 3, which matches EQUIPMENT.
     */
    Electricity(11, R.string.electricity, false,3);


    EnumMarker(int no, int title, boolean select,int type ) {
        this.no = no;
        this.title = title;
        this.select = select;
        this.type = type;
    }

    /**
     * 地图标注枚举
     */
    //标识
    public static final int CONTAINER = 1;
    public static final int TRANSPORT = 2;
    public static final int EQUIPMENT = 3;

    //序号
    private int no;
    //标题
    private int title;
  //选中
    private boolean select;
    //分类 1箱规 2运规，3设备
    private int type;


    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Because select lives on the enum constant, a change persists for the life of the process and
     * is seen by every reader.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
