/*
 * Converts a failed Retrofit response's error body into a BaseError, using the shared Retrofit
 * instance's converter for that class. An IOException during conversion yields an empty BaseError
 * instead.
 */
package com.fenriro.eh.androidphone.framework.net;

import com.fenriro.eh.androidphone.framework.THApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

/** 请求后台 错误信息处理
 *
 */

public class ErrorUtils {
    public static BaseError parseError(Response<?> response) {
        Converter<ResponseBody, BaseError> converter =
                THApplication.getRetrofitInstance()
                        .responseBodyConverter(BaseError.class, new Annotation[0]);

        BaseError error;

        try {
            error = converter.convert(response.errorBody());
        } catch(IOException e) {
            error = new BaseError();
        }

        return error;
    }
}
