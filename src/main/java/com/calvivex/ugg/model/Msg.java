package com.calvivex.ugg.model;

/**
 * Envelope of every server reply, {"res": 1, "resMsg": "...", "obj": ...}, parsed by Parser.
 * obj holds the payload of type T.
 */
public class Msg<T> {

    // 1 success, 0 empty or failed, -1 token invalid
    private int res;
    // only logged
    private String resMsg;
    private T obj;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
