/*
 * Shared constants: the page size that BaseHttpParam sends as pageSize, the type values,
 * preference keys such as the cached user info key, and integer request codes.
 */
package com.fenriro.eh.androidphone.finals;

public class ProjectConstant {
    /**
     * 一页15条数据
     */
    public static final int PAGE_SIZE = 15;

    public static final String TYPE_FIND_INFO = "1";

    public static final String TYPE_FIND_ACTIV = "2";

    public static final String KEY_USERINFO = "key_userinfo";

    public static final String KEY_LOCALE = "key_locale";

    public static final String KEY_CAN_MSG_SEND = "key_msgsend";

    public static final String KEY_IS_FIRST = "key_is_first";

    public static final int REQUEST_CODE_MYMSGACTIVITY = 1;

    public static final int REQUEST_CODE_ENTRANCE = 257;

    public static final int REQUEST_CODE_REGISTER = 258;

    public static final int CAMERA_WITH_DATA = 7;
    public static final int PHOTO_PICKED_WITH_DATA = 8;
}
