package com.calvivex.ugg.model;

/**
 * Reply of the SMS, code, register, reset-password and scan-to-bind requests. result is the
 * outcome code of each request; time is the resend wait in seconds.
 */
public class VerifyParams {

    private int result;
    private int time;
    // device id (scan to bind)
    private String id;
    // device serial (scan to bind)
    private String sn;
    // company number (register, reset password)
    private String orderNo;
    private String username;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
