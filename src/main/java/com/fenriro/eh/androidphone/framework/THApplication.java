/*
 * Application subclass whose onCreate sets up process-wide state once: it publishes itself as the
 * static instance, creates a strong-reference object cache and the activity manager, and records
 * screen metrics. It then creates the app directories before configuring the image loader that
 * writes into one of them, initializes the two IM helpers, and registers a forced-offline listener
 * that logs the user out and returns to LoginActivity. Static getRetrofitInstance lazily builds
 * one Retrofit client that other classes, such as ErrorUtils, share. getInstance returns null
 * until onCreate has run.
 */
package com.fenriro.eh.androidphone.framework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.TIMBaseApplication;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.finals.CommonOption;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.crash.AppCrashHandler;
import com.fenriro.eh.androidphone.gsonConverter.GsonConverterFactory;
import com.fenriro.eh.androidphone.im.SDKHelper;
import com.fenriro.eh.androidphone.im.TLSHelper;
import com.fenriro.eh.androidphone.im.utils.Foreground;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class THApplication extends TIMBaseApplication {
    private int mWidth;
    private int mHeight;

    private float mDensity;
    /**
     * Both helpers are constructed with the object, but only their init calls in onCreate connect
     * them to this context.
     */
    private SDKHelper helper = new SDKHelper();
    private TLSHelper tlsHelper = new TLSHelper();
    /**
     * Holds the running Application; null before onCreate assigns it.
     */
    private static THApplication taiLongApplication = null;
    private CustomActivityManager activityManager = null;
    /**
     * Values stay strongly referenced until removeCache or clearCache, so anything cached here
     * lives as long as the process.
     */
    private Map<String, Object> mHardCache = null;

    /**
     * Static and built on demand; every caller of getRetrofitInstance shares this one object.
     */
    private static Retrofit retrofit;

    /**
     * 得到Retrofit 实例
     */
    public static Retrofit getRetrofitInstance() {
        // Built on the first call; later calls return the same instance.
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit;
    }

    public static THApplication getInstance() {
        return taiLongApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance() returns this object during the rest of startup.
        taiLongApplication = this;
        // The cache methods below depend on this map, so calling them before onCreate fails with a
        // NullPointerException.
        mHardCache = new HashMap<>();
        activityManager = new CustomActivityManager();
        AppCrashHandler.getInstance(this);
        initResolution();
        // Runs before initOtherLib because the image loader's disk cache is rooted at DIR_CACHE.
        initFileDir();
        initOtherLib();

        //sdk初始化
        helper.init(this);
        //云通信初始化
        tlsHelper.init(this);
        Foreground.init(this);
        // Registered after the helpers are initialized, on the TIMManager singleton.
        SetForceLogout();

    }

    /**
     * 监听账号异地登录时触发的回调
     */

    private void SetForceLogout() {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // The dialog and every later step use whatever activity the manager reports as
                // current when the event arrives.
                DialogUtil.getAlertDialog(activityManager.currentActivity(), "提醒"
                        , "您的账号在其他设备登录，您被迫下线", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//退出登录
                                CommonOption.getInstance().logout(activityManager.currentActivity());
                                Intent intent = new Intent(activityManager.currentActivity(), LoginActivity.class);
                                // setFlags replaces any existing flags, and addFlags then adds
                                // CLEAR_TOP, so the intent carries both flags.
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                //清空回退栈, 避免用户进行回退操作
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activityManager.currentActivity().startActivity(intent);
                                // Runs after startActivity, so LoginActivity is the one activity
                                // kept while the manager drops all the others.
                                activityManager.popAllActivityExceptOne(LoginActivity.class);// 释放除登录页外保存的所有Activity
                            }
                        }).show();
            }
        });
    }


    /**
     * Captured once at startup; nothing here updates the values later, for example when the screen
     * rotates.
     */
    private void initResolution() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mDensity = dm.density;
    }

    public float getDeviceDensity() {
        return mDensity;
    }

    public int getDeviceWidth() {
        return mWidth;
    }

    public int getDeviceHeight() {
        return mHeight;
    }

    public CustomActivityManager getActivityManager() {
        return activityManager;
    }

    private void initFileDir() {
        // mkdir creates only the last path level and its result is ignored, so a directory whose
        // parent is missing is silently left uncreated.
        File appFile = new File(ProjectConfig.APP_PATH);
        if (!appFile.exists()) {
            appFile.mkdir();
        }
        File cacheFile = new File(ProjectConfig.DIR_CACHE);
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        File updataCacheFile = new File(ProjectConfig.DIR_UPDATE);
        if (!updataCacheFile.exists()) {
            updataCacheFile.mkdir();
        }

        File logCacheFile = new File(ProjectConfig.LOGCAT_DIR);
        if (!logCacheFile.exists()) {
            logCacheFile.mkdir();
        }
        File imageCacheFile = new File(ProjectConfig.DIR_IMG);
        if (!imageCacheFile.exists()) {
            imageCacheFile.mkdir();
        }
        File fileFile = new File(ProjectConfig.DIR_FILE);
        if (!fileFile.exists()) {
            fileFile.mkdir();
        }
    }

    /**
     * A duplicate key replaces the earlier value.
     */
    public void cache(String key, Object object) {
        mHardCache.put(key, object);
    }

    /**
     * Returns null for an absent key; callers cast the Object to the type they stored.
     */
    public Object getCache(String key) {
        return mHardCache.get(key);
    }

    public void removeCache(String key) {
        mHardCache.remove(key);
    }

    /**
     * Empties the map, then asks the runtime for a collection so the released objects can be
     * reclaimed.
     */
    public void clearCache() {
        mHardCache.clear();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void initOtherLib() {
        //关闭友盟统计的Activity页面自动统计
        MobclickAgent.openActivityDurationTrack(false);
        initImageLoader();
        initUmengShare();
    }

    private void initUmengShare() {
    }

    private void initImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000×1000 bitmap takes
        // about 2 MB rather than 4 MB, at the cost of alpha; images are cached on disk but not in
        // memory by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loader threads run at NORM_PRIORITY - 2 = 3, tasks run first-in first-out, files are
        // named by hash code, and the disk cache lives in DIR_CACHE.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(new File(ProjectConfig.DIR_CACHE)))
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        // ImageLoader.getInstance() can display images elsewhere only after this init call.
        ImageLoader.getInstance().init(config);
        // Both calls turn off the image library's internal logging.
        L.writeLogs(false);
        L.writeDebugLogs(false);
    }


    /**
     * @Description: 创建Retrofit 实例 和OKhttpClient
     */
    private static void initRetrofit() {
        // Every request path is resolved against this fixed base URL, and bodies are parsed with
        // the project's GsonConverterFactory.
        retrofit = new Retrofit.Builder()
                .client(initOkHttpClient())
                .baseUrl("http://api.service.example:8282/")//获取基本url
                .addConverterFactory(GsonConverterFactory.create())//获取gson 解析
                .build();
    }

    private static OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        // 打印retrofit 请求日志
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing; raising it to BODY would print full
        // requests and responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);//生产环境不打印日志
        okHttpClientBuilder.addInterceptor(interceptor);
        return okHttpClientBuilder.build();
    }
}
