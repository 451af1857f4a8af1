package com.calvivex.ugg.model;

/**
 * A notice text template from findMessageModel, kept in KJDB by StoreHelper. type picks the
 * language (1 Chinese, 2 any other), model the notice type; msg holds the placeholders <I%> box
 * number, <S%> supply air and <H%> return air.
 */
public class MsgTemplate {

    private int type;
    private int model;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
