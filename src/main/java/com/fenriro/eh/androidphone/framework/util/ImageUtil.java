/*
 * Builds Universal Image Loader display options around one default image.
 */
package com.fenriro.eh.androidphone.framework.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtil {

    /**
     * 加载中、地址为空和加载失败时显示默认图；内存和磁盘缓存；round大于0时显示圆角
     */
    public static DisplayImageOptions getOptions(int defaultImage, int round) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Zero and negative values, such as the -1 from BaseListAdapter's short constructor, keep
        // the default unrounded display.
        if (round > 0) {
            builder.displayer(new RoundedBitmapDisplayer(round));
        }
        return builder.build();
    }
}
