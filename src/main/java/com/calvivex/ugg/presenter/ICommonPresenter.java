package com.calvivex.ugg.presenter;

import com.calvivex.ugg.callback.GenericCallBack;

/**
 * Every method except doLogin, doLogout and changePsw reports its outcome through the
 * GenericCallBack argument; those three take no callback.
 */
public interface ICommonPresenter {
    void sendSms(int method,String phone, String accessToken,final GenericCallBack callBack);
    /**
     * A final modifier on an interface parameter does not bind implementations.
     */
    void register(String phone,String captcha,String password,String company,String customer,String driver,final GenericCallBack callBack);

    void doLogin(String account, String password);
    void doLogout();
    void reSetPassword(String phone, String captcha, String password,final GenericCallBack callBack);
    void changePsw(String oldPsw, String password, String confirmationPw);
    void verifyCode(String phone, String captcha, String key,final GenericCallBack callBack);
    void getMainSwitchStatus(final GenericCallBack callBack);
    void turnMainSwitch(int isOpen,final GenericCallBack callBack);
    void getTemplate(final GenericCallBack callBack);
    void transferRegistrationID(String jPushId,final GenericCallBack callBack);
}
