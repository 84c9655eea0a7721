/*
 * Application entry point that prepares process-wide services once per launch. It registers share
 * platform keys at construction and installs MultiDex when the base context is attached. In
 * onCreate it opens the per-user chat database, the shared greenDAO session, the helper singleton,
 * the Baidu map SDK with a location service, and the Umeng share API. Other code reaches these
 * through the static fields and getInstance.
 */
package com.elterel.healthyhelpers.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.elterel.base.FinApplication;
import com.elterel.healthyhelpers.db.ChatDatabaseHelper;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.location.LocationService;
import com.brirodex.listener.db.DaoMaster;
import com.brirodex.listener.db.DaoSession;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class XXApp extends FinApplication {

    public static DaoSession mDaoSession;
    public LocationService locationService;

    public static XXApp mApplication;

    public XXApp() {
        // Share platform keys are registered at construction, before onCreate and before any share
        // call.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Returns the instance stored by onCreate; it is null until onCreate has run.
     */
    public static synchronized XXApp getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        if (AppSession.getUserid() != null) {
            // One chat database file per user: user id 42 gives chat_42.db, and with no user the
            // fixed name chat_null.db is used.
            ChatProvider.mOpenHelper = new ChatDatabaseHelper(getContext(), "chat_" + AppSession.getUserid() + ".db");
        } else {
            ChatProvider.mOpenHelper = new ChatDatabaseHelper(getContext(), "chat_null.db");
        }

        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "Thermometer.db", null).getWritableDatabase()).newSession();

        DemoHelper.getInstance().init(mApplication);

        /***
         * 初始化定位sdk
         */
        SDKInitializer.initialize(this);
        // The map SDK is initialized just above, before the location service is built on the
        // application context.
        locationService = new LocationService(getApplicationContext());
        Config.DEBUG = true;
        UMShareAPI.get(this);

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }
}
