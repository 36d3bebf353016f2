/*
 * Retrofit declarations in which every method posts an OkHttp RequestBody to a path relative to
 * the client's base URL. Each returns LiveData holding a BaseEntity that wraps the typed response.
 * Retrofit builds the implementation at runtime, and the LiveData return type needs a matching
 * call adapter factory on the Retrofit builder. Callers encode each request body themselves. The
 * path alone does not always pick the operation, because many methods share select/message and
 * differ only in the type the response is parsed into.
 */
package com.weltevex.ncsi.api;

import androidx.lifecycle.LiveData;

import com.weltevex.ncsi.essc.model.RequestEsscSignData;
import com.weltevex.ncsi.essc.model.ResponesEsscQueryData;
import com.weltevex.ncsi.modal.BaseEntity;
import com.weltevex.ncsi.modal.BaseModel;
import com.weltevex.ncsi.modal.HtmlBean;
import com.weltevex.ncsi.modal.ResCbjfxxcxBody;
import com.weltevex.ncsi.modal.ResCbxxcxBody;
import com.weltevex.ncsi.modal.ResCbyyxxcxBody;
import com.weltevex.ncsi.modal.ResCheckGztBody;
import com.weltevex.ncsi.modal.ResCheckUpdataBody;
import com.weltevex.ncsi.modal.ResCxxzqhdmBody;
import com.weltevex.ncsi.modal.ResDyxxcxBody;
import com.weltevex.ncsi.modal.ResDyxxffjlcxBody;
import com.weltevex.ncsi.modal.ResGgBody;
import com.weltevex.ncsi.modal.ResGrbhcxBody;
import com.weltevex.ncsi.modal.ResHnhmDetailsBody;
import com.weltevex.ncsi.modal.ResJcxxBody;
import com.weltevex.ncsi.modal.ResPtfwtjlisttBody;
import com.weltevex.ncsi.modal.ResQqhListBody;
import com.weltevex.ncsi.modal.ResRegistBody;
import com.weltevex.ncsi.modal.ResRzzgBody;
import com.weltevex.ncsi.modal.ResSlidesBody;
import com.weltevex.ncsi.modal.ResSmzqBody;
import com.weltevex.ncsi.modal.ResYlbxlnjscxBody;
import com.weltevex.ncsi.modal.ResYlgrzyxxcxBody;
import com.weltevex.ncsi.modal.ResYzBody;
import com.weltevex.ncsi.modal.ResZctjlisttBody;
import com.weltevex.ncsi.modal.ResZxInfoBody;
import com.weltevex.ncsi.modal.ResylzhszmxcxBody;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Describe:我的接口服务
 */
public interface ApiService {

    //检查升级
    @POST("select/check_update")
    LiveData<BaseEntity<ResCheckUpdataBody>> checkUpdate(@Body RequestBody requestBody);

    //获取通知
    @POST("select/notice")
    LiveData<BaseEntity<ResGgBody>> queryNotices(@Body RequestBody requestBody);

    //获取H5页面内容
    @POST("h5/get")
    LiveData<BaseEntity<HtmlBean>> getHtmlPage(@Body RequestBody requestBody);

    //获取签名
    @POST("token/sign")
    LiveData<BaseEntity<RequestEsscSignData>> signEsscToken(@Body RequestBody requestBody);

    //登录 快捷登录
    @POST("select/login")
    LiveData<BaseEntity<ResRegistBody>> login(@Body RequestBody requestBody);
    /**
     * Shares ResRegistBody with login and register, so all three responses parse to the same type.
     */
    @POST("select/quickLogin")
    LiveData<BaseEntity<ResRegistBody>> quickLogin(@Body RequestBody requestBody);

    //电子社保卡用户保存
    @POST("user/save")
    LiveData<BaseEntity<ResponesEsscQueryData>> saveEsscUser(@Body RequestBody requestBody);

    //电子社保卡用户查询
    @POST("user/select")
    LiveData<BaseEntity<ResponesEsscQueryData>> queryEsscUser(@Body RequestBody requestBody);

    //关系转移
    @POST("user/relationalTransfer")
    LiveData<BaseEntity<BaseModel>> transferRelation(@Body RequestBody requestBody);

    //验证码校验
    @POST("select/verifyCodeCheck")
    LiveData<BaseEntity<String>> checkVerifyCode(@Body RequestBody requestBody);

    //获取验证码
    @POST("select/verifycode")
    LiveData<BaseEntity<BaseModel>> verifyCode(@Body RequestBody requestBody);
    //注册
    @POST("select/register")
    LiveData<BaseEntity<ResRegistBody>> register(@Body RequestBody requestBody);


    //忘记密码
    @POST("select/forGetPawssWord")
    LiveData<BaseEntity<ResYzBody>> requestPasswordReset(@Body RequestBody requestBody);
    //忘记密码（手机号）
    @POST("select/forGetphone")
    LiveData<BaseEntity<BaseModel>> requestPhoneRetrieval(@Body RequestBody requestBody);


