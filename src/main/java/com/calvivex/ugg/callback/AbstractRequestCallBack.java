/*
 * Base request callback whose success and failure hooks do nothing unless a subclass overrides
 * them.
 */
package com.calvivex.ugg.callback;

public abstract class AbstractRequestCallBack {

    public void onSuccess(){

    }

    public void onFail(){

    }
}
