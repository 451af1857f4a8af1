/*
 * Declares the data requests a presenter offers to screens: menus and search, temperature and
 * track history, equipment lists and counts, live and info data for a device, trip field updates,
 * notifications, settings, switches and device binding. Each method takes a GenericCallBack for
 * its result.
 */
package com.calvivex.ugg.presenter;

import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.RealTimeData;

import java.util.Date;

public interface IRequestPresenter {

    //车辆相关
    void getMenu(final GenericCallBack callBack);
    void getSearchHistory(final GenericCallBack callBack);
    void searchDevices(String keyWord,final GenericCallBack callBack);
    void getTools(final GenericCallBack callBack);
    /**
     * The range is a Date pair here and in getHistoryTrack, but a String pair in
     * getEquipmentHistory; pageNum and listNum split the results into pages.
     */
    void getHistoryTemperature(Date startTime, Date endTime, String examId, String equipmentId, int pageNum, int listNum, final GenericCallBack callBack);
    /**
     * Here listNum comes before pageNum, the reverse of getHistoryTemperature, so positional calls
     * must swap them.
     */
    void getHistoryTrack(Date startTime, Date endTime, String examId, String equipmentId, int listNum, int pageNum, final GenericCallBack callBack);
    void getEquipmentCount(final GenericCallBack callBack);
    /**
     * pageNum and pageSize page the equipment list, as they do in getEquipmentHistory.
     */
    void getEquipments(String equipmentModel, int abnormal, int pageNum, int pageSize, final GenericCallBack callBack);
    void getEquipmentHistory(String start, String end, String equipmentNo, int pageNum, int pageSize, final GenericCallBack callBack);
    void getEquipmentsForGoogle(final GenericCallBack callBack);
    void getCurrentData(String equipmentId, final GenericCallBack callBack);
    /**
     * Takes a whole RealTimeData rather than an id, unlike getCurrentData, which needs only the
     * equipment id.
     */
    void getInfoData(RealTimeData rd, final GenericCallBack callBack);
    /**
     * Sets several trip fields in one call, where each update method below sets only one or two.
     */
    void changeStatus(String boxNo, String goods, String origin, String destination, String plateNumber, String switchA,GenericCallBack callBack);
    void getMarkerList(final GenericCallBack callBack);

    /**
     * These update methods take no device id: like changeStatus, they change the current device
     * of MainActivity, here its open trip.
     */
    void updateAlias(String alias, final GenericCallBack callBack);
    void updateGoods(String goods, final GenericCallBack callBack);
    void updateLoad(int cargoLoadingStatus, final GenericCallBack callBack);

    void updatePlate(String plateNumber, final GenericCallBack callBack);
    void updateDriver(String driver, String phone, final GenericCallBack callBack);
    void updateRoute(String origin, String destination, final GenericCallBack callBack);
    void getLantern(final GenericCallBack callBack);

    //设置页相关
    void getNotifyContent(int noticeType, int pageNum, int listNum, final GenericCallBack callBack);
    void updateNotifyStatus(String id, int status, GenericCallBack callBack);
    void getDevicesType(final GenericCallBack callBack);
    void getSettings(int type, final GenericCallBack callBack);
    /**
     * Names its equipment, unlike turnMainSwitch in ICommonPresenter, which takes only the status.
     */
    void turnSwitch(String equipmentId, int status, GenericCallBack callBack);
    void bindDevice(String sn, final GenericCallBack callBack);
}
