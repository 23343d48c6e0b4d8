/*
 * Builds the common request parameters: the installed version name, sent twice as appVersion and
 * apiVersion, plus paging fields when asked.
 */
package com.fenriro.eh.androidphone.finals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class BaseHttpParam {

    public static final String LOGIN = ""; // 登录

    public static final String GET_ORG_LIST = "customer/getOrgList"; // 客户


    public static Map<String, String> getBaseParam(Context context, boolean isPage,
                                                   boolean isPostParam) {
        Map<String, String> params = new HashMap<String, String>();
        PackageManager manager = context.getPackageManager();
        // This value stays if the package lookup throws, so the map still carries a version.
        String versionName = "1.0";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("appVersion", versionName);
        params.put("apiVersion", versionName);
        if (isPage) {
            // Paging starts at "0".
            params.put("page", "0");
            // The page size comes from ProjectConstant.PAGE_SIZE, so a paged request asks for 15
            // items.
            params.put("pageSize", String.valueOf(ProjectConstant.PAGE_SIZE));
        }
        return params;
    }

}
