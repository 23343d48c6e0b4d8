/*
 * Stores and loads objects in one private SharedPreferences file by Java-serializing them and
 * keeping the bytes as a Base64 string. Save and load must use the same key, and the caller casts
 * what it gets back.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象以Base64存入SharedPreferences
 */
public class SPUtil {
    private static final String SP_NAME = "sp_data";

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * object为null时删除该key
     */
    public static void saveObjectToShare(Context context, String key, Object object) {
        if (object == null) {
            // commit writes synchronously, and its result is ignored here.
            getShare(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // object must be Serializable; otherwise writeObject throws and the catch leaves any
            // earlier value under the key in place.
            oos.writeObject(object);
            oos.close();
            // Base64 turns the bytes into text because SharedPreferences stores strings, not byte
            // arrays.
            getShare(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有该key或读取失败时返回null
     */
    public static Object getObjectFromShare(Context context, String key) {
        String value = getShare(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Bad Base64 or a stored class that fails to deserialize ends up in the catch and
            // returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
