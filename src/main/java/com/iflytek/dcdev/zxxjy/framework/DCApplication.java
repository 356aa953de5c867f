/*
 * Runs once when the app process starts, before any screen, and sets up the xUtils HTTP layer and
 * a default image loader.
 */
package com.iflytek.dcdev.zxxjy.framework;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * 应用入口：初始化网络请求与图片加载。
 */
public class DCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // The image loader must be initialised before any image is displayed; createDefault keeps
        // the library's stock cache and thread settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
