package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptorFactory. fromResource reads the app's
 * resources through the context that the first MapView hands it; fromBitmap keeps its own copy,
 * so the caller may recycle the bitmap it passed.
 */
public final class BitmapDescriptorFactory {
    private static Context context;

    /** Called by the stand-in MapView, as the SDK's own initialisation would be. */
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
