/*
 * Sets up the process-wide Universal Image Loader singleton in onCreate, before any screen asks it
 * for images. The class also holds two static strings for the current page's id and name, shared
 * by the whole app and reset when the process starts. The crash handler can be set up through
 * initCrashHandler or setCrashHandler and read back through getCrashHandler.
 */
package com.syvibex.woao;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syvibex.woao.common.CrashHandler;

/**
 * Function:程序入口
 */
public class WoaoApplication extends Application {

    public static String strPageId = "";//当前挖坞页面ID
    public static String strPageName = "";//当前挖坞页面名称

    private CrashHandler crashHandler; //程序报错时的处理工具

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }

    private void initCrashHandler() {
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext()); //注册该类处理程序
    }

    //载入全局的图片文件管理类
    private void initImageLoader(Context context) {

        // Decode threads run at priority NORM_PRIORITY - 2. Memory keeps one decoded size per
        // image. Disk cache files are named by MD5, the newest queued request runs first (LIFO),
        // and the LRU memory cache is capped at 4 * 1024 * 1024 = 4,194,304.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024)).memoryCacheSize(4 * 1024 * 1024).build();

        // ImageLoader must be initialised before its first display call, which is why this runs in
        // Application.onCreate, ahead of any activity.
        ImageLoader.getInstance().init(config);
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }
}
