/*
 * Declares account-level presenter operations: SMS codes and their verification, registration,
 * login and logout, password reset and change, the main switch, a template and a registration ID.
 * Most of them take a GenericCallBack for the result.
 */
package com.calvivex.ugg.presenter;

import com.calvivex.ugg.callback.GenericCallBack;

public interface ICommonPresenter {
    void sendSms(int model,String addressNo, String phone,final GenericCallBack callBack);
    void register(String addressNo,String phone,String password,String companyName,String nickname,String username,final GenericCallBack callBack);

    /**
     * Unlike the other methods, doLogin, doLogout and changePsw take no callback parameter.
     */
    void doLogin(String account, String password);
    void doLogout();
    void reSetPassword(String addressNo, String phone, String password,final GenericCallBack callBack);
    void changePsw(String oldPSW, String newPSW, String againPSW);
    void verifyCode(String addressNo, String phone, String code,final GenericCallBack callBack);
    void getMainSwitchStatus(final GenericCallBack callBack);
    void turnMainSwitch(int status,final GenericCallBack callBack);
    void getTemplate(final GenericCallBack callBack);
    void transferRegistrationID(String registrationID,final GenericCallBack callBack);
}
