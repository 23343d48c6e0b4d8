package com.fenriro.eh.androidphone.framework.net;

public interface ResultSuccess<T> {
    void onSuccess(T t);

    /**
     *请求处理中 错误 全局状态码反馈
     * @param code
     */
    void onFail(T code);

}
