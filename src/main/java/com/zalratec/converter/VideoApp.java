/*
 * Keeps a static handle to the running Application and starts the OneSignal SDK with verbose
 * logcat logging and no on-screen log alerts.
 */
package com.zalratec.converter;

import android.app.Application;

import com.onesignal.OneSignal;

public class VideoApp extends Application {
    public static VideoApp instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("########-####-####-####-############");
    }
}
