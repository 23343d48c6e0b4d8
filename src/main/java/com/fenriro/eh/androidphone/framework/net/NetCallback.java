/*
 * Builds Retrofit Callbacks for BaseBean responses and routes every outcome to an APICallback. A
 * body code of 1 goes to onSuccess. Code -10 dismisses the dialog, shows the message, logs out,
 * clears the activities and opens LoginActivity, without notifying the APICallback. Any other body
 * code, and any non-2xx status or null body, goes to onFailure with a message chosen by code or
 * HTTP status. A transport or parse exception also goes to onFailure, with code "-1" and the
 * exception attached.
 */
package com.fenriro.eh.androidphone.framework.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.finals.CommonOption;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.util.ToastUtil;
import com.fenriro.eh.androidphone.model.BaseBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 创建一个Callback
 */
public class NetCallback {

    /**
     * 通用API回调接口
     *
     */
    public interface APICallback<T> {
        /** 请求成功 */
        void onSuccess(BaseBean<T> result);

        /** 请求失败 */
        void onFailure(BaseError error);
    }
    /**
     * API 错误Message
     */
    public static final String errFail = "网络请求失败";
    /**
     * These strings become BaseError messages in the callbacks below.
     */
    public static final String errServer = "服务器错误";
    public static final String errRequest="网络请求错误";
    public static final String errParse="数据解析错误";
    public static final String errTimeOutException="网络连接超时";
    public static final String errConnectException="网络连接异常";
    public static final String errUnknown="未知错误";
    public static final String errCommon="网络通信错误";


    /**
     * 构造无进度框的Callback
     * @param result
     * @return
     */
    public static Callback getNeCallback(final Activity context,final APICallback result){
        // Passes a null dialog, which is only touched in the -10 branch.
        return getNeCallback(context,null,result);
    }
    /**
     *构造有进度框的Callback
     * @param dialog
     * @param result
     * @return
     */
    public static Callback getNeCallback(final Activity context, final Dialog dialog, final APICallback result)
    {
        Callback<BaseBean>callback=new Callback<BaseBean>() {
            /**
             * 请求成功回调
             *
             * @param response 网络访问应答
             */
            @Override
            public void onResponse(Response<BaseBean> response) {
                // isSuccess holds only for 2xx statuses, so this branch needs both a 2xx status
                // and a parsed body.
                if (response!=null&&response.isSuccess()&&response.body()!=null){//请求成功 同时后台执行请求返回成功

                    switch (response.body().getCode()){
                        case 1://如果状态码的是 请求成功
                            result.onSuccess(response.body());
                            break;
                        case -10://检测授权码
                            // If the activity is gone, the method returns without calling either
                            // APICallback method.
                            if (context==null||context.isFinishing()){
                                return;
                            }
                            if (dialog!=null&&dialog.isShowing())
                                dialog.dismiss();
                            ToastUtil.toastShortShow(response.body().getMessage());
                            CommonOption.getInstance().logout(context);
                            THApplication.getInstance().getActivityManager().popAllActivity();
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            //清空回退栈, 避免用户进行回退操作
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            break;
                        default://如果状态码不是1
                            BaseError error = new BaseError();
                            // The int code becomes a string, e.g. 2 → "2".
                            error.setCode(response.body().getCode() + "");
                            error.setMessage(response.body().getMessage());
                            result.onFailure(error);
                            break;
                    }

                }else if (response!=null){//请求失败或应答为空  解析错误之后的code
                    BaseError errInfo = new BaseError();
                    // For example, 404 → errRequest, 503 → errServer, and both 506 and a 200 with
                    // a null body → errCommon, since the server range stops at 505.
                    if (response.code()>=400&&response.code()<500){
                        errInfo.setHttpCode(response.code());
                        errInfo.setMessage(NetCallback.errRequest);//网络请求错误
                    }else if (response.code()>=500&&response.code()<=505){
                        errInfo.setHttpCode(response.code());
                        errInfo.setMessage(NetCallback.errServer);
                    }else{
                        errInfo.setHttpCode(response.code());
                        errInfo.setMessage(NetCallback.errCommon);
                    }
                    result.onFailure(errInfo);
                }

            }

            /**
             * 请求失败回调
             *
             * @param t 异常对象
             */
            @Override
            public void onFailure(Throwable t) {
                // Every exception gets code "-1" and is attached to the error; only the message
                // depends on its type, and UnknownHostException is reported with the server-error
                // text.
                BaseError error = new BaseError();
                if (t instanceof ConnectException) {
                    error.setCode("-1");
                    error.setMessage(NetCallback.errConnectException);
                    error.setException(t);
                } else if (t instanceof SocketTimeoutException) {
                    error.setCode("-1");
                    error.setMessage(NetCallback.errTimeOutException);
                    error.setException(t);
                } else if (t instanceof UnknownHostException) {
                    error.setCode("-1");
                    error.setMessage(NetCallback.errServer);
                    error.setException(t);
                } else if (t instanceof JsonSyntaxException) {
                    error.setCode("-1");
                    error.setMessage(NetCallback.errParse);
                    error.setException(t);
                } else {
                    error.setCode("-1");
                    error.setMessage(NetCallback.errCommon);
                    error.setException(t);
                }
                // Called once for every failure, whichever branch built the error.
                result.onFailure(error);
            }
        };

        return  callback;
    }


}
