/*
 * Holds build-wide switches, local storage directories and the server address prefixes that the
 * app joins paths onto. TEST_MODE selects the test or production address for each HTTP_, HTTPS_,
 * IMAGE_, FILE_ and share prefix. The DEBUG_ and ONLINE_ groups keep both sets fixed for direct
 * use. Paths under APP_PATH are built once, during class initialization.
 */
package com.fenriro.eh.androidphone.config;

import android.os.Environment;

import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.framework.THApplication;

import java.io.File;

public class ProjectConfig {
    /**
     * 测试模式
     */
    public static final boolean TEST_MODE = false;

    /**
     * With TEST_MODE false this is 0; it becomes 1 only when test mode is switched on.
     */
    public static final int IM_DEBUG_MODE = (TEST_MODE) ? 1 : 0;

    /**
     * 调试模式
     */
    public static final boolean DEBUG_MODE = false;

    /**
     * Built from the external storage root and the app name string when the class initializes, so
     * THApplication.getInstance() must already return the application when APP_PATH or a DIR_ path
     * is first read.
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory()
            .getPath()
            + File.separator
            + THApplication.getInstance().getString(R.string.app_name);

    /**
     * Each directory is a fixed subfolder of APP_PATH; these strings only name the folders, and
     * nothing here creates them.
     */
    public static final String DIR_CACHE = APP_PATH + File.separator + "cache";

    public static final String DIR_UPDATE = APP_PATH + File.separator + "update";

    public static final String DIR_IMG = APP_PATH + File.separator + "image";

    public static final String LOGCAT_DIR = APP_PATH + File.separator + "log";
    public static final String DIR_FILE = APP_PATH + File.separator + "file";

    /**
     * 调试模式路径
     */
    public static final String DEBUG_HTTP_HEAD_URL = "http://203.0.113.10:8282/jrt_employee_api/";
    public static final String DEBUG_IMAGE_HEAD_URL = "http://203.0.113.10:81/img/";
    public static final String DEBUG_FILE_HEAD_URL = "http://203.0.113.10:8282/jrt_api/orders/downloadFile?filePath=";
    public static final String DEBUG_HTTPS_HEAD_URL = "https://203.0.113.10:8445/jrt_employee_api/";
    public static final String DEBUG_SHARE_PROD_URL = "http://203.0.113.10:8282/jrt_employee_api/product/share/";
    public static final String DEBUG_SHARE_NEWS_URL = "http://203.0.113.10:8282/jrt_employee_api/news/share/";


    /**
     * 测试模式路径
     */
    public static final String HTTP_HEAD_URL = (TEST_MODE) ? "http://203.0.113.10:8282/jrt_employee_api/"
            : "http://api.app-server.example:8282/";
    /**
     * As with HTTP_HEAD_URL above, the true branch of each prefix matches the DEBUG_ constant of
     * the same kind and the false branch the ONLINE_ one, so with TEST_MODE false every prefix
     * resolves to the production address.
     */
    public static final String HTTPS_HEAD_URL = (TEST_MODE) ? "https://203.0.113.10:8445/jrt_employee_api/"
            : "https://api.app-server.example:8445/";
    public static final String IMAGE_HEAD_URL = (TEST_MODE) ? "http://203.0.113.10:81/img/"
            : "http://api.app-server.example:81/img/";
    public static final String FILE_HEAD_URL = (TEST_MODE) ? "http://203.0.113.10:8282/jrt_api/orders/downloadFile?filePath="
            : "http://api.app-server.example:8080/orders/downloadFile?filePath=";
    public static final String NEWS_SHARE_URL = (TEST_MODE) ? "http://203.0.113.10:8282/jrt_employee_api/news/share/" : "http://api.app-server.example:8181/news/share/";
    public static final String PROD_SHARE_URL = (TEST_MODE) ? "http://203.0.113.10:8282/jrt_employee_api/product/share/" : "http://api.app-server.example:8181/product/share/";

    /**
     * 线上模式路径
     */
    public static final String ONLINE_HTTP_HEAD_URL = "http://api.app-server.example:8282/";
    public static final String ONLINE_HTTPS_HEAD_URL = "https://api.app-server.example:8445/";
    public static final String ONLINE_IMAGE_HEAD_URL = "http://api.app-server.example:81/img/";
    public static final String ONLINE_FILE_HEAD_URL = "http://api.app-server.example:8080/orders/downloadFile?filePath=";
    public static final String ONLINE_SHARE_PROD_URL = "http://api.app-server.example:8181/product/share/";
    public static final String ONLINE_SHARE_NEWS_URL = "http://api.app-server.example:8181/news/share/";

}
