package com.calvivex.ugg.presenter;

import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.RealTimeData;

import java.util.Date;

/**
 * Every method reports through a GenericCallBack. Some callback parameters lack final, which
 * changes nothing for implementations.
 */
public interface IRequestPresenter {

    //车辆相关
    void getMenu(final GenericCallBack callBack);
    void getSearchHistory(final GenericCallBack callBack);
    void searchDevices(String deviceName,final GenericCallBack callBack);
    void getTools(final GenericCallBack callBack);
    /**
     * The range is a Date pair here and in getHistoryTrack, but a String pair in
     * getEquipmentHistory; page and limit split the results into pages.
     */
    void getHistoryTemperature(Date startData, Date endData, String uniqueId, String subDeviceId, int page, int limit, final GenericCallBack callBack);
    void getHistoryTrack(Date startData, Date endData, String uniqueId, String subDeviceId, int page, int limit, final GenericCallBack callBack);
    void getEquipmentCount(final GenericCallBack callBack);
    void getEquipments(String searchName, int page, int limit, int parentId, final GenericCallBack callBack);
    void getEquipmentHistory(String deviceId, String start, String end, int page, int limit, final GenericCallBack callBack);
    void getEquipmentsForGoogle(final GenericCallBack callBack);
    void getCurrentData(String deviceId, final GenericCallBack callBack);
    void getInfoData(RealTimeData info, final GenericCallBack callBack);
    void changeStatus(String deviceId, String aliasName, String belongToPerson, String driverLicenseCode, String carNum, String routeId,GenericCallBack callBack);
    void getMarkerList(final GenericCallBack callBack);

    /**
     * These update methods take no device id, unlike changeStatus, so their parameters do not
     * choose which device they change.
     */
    void updateAlias(String aliasName, final GenericCallBack callBack);
    void updateGoods(String goodsName, final GenericCallBack callBack);
    void updateLoad(int load, final GenericCallBack callBack);

    void updatePlate(String carNum, final GenericCallBack callBack);
    void updateDriver(String driverName, String driverLicenseCode, final GenericCallBack callBack);
    void updateRoute(String name, String id, final GenericCallBack callBack);
    void getLantern(final GenericCallBack callBack);

    //设置页相关
    void getNotifyContent(int page, int limit, int status, final GenericCallBack callBack);
    void updateNotifyStatus(String messageId, int isChecked, GenericCallBack callBack);
    void getDevicesType(final GenericCallBack callBack);
    void getSettings(int parentId, final GenericCallBack callBack);
    void turnSwitch(String type, int checkValue, GenericCallBack callBack);
    void bindDevice(String name, final GenericCallBack callBack);
}
