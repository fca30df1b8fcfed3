/*
 * Plain stand-in for the map SDK's entry point. The served SDK cannot start here: its getInstance
 * needs the SDK's native library, built for Android devices only. This one only keeps the access
 * token the app hands it.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private final String accessToken;

    private Mapbox(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(accessToken);
        }
        return instance;
    }
}
