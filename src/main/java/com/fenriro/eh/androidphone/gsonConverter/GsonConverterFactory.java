/*
 * Delegates to Retrofit's Gson converter factory with its default Gson.
 */
package com.fenriro.eh.androidphone.gsonConverter;

import retrofit2.Converter;

/**
 * Retrofit 的 Gson 解析，请求体和返回体都用 Gson
 */
public final class GsonConverterFactory {

    /**
     * No instances; only the static create is used.
     */
    private GsonConverterFactory() {
    }

    public static Converter.Factory create() {
        return retrofit2.GsonConverterFactory.create();
    }
}
