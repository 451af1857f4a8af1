package com.calvivex.ugg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that AppStartActivity starts on every launch. It binds to nothing.
 */
public class CommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
