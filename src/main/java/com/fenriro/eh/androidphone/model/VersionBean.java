/*
 * Holds a version-check reply whose payload says whether an update exists, whether it is forced,
 * and the download URL to use.
 */
package com.fenriro.eh.androidphone.model;

/**
 * 版本更新model
 */
public class VersionBean extends BaseBean<VersionBean.Data> {

    public static class Data {
        private boolean update;
        private boolean forceUpdate;
        private String downloadUrl;

        public boolean isUpdate() {
            return update;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
