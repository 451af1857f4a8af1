/*
 * Presenter that turns view actions into HTTP POST requests for login, password, registration, SMS
 * verification and notification settings, and also derives a bounding box and midpoint from a list
 * of map points. Each network method fills HttpParams, calls post, which shows a loading indicator
 * and sends the request through RxVolley, then passes the response body to a Parser method whose
 * callback branches on msg.getRes(). Outcomes reach the view as string-resource messages via
 * MessageHelper.postMsg, or as a boolean via MessageHelper.postGenericMsg with the caller's
 * GenericCallBack, sometimes after setType attaches the parsed object. Token-bearing calls read
 * the user that doLogin stored through StoreHelper. The map helpers share the min/max and distance
 * fields and rely on the call order fixed in doCompute.
 */
package com.calvivex.ugg.presenter.impl;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.callback.IThreadCallBack;
import com.calvivex.ugg.model.Msg;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.presenter.ICommonPresenter;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.Parser;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.utils.SystemTool;
import com.calvivex.ugg.view.IBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.SupportActivity;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class CommonPresenterImpl implements ICommonPresenter {
    /**
     * View this presenter serves; its base activity is also used as the context for stored-user
     * lookups and message posting.
     */
    private IBaseView iBaseView;
    /**
     * The view's base activity cast once in the constructor, so the constructor throws
     * ClassCastException if that activity is not a SupportActivity.
     */
    private SupportActivity support;
    /**
     * Scratch lists reused by every getMax call, which clears them first so points from an earlier
     * doCompute do not leak into the next bounds.
     */
    private List<Double> latitudeList = new ArrayList<>();
    private List<Double> longitudeList = new ArrayList<>();
    /**
     * Bounding-box edges written by getMax and read by calculateDistance, getLevel and setCenter;
     * they hold meaningful values only after getMax has run.
     */
    private double minLatitude;
    private double maxLatitude;
    private double minLongitude;
    private double maxLongitude;
    /**
     * Points of the current doCompute call, kept in a field so the private steps can read it
     * without parameters.
     */
    private List<LatLng> latLngList;
    /**
     * Result of GeoHasher.getDistance across the bounding-box diagonal, set by calculateDistance
     * and read by getLevel.
     */
    private double distance;

    public CommonPresenterImpl(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
        support = (SupportActivity) this.iBaseView.getBaseActivity();
    }

    /**
     * Every request in this class goes through here: a loading message is posted first, then the
     * POST is sent with a 10000 ms timeout and the given callback.
     */
    private void post(String url, HttpParams params, HttpCallback callback) {
        MessageHelper.postLoadingMsg(support, true);
        new RxVolley.Builder().timeout(10000).url(url).params(params).httpMethod(RxVolley.Method.POST).callback(callback).doTask();
    }


    /**
     * Runs the map steps in a fixed order: getMax must come first because the other three only
     * read the min/max fields it writes, and getLevel reads distance, so calculateDistance must
     * precede it. The list must hold at least one point.
     */
    public void doCompute(List<LatLng> latLngList) {
        this.latLngList = latLngList;
        getMax();
        calculateDistance();
        getLevel();
        setCenter();
    }

    /**
     * 获取列表经度和纬度的最大值和最小值
     */
    private void getMax() {
        // Clearing is required because the lists are fields; without it the extremes would include
        // points from every earlier call.
        latitudeList.clear();
        longitudeList.clear();
        for (int i = 0; i < latLngList.size(); i++) {

            double latitude = latLngList.get(i).latitude;
            double longitude = latLngList.get(i).longitude;
            latitudeList.add(latitude);
            longitudeList.add(longitude);
        }
        // Collections.max and min throw NoSuchElementException on an empty list, so an empty
        // latLngList fails here. For points (30.0, 120.0) and (31.0, 121.5) this gives latitude
        // 30.0 to 31.0 and longitude 120.0 to 121.5.
        maxLatitude = Collections.max(latitudeList);
        minLatitude = Collections.min(latitudeList);
        maxLongitude = Collections.max(longitudeList);
        minLongitude = Collections.min(longitudeList);
    }

    /**
     * 计算最远的两个点之间的距离
     */
    private void calculateDistance() {
        // Measures between opposite corners of the bounding box, (maxLatitude, maxLongitude) and
        // (minLatitude, minLongitude), rather than between two actual input points; with one point
        // both corners coincide.
        distance = GeoHasher.getDistance(maxLatitude, maxLongitude, minLatitude, minLongitude);
    }

    /**
     * 计算能够显示的最大比例的地图级别
     */
    private void getLevel() {
        int[] level = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
                20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        KJLoger.debug("info", "maxLatitude==" + maxLatitude + ";minLatitude==" + minLatitude + ";maxLongitude==" + maxLongitude + ";minLongitude==" + minLongitude);
        KJLoger.debug("info", "distance==" + distance);
        // Walks the ascending table and stops at the first entry larger than distance * 1000; for
        // example distance 0.3 gives 300, so the loop stops at 500, index 5. If distance * 1000 is
        // at least the last entry, the loop runs to the end without breaking.
        for (int i = 0; i < level.length; i++) {
            if (level[i] - distance * 1000 > 0) {
                break;
            }
        }
    }

    /**
     * 获取地图的中心点
     */
    private void setCenter() {
        // Midpoint of the bounding box, not the average of the points; latitudes 30.0 and 31.0
        // give 30.5, whatever the points between them.
        double centerLatitude = (maxLatitude + minLatitude) / 2;
        double centerLongitude = (maxLongitude + minLongitude) / 2;
        LatLng center = new LatLng(centerLatitude, centerLongitude);
        KJLoger.debug("info", "center==" + center);
        MapStatusUpdateFactory.newLatLng(center);
    }

    /**
     * Account is checked before password, so when both are empty only the account message is
     * shown.
     */
    public boolean inputCheck(String account, String password) {
        if (StringUtils.isEmpty(account)) {
            MessageHelper.postMsg(support, R.string.account_not_empty);
            return false;
        }
        if (StringUtils.isEmpty(password)) {
            MessageHelper.postMsg(support, R.string.password_not_empty);
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order and each failure posts exactly one message and returns false.
     * The pattern accepts 6 to 20 ASCII letters and digits and, through the two lookaheads,
     * rejects strings made only of digits or only of letters; "abc123" passes, "123456" and
     * "abcdef" fail.
     */
    public boolean changeCheck(String oldPassword, String newPassword, String confirm) {
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
        Matcher matcher = pattern.matcher(confirm);
        if (StringUtils.isEmpty(oldPassword)) {
            KJLoger.debug("旧密码为空");
            MessageHelper.postMsg(support, R.string.password_old_empty);
            return false;
        }
        if (StringUtils.isEmpty(newPassword)) {
            KJLoger.debug("新密码为空");
            MessageHelper.postMsg(support, R.string.password_new_empty);
            return false;
        }
        if (StringUtils.isEmpty(confirm)) {
            KJLoger.debug("重输密码为空");
            MessageHelper.postMsg(support, R.string.password_again_empty);
            return false;
        }
        // Comparing newPassword with confirm here means only confirm needs to be matched against
        // the pattern below, since the two are equal at that point.
        if (!newPassword.equals(confirm)) {
            KJLoger.debug("新密码不相等");
            MessageHelper.postMsg(support, R.string.password_not_equality);
            return false;
        }
        if (oldPassword.equals(newPassword)) {
            KJLoger.debug("新旧密码相等");
            MessageHelper.postMsg(support, R.string.password_equality);
            return false;
        }
        // Because the pattern is anchored with ^ and $, find() succeeds only when the whole string
        // matches.
        if (!matcher.find()) {
            KJLoger.debug("新密码不符合规范");
            MessageHelper.postMsg(support, R.string.password_rule);
            return false;
        }


        return true;
    }

    /**
     * Same rule as the three-argument check but for a single value, and it posts no message:
     * callers only get the boolean.
     */
    public boolean changeCheck(String psw) {
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
        Matcher matcher = pattern.matcher(psw);
        if (StringUtils.isEmpty(psw)) {
            KJLoger.debug("新密码不符合规范");
            return false;
        } else {
            if (!matcher.find()) {
                KJLoger.debug("新密码不符合规范");
                return  false;
            } else {
                return true;
            }
        }
    }



    @Override
    public void getTemplate(GenericCallBack callBack) {
        // Sent with no parameters; a successful parse with res 1 stores the template through
        // StoreHelper when the object is present and reports true, while any other res, a thrown
        // exception or a network failure reports false.
        post("http://api.example/app-api2.0/equipment/findMessageModel", null, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("获取告警模板的请求：" + t);
                    Parser.getTemplateMsg(t, msg -> {
                        try {
                            if (1 == msg.getRes()) {
                                if (null != msg.getObj()) {
                                    // The success callback is still sent when getObj() is null, so
                                    // callers may see true without a template having been saved.
                                    StoreHelper.saveTemplate(support, msg.getObj());
                                }
                                MessageHelper.postGenericMsg(support, true, callBack);
                            } else {
                                MessageHelper.postGenericMsg(support, false, callBack);
                            }
                        } catch (Exception e) {
                            KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                            // On a processing exception the user gets the data-failure message as
                            // well as the false result, unlike the other notification calls, which
                            // only report false.
                            MessageHelper.getDataFail(support);
                            MessageHelper.postGenericMsg(support, false, callBack);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug(strMsg + "register出错");
                MessageHelper.netWorkError(support);
                MessageHelper.postGenericMsg(support, false, callBack);
            }
        });
    }

    @Override
    public void transferRegistrationID(final String registrationID, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        // The token comes from the stored user and is trimmed through EmptyUtils before sending.
        params.put("token", EmptyUtils.trim(StoreHelper.getUser(support).getToken()));
        params.put("registrationId", registrationID);
        post("http://api.example/app-api2.0/api/updateRegistrationId", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("发送推送码的请求：" + t);
                    Parser.getStringMsg(t, new IThreadCallBack.StringCallBack() {
                        @Override
                        public void onFinish(Msg<String> msg) {
                            try {
                                // Only res 1 counts as success; every other res value, including
                                // ones the server may add, is reported as false.
                                if (1 == msg.getRes()) {
                                    MessageHelper.postGenericMsg(support, true, callBack);
                                } else {
                                    MessageHelper.postGenericMsg(support, false, callBack);
                                }
                            } catch (Exception e) {
                                KJLoger.debug("updateRegistrationId出错：" + e.getMessage());
                                MessageHelper.postGenericMsg(support, false, callBack);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                KJLoger.debug("updateRegistrationId出错:" + strMsg);
                MessageHelper.postGenericMsg(support, false, callBack);
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void getMainSwitchStatus(final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("token", EmptyUtils.trim(StoreHelper.getUser(support).getToken()));
        post("http://api.example/app-api2.0/equipment/findUserMessage", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("获取用户通知总开关状态：" + t);
                    Parser.getUserMsg(t, new IThreadCallBack.UserCallBack() {
                        @Override
                        public void onFinish(Msg<User> msg) {
                            try {
                                if (1 == msg.getRes()) {
                                    // The parsed User is attached to the callback before success
                                    // is signalled, so the receiver can read the switch state from
                                    // it.
                                    callBack.setType(msg.getObj());
                                    MessageHelper.postGenericMsg(support, true, callBack);
                                } else {
                                    MessageHelper.postGenericMsg(support, false, callBack);
                                }
                            } catch (Exception e) {
                                KJLoger.debug("findUserMessage出错：" + e.getMessage());
                                MessageHelper.postGenericMsg(support, false, callBack);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                KJLoger.debug("findUserMessage出错:" + strMsg);
                MessageHelper.postGenericMsg(support, false, callBack);
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void turnMainSwitch(final int status, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("token", EmptyUtils.trim(StoreHelper.getUser(support).getToken()));
        // status is passed through as given; this method does not restrict its values.
        params.put("status", status);
        post("http://api.example/app-api2.0/equipment/UpdateUserMessage", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("修改用户通知总开关状态：" + t);
                    Parser.getStringMsg(t, new IThreadCallBack.StringCallBack() {
                        @Override
                        public void onFinish(Msg<String> msg) {
                            try {
                                if (1 == msg.getRes()) {
                                    MessageHelper.postGenericMsg(support, true, callBack);
                                } else {
                                    MessageHelper.postGenericMsg(support, false, callBack);
                                }
                            } catch (Exception e) {
                                KJLoger.debug("UpdateUserMessage出错：" + e.getMessage());
                                MessageHelper.postGenericMsg(support, false, callBack);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                KJLoger.debug("UpdateUserMessage出错:" + strMsg);
                MessageHelper.postGenericMsg(support, false, callBack);
                MessageHelper.netWorkError(support);
            }
        });
    }




    /*********************************************************
     * 网络访问
     ************************************************************/
    @Override
    public void doLogin(String account, String password) {
        // Validation failures return before any request or loading message is sent.
        if (!inputCheck(account, password)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("username", account);
        // The server receives the MD5 digest of the password rather than the typed text; the same
        // hashing is used for every password sent by this class.
        params.put("password", CipherUtils.md5(password));
        post("http://api.example/app-api2.0/api/loginV3", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("登录网络请求：" + t);
                    Parser.getUserMsg(t, new IThreadCallBack.UserCallBack() {
                        @Override
                        public void onFinish(Msg<User> msg) {
                            try {
                                if (msg.getRes() == 1) {
                                    // The user returned by the server is stored, which supplies
                                    // the token that later requests read from StoreHelper.
                                    StoreHelper.saveUser(iBaseView.getBaseActivity(), msg.getObj());
                                    MessageHelper.postMsg(support, R.string.login_success);
                                    // Login success is signalled with a message and a login-state
                                    // broadcast, not through a GenericCallBack.
                                    MessageHelper.postLoginMsg(true);
                                } else {
                                    MessageHelper.postMsg(support, R.string.login_fail);
                                }
                            } catch (Exception e) {
                                KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                                MessageHelper.postMsg(support, R.string.login_fail);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("loginAty出错:" + strMsg);
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void doLogout() {
        // The logout message and logged-out state are posted before the request is built, so they
        // appear regardless of how the server responds.
        MessageHelper.postMsg(support, R.string.logout_success);
        MessageHelper.postLoginMsg(false);
        HttpParams params = new HttpParams();
        // The token is read from the stored user at this point; this method does not clear that
        // stored user.
        params.put("token", EmptyUtils.trim(StoreHelper.getUser(iBaseView.getBaseActivity()).getToken()));
        post("http://api.example/app-api2.0/api/logout", params, null);
    }

    @Override
    public void changePsw(String oldPSW, String newPSW, String againPSW) {
        // Any local rule failure has already shown its message, so nothing is sent.
        if (!changeCheck(oldPSW, newPSW, againPSW)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", EmptyUtils.trim(StoreHelper.getUser(iBaseView.getBaseActivity()).getToken()));
        params.put("password", CipherUtils.md5(oldPSW));
        params.put("newpassword", CipherUtils.md5(newPSW));
        post("http://api.example/app-api2.0/api/updatePassword", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("修改密码的网络请求：" + t);
                    Parser.getStringMsg(t, new IThreadCallBack.StringCallBack() {
                        @Override
                        public void onFinish(Msg<String> msg) {
                            try {
                                // Success requires both res 1 and the object string "1"; only then
                                // is the logged-out state posted, and every other outcome shows
                                // the password-failed message.
                                if (1 == msg.getRes()) {
                                    if ("1".equals(msg.getObj())) {
                                        MessageHelper.postLoginMsg(false);
                                    } else {
                                        MessageHelper.postMsg(support, R.string.password_failed);
                                    }
                                } else {
                                    MessageHelper.postMsg(support, R.string.password_failed);
                                }
                            } catch (Exception e) {
                                KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                                MessageHelper.postMsg(support, R.string.password_failed);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug("mainAty出错:" + strMsg);
                MessageHelper.netWorkError(support);
            }
        });
    }


    @Override
    public void register(final String addressNo, final String phone, String password, String companyName,
                         String nickname, String username, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        // The parameter key addresNo is spelled as the server expects; the same key is used by
        // sendSms, verifyCode and reSetPassword.
        params.put("addresNo", addressNo);//公司(企业)代码
        params.put("phone", phone);//手机号
        params.put("password", CipherUtils.md5(password));
        params.put("companyname", companyName);//公司名称
        params.put("name", nickname);//昵称
        params.put("username", username);//平台用户名

        post("http://register.example:8886/app-webservice/user/registeuser", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("注册的请求：" + t);
                    Parser.getVerifyMsg(t, new IThreadCallBack.VerifyParamsCallBack() {
                        @Override
                        public void onFinish(Msg<VerifyParams> msg) {
                            try {
                                // res 1 attaches the returned VerifyParams and reports true, res 0
                                // reports false, and res -1 shows a message without calling the
                                // callback; any other res value leads to neither a message nor a
                                // callback.
                                switch (msg.getRes()) {
                                    case 1:
                                        callBack.setType(msg.getObj());
                                        MessageHelper.postGenericMsg(support, true, callBack);
                                        break;
                                    case 0:
                                        MessageHelper.postGenericMsg(support, false, callBack);
                                        break;
                                    case -1:
                                        MessageHelper.postMsg(support, R.string.verify_register_fail);
                                        break;
                                }
                            } catch (Exception e) {
                                KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                                MessageHelper.postMsg(support, R.string.verify_register_fail);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug(strMsg + "register出错");
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void sendSms(final int model, final String addressNo, final String phone, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("addresNo", addressNo);
        params.put("phone", phone);
        // The device's current IP address and the model argument, sent as num, accompany the phone
        // number.
        params.put("ip", SystemTool.getCurrentIp(iBaseView.getBaseActivity()));
        params.put("num", model);
        post("http://api.example/app-api2.0/api/forphone", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("申请验证码的请求：" + t);
                    Parser.getVerifyMsg(t, new IThreadCallBack.VerifyParamsCallBack() {
                        @Override
                        public void onFinish(Msg<VerifyParams> msg) {
                            try {
                                switch (msg.getRes()) {
                                    case 1:
                                        // Within res 1 the object's result code picks the outcome:
                                        // 0 attaches the VerifyParams and reports success, and 1
                                        // through 4 each show their own message. Codes outside 0
                                        // to 4 do nothing.
                                        if (msg.getObj().getResult() == 0) {
                                            callBack.setType(msg.getObj());
                                            MessageHelper.postGenericMsg(support, true, callBack);
                                        } else if (1 == msg.getObj().getResult()) {
                                            MessageHelper.postMsg(support, R.string.verify_once);
                                        } else if (2 == msg.getObj().getResult()) {
                                            MessageHelper.postMsg(support, R.string.verify_banned);
                                        } else if (3 == msg.getObj().getResult()) {
                                            MessageHelper.postMsg(support, R.string.verify_has_registered);
                                        } else if (4 == msg.getObj().getResult()) {
                                            MessageHelper.postMsg(support, R.string.verify_not_registered);
                                        }
                                        break;
                                    case 0:
                                        // As in register, res 0 reports false through the callback
                                        // while res -1 only shows a message.
                                        MessageHelper.postGenericMsg(support, false, callBack);
                                        break;
                                    case -1:
                                        MessageHelper.postMsg(support, R.string.verify_send_fail);
                                        break;
                                }
                            } catch (Exception e) {
                                KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                                MessageHelper.postMsg(support, R.string.verify_send_fail);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug(strMsg + "SendSms出错");
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void verifyCode(String addressNo, String phone, String code, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("addresNo", addressNo);
        params.put("phone", phone);
        params.put("code", code);
        post("http://api.example/app-api2.0/api/codeyz", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("验证验证码的请求：" + t);
                    Parser.getVerifyMsg(t, new IThreadCallBack.VerifyParamsCallBack() {
                        @Override
                        public void onFinish(Msg<VerifyParams> msg) {
                            try {
                                switch (msg.getRes()) {
                                    case 1:
                                        // Here a result code of 1 means success, the reverse of
                                        // sendSms, where 0 is the success code; any other code
                                        // reports false.
                                        if (1 == msg.getObj().getResult()) {
                                            MessageHelper.postGenericMsg(support, true, callBack);
                                        } else {
                                            MessageHelper.postGenericMsg(support, false, callBack);
                                        }
                                        break;
                                    case 0:
                                        MessageHelper.postGenericMsg(support, false, callBack);
                                        break;
                                    case -1:
                                        MessageHelper.postMsg(support, R.string.verify_fail);
                                        break;
                                }
                            } catch (Exception e) {
                                KJLoger.debug("错误log：" + e.getMessage() + "====>>");
                                MessageHelper.postMsg(support, R.string.verify_fail);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug(strMsg + "verifyCode出错");
                MessageHelper.netWorkError(support);
            }
        });
    }

    @Override
    public void reSetPassword(String addressNo, String phone, String password, final GenericCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("addresNo", addressNo);
        params.put("phone", phone);
        // As in login and registration, only the MD5 digest of the new password is sent.
        params.put("password", CipherUtils.md5(password));

        post("http://api.example/app-api2.0/api/forupdate", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                if (t != null) {
                    KJLoger.debug("重设密码的请求" + t);
                    Parser.getVerifyMsg(t, new IThreadCallBack.VerifyParamsCallBack() {
                        @Override
                        public void onFinish(Msg<VerifyParams> msg) {
                            try {
                                // Same res handling as register: 1 attaches the returned
                                // VerifyParams and reports true, 0 reports false, -1 shows the
                                // reset-failed message only.
                                switch (msg.getRes()) {
                                    case 1:
                                        callBack.setType(msg.getObj());
                                        MessageHelper.postGenericMsg(support, true, callBack);
                                        break;
                                    case 0:
                                        MessageHelper.postGenericMsg(support, false, callBack);
                                        break;
                                    case -1:
                                        MessageHelper.postMsg(support, R.string.verify_setpsw_fail);
                                        break;
                                }
                            } catch (Exception e) {
                                // Unlike the other handlers, the exception here is not logged;
                                // only the reset-failed message is shown.
                                MessageHelper.postMsg(support, R.string.verify_setpsw_fail);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                KJLoger.debug(strMsg + "reSetPassword出错");
                MessageHelper.netWorkError(support);
            }
        });
    }


}
