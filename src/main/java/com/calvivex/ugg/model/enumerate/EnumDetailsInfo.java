/*
 * Lists the rows of an equipment details screen, each with an ordinal, a title string resource, an
 * icon resource and a group number. Group 1 holds the current container readings, group 2 the
 * location and history views, and group 3 the transport and cargo notes. The values are fixed at
 * declaration, but setters can overwrite them on the shared constants.
 */
package com.calvivex.ugg.model.enumerate;

import com.calvivex.ugg.R;

public enum EnumDetailsInfo {
    /**
     * Group 1 covers ordinals 1 to 8.
     */
    ContainerNo(1,R.string.container_no,R.mipmap.details_container,1),
    RouteStatus(2,R.string.route_status,R.mipmap.details_status_route,1),
    CATEGORY(3,R.string.category,R.mipmap.details_status,1),
    TemperatureSet(4,R.string.temperature_set,R.mipmap.details_set,1),
    TemperatureOut(5,R.string.temperature_out,R.mipmap.details_out,1),
    TemperatureIn(6,R.string.temperature_in,R.mipmap.details_in,1),
    NOTIFY(7,R.string.alarm_switch,R.mipmap.details_notify,1),
    Electricity(8,R.string.electricity,R.mipmap.details_elec,1),

    /**
     * Group 2 covers ordinals 9 to 11.
     */
    LocationNow(9,R.string.location_current_time,R.mipmap.details_location,2),
    TemperatureHistory(10,R.string.temperature_of_history,R.mipmap.details_temp,2),
    RouteHistory(11,R.string.route_of_history,R.mipmap.details_track,2),

    /**
     * Group 3 covers ordinals 12 to 17.
     */
    RemarkKeyInfo(12,R.string.remark_of_keyInfo,R.mipmap.details_remark,3),
    RouteInfo(13,R.string.routeInfo,R.mipmap.details_route,3),
    GoodsInfo(14,R.string.goodsInfo,R.mipmap.details_goods,3),
    DriverInfo(15,R.string.driverInfo,R.mipmap.details_driver,3),
    PlateNumber(16,R.string.plate_number,R.mipmap.details_plate,3),
    /**
     * LoadStatus reuses the details_plate icon that PlateNumber also uses.
     */
    LoadStatus(17,R.string.load_status,R.mipmap.details_plate,3);


    /**
     * Arguments are ordinal, title string, icon, then group number.
     */
    EnumDetailsInfo(int no, int title, int resDrawable,int type ) {
        this.no = no;
        this.title = title;
        this.resDrawable = resDrawable;
        this.type = type;
    }

    //序号
    private int no;
    //名称
    private int title;
    //图片
    private int resDrawable;
    //分类
    private int type;


    public int getNo() {
        return no;
    }

    /**
     * Enum constants are process-wide singletons, so any setter here changes the value for every
     * user of that constant.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
