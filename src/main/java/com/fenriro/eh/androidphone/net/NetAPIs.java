package com.fenriro.eh.androidphone.net;

import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.CustomerBean;
import com.fenriro.eh.androidphone.model.CustomerDetailBean;
import com.fenriro.eh.androidphone.model.MessageBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.model.VersionBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口定义
 */
public interface NetAPIs {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("https://api.company.example:8445/employee/login")
    Call<UserBean> login(@Field("mobile") String mobile, @Field("password") String password, @Field("orgCode") String orgCode);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("https://api.company.example:8445/employee/updatePassword")
    Call<BaseBean> updatePassword(@Field("tokenId") String tokenId, @Field("oldPassword") String oldPassword,
                                  @Field("newPassword") String newPassword, @Field("id") String id);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("employee/getVerificationCode")
    Call<BaseBean> getVerificationCode(@Field("mobile") String mobile);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("https://api.company.example:8445/employee/findPassword")
    Call<BaseBean> findPassword(@Field("mobile") String mobile, @Field("newPassword") String newPassword,
                                @Field("verificationCode") String verificationCode, @Field("orgCode") String orgCode);

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("feedback/feedback")
    Call<BaseBean> feedback(@Field("tokenId") String tokenId, @Field("employeeId") String employeeId,
                            @Field("orgId") String orgId, @Field("content") String content);

    /**
     * 版本
     */
    @FormUrlEncoded
    @POST("version/getNewestVersion")
    Call<VersionBean> getVersion(@Field("tokenId") String tokenId, @Field("employeeId") String employeeId,
                                 @Field("orgId") String orgId, @Field("versionNumber") String versionNumber,
                                 @Field("productSerial") String productSerial);

    /**
     * 客户列表
     */
    @FormUrlEncoded
    @POST("investor/list")
    Call<CustomerBean> investorlist(@Field("tokenId") String tokenId, @Field("employeeId") String employeeId,
                             @Field("orgId") String orgId);


    /**
     * 客户详情
     */
    @FormUrlEncoded
    @POST("investor/detail")
    Call<CustomerDetailBean> investorDetail(@Field("tokenId") String tokenId, @Field("id") String id);


    /**
     * 发送邀请码
     */
    @FormUrlEncoded
    @POST("investor/sendInvitationCode")
    Call<BaseBean> sendCode(@Field("tokenId") String tokenId, @Field("id") String id, @Field("orgId") String orgId);


    /**
     * 消息列表接口
     */
    @FormUrlEncoded
    @POST("message/list")
    Call<MessageBean> messagelist(@Field("tokenId") String tokenId, @Field("employeeId") String employeeId,
                      @Field("orgId") String orgId, @Field("businessType") String businessType,
                      @Field("pageSize") String pageSize, @Field("page") String page);
}
