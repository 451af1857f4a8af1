package com.calvivex.ugg.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Result holder and callback of the presenters. A request puts its rows in the list or its single
 * object in type, then the base activity calls onSuccess or onFail on the main thread. Both hooks
 * are empty, so a subclass overrides only the outcome it needs; raw subclasses receive a plain
 * ArrayList and typed ones the declared list type.
 */
public class GenericCallBack<T extends ArrayList> {

    private T list;
    private Object type;

    @SuppressWarnings("unchecked")
    public void setList(List list) {
        this.list = (T) list;
    }

    public T getList() {
        return list;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public void onSuccess(T list) {

    }

    public void onFail(T list) {

    }
}
