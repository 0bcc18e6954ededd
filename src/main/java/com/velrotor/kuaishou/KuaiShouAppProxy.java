/*
 * Passes the Application to the shared KuaiShouManager's init whenever uni-app runs this
 * registered hook's onCreate.
 */
package com.velrotor.kuaishou;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * uni-app 启动钩子，在 dcloud_uniplugins.json 中注册
 */
public class KuaiShouAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        KuaiShouManager.getInstance().init(application);
    }
}
