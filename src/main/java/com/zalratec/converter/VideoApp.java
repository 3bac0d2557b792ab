package com.zalratec.converter;

import android.app.Application;

import d.j.j3;

public class VideoApp extends Application {
    public static VideoApp instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        j3.Q(j3.r.VERBOSE, j3.r.NONE);
        j3.z(this);
        j3.O("########-####-####-####-############");
    }
}