    //忘记密码设置密码
    @POST("select/forGetPawssWordUpdatePawss")
    LiveData<BaseEntity<BaseModel>> updatePassword(@Body RequestBody requestBody);
    //忘记密码（身份证号）
    @POST("select/forGetPawssWordIdCard")
    LiveData<BaseEntity<BaseModel>> resetPasswordByIdCard(@Body RequestBody requestBody);
    //忘记密码（个人中心）
    @POST("select/forGetPawssWordPersonCentre")
    LiveData<BaseEntity<BaseModel>> resetPasswordPersonCentre(@Body RequestBody requestBody);


    //个人中心
    @POST("select/personCentre")
    LiveData<BaseEntity<BaseModel>> queryPersonCentre(@Body RequestBody requestBody);
    //用户认证
    @POST("select/certified")
    LiveData<BaseEntity<BaseModel>> certifyIdentity(@Body RequestBody requestBody);


    //认证信息查询
    @POST("select/information")
    LiveData<BaseEntity<ResRzzgBody>> queryCertificationInfo(@Body RequestBody requestBody);

    //主页轮播图
    @POST("select/slide")
    LiveData<BaseEntity<ResSlidesBody>> querySlides(@Body RequestBody requestBody);
    //我的咨询
    @POST("select/info")
    LiveData<BaseEntity<ResZxInfoBody>> queryConsultInfo(@Body RequestBody requestBody);


    //基础信息查询
    @POST("select/message")
    LiveData<BaseEntity<ResJcxxBody>> queryBaseInfo(@Body RequestBody requestBody);
    //个人编号查询
    @POST("select/message")
    LiveData<BaseEntity<ResGrbhcxBody>> queryPersonNumber(@Body RequestBody requestBody);


    /**
     * Posts to select/message like the two methods above. What comes back depends on the body
     * sent, so the caller must pick the method whose response type fits that body.
     */
    @POST("select/message")
    LiveData<BaseEntity<ResDyxxcxBody>> queryDyInfo(@Body RequestBody requestBody);
    @POST("select/message")
    LiveData<BaseEntity<ResYlbxlnjscxBody>> queryMedicalInsuranceRecord(@Body RequestBody requestBody);

    @POST("select/message")
    LiveData<BaseEntity<ResylzhszmxcxBody>> queryMedicalCardInfo(@Body RequestBody requestBody);

    /**
     * To Retrofit these select/message methods differ only in return type, so renaming or
     * reordering them changes no request; only the type argument controls parsing.
     */
    @POST("select/message")
    LiveData<BaseEntity<ResSmzqBody>> querySocialCardInfo(@Body RequestBody requestBody);
    //参保信息查询
    @POST("select/message")
    LiveData<BaseEntity<ResCbxxcxBody>> queryInsuredInfo(@Body RequestBody requestBody);
    @POST("select/message")
    LiveData<BaseEntity<ResCbyyxxcxBody>> queryInsuredHospital(@Body RequestBody requestBody);
    //参保缴费信息查询
    @POST("select/message")
    LiveData<BaseEntity<ResCbjfxxcxBody>> queryInsurancePayInfo(@Body RequestBody requestBody);
    /**
     * A further query on this path means declaring another method with the same annotation and its
     * own body type.
     */
    @POST("select/message")
    LiveData<BaseEntity<ResHnhmDetailsBody>> queryHnhmDetails(@Body RequestBody requestBody);
    @POST("select/message")
    LiveData<BaseEntity<ResDyxxffjlcxBody>> queryPaymentRecords(@Body RequestBody requestBody);
    @POST("select/message")
    LiveData<BaseEntity<ResYlgrzyxxcxBody>> queryMedicalPersonalInfo(@Body RequestBody requestBody);
    /**
     * Returns ResZxInfoBody like queryConsultInfo, but posts to select/message instead of
     * select/info, so one response type comes from two paths.
     */
    @POST("select/message")
    LiveData<BaseEntity<ResZxInfoBody>> queryConsultMessage(@Body RequestBody requestBody);
    //家庭关系查询
    @POST("select/familys")
    LiveData<BaseEntity<ResQqhListBody>> queryFamilyList(@Body RequestBody requestBody);

    //家庭关系添加
    @POST("select/addFamily")
    LiveData<BaseEntity<String>> addFamilyMember(@Body RequestBody requestBody);
    //家庭关系删除
    @POST("select/delFamily")
    LiveData<BaseEntity<String>> deleteFamilyMember(@Body RequestBody requestBody);
    //查询行政区划代码
    @POST("areaNumbers")
    LiveData<BaseEntity<ResCxxzqhdmBody>> queryAreaCodes(@Body RequestBody requestBody);



    //查询服务渠道统计
    @POST("statisticsInfo/channelCallStatistics")
    LiveData<BaseEntity<ResPtfwtjlisttBody>> queryChannelStatistics(@Body RequestBody requestBody);
    //查询注册统计
    @POST("statisticsInfo/registrationStatistics")
    LiveData<BaseEntity<ResZctjlisttBody>> queryRegistrationStatistics(@Body RequestBody requestBody);
    //查询是否有权限
    @POST("statisticsInfo/isPermissions")
    LiveData<BaseEntity<ResCheckGztBody>> checkPermissions(@Body RequestBody requestBody);
}
