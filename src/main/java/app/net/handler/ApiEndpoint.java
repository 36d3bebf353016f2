/*
 * Builds and sends the app's JSON requests, one server operation per enum constant. A caller
 * invokes request or requestWithTrade on a constant. That method fills a plain head and a body,
 * signs some head fields, and encrypts the body with RsaUtils.encryptByPublicKey. It then posts
 * head and encrypted body as one JSON payload through the ApiService method its switch picks, and
 * returns the call wrapped in a ResponseObserver with the activity and callback. Each constant is
 * one shared instance, so its head, body and payload fields hold only its latest request, while
 * its Retrofit and ApiService stay as built at class init.
 */
package app.net.handler;

import androidx.fragment.app.FragmentActivity;

import com.weltevex.ncsi.NCApplication;

import app.config.AppConfig;
import app.config.AppUtils;
import app.config.DebugLog;
import app.config.RsaUtils;
import com.weltevex.ncsi.api.ApiService;
import app.net.factory.LiveDataCallAdapterFactory;

import common.json.ParamMap;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Each constant is one endpoint with its own Retrofit and ApiService, built when the enum class
 * initializes. The constructor argument picks the base URL: 0 uses AppConfig.baseUrl, 1 uses
 * AppConfig.noticeUrl, and AppConfig.useTestServer switches both to AppConfig.testBaseUrl. The URL
 * is read only once, at class init, so later changes to those AppConfig fields do not reach these
 * services.
 */
public enum ApiEndpoint {
    //查询
    API_CX_YLGRZYXX(0),//医疗个人基本信息查询
    API_CX_YLZHSZXX(0),//就医卡就诊扣款信息查询 (基本社保卡信息查询)
    API_CX_DYXXFFJL(0),//电子医保卡二维码发放及产生记录
    API_CX_DYXX(0),//查询socialSecurityType 电子实名制信息查询
    API_CX_CBRYXX(0),//医疗参保人员限制信息查询
    API_CX_JFMX(0),//查询参保人员社保缴费金额数据
    API_CX_CBXX(0),//查询社员社保类别
    API_SBK_SMZQ(0),//社保卡实名制申请查询
    API_SBK_JCXX(0),//社保卡基础信息查询


    API_USER_REGIST(0),//用户注册
    API_USER_GET_YZM(0),//获取验证码
    API_USER_LOGIN(0),//用户登录

    /**
     * The four constants of type 1 go to AppConfig.noticeUrl unless the test server is on; every
     * other constant uses type 0.
     */
    API_CX_GG(1),//公告查询
    API_CHECK_UPDATA(1),//app更新
    API_CX_SLIDE(1),//轮播图查询
    API_CX_ZXINFO(1),//资讯信息查询

    API_ESSC_QUERY(0),//社保卡 许可证
    API_ESSC_SIGN(0),//社保卡 许可证
    API_ESSC_OPERATE(0),//社保卡 许可证


    API_FORGET_PWD_1(0),//忘记密码第一步
    API_FORGET_PWD_2(0),//忘记密码第输入身份证号
    API_FORGET_PWD_SET(0),//设置密码

    API_EDIT_PERSENOL_INFO(0),//个人中心更新信息
    API_CHANGE_PWD(0),//修改密码
    API_CHANGE_PHONE(0),//修改手机号

    API_CX_DYZGZ_ZG(0),//已申请电子资格证 状态查询
    API_CX_DYZGZ_ZG_(0),//未申请电子资格证 状态查询
    API_CX_DYZG_UP(0),//查询申请状态

    API_CX_HMHN_DETAIL(0),//统筹内信息查询
    API_CX_YLBXLNJS(0),//医疗保险累计结算
    API_CX_GRBH(0),//个人编号
    API_CX_XZQHDM(0),//行政区划代码
    API_SBK_CBGXZY(0),//参保关系转移打印申请
    API_GET_URL(0),//获取h5链接
    API_ADD_FAMILY_NAME(0),//添加家庭成员
            API_CX_FAMILY_NAMES(0),//查询
    API_DEL_FAMILY(0),//删除
    /**
     * The 7-day and 30-day pairs call the same ApiService method with the same head fields, so the
     * two ranges can differ only through the params the caller passes in.
     */
    API_CX_ZCTJ_7(0),//查询 近7天注册用户
    API_CX_ZCTJ_30(0),//查询 近30天注册用户
    API_CX_PTFWTJ_7(0),//查询 平台近7天服务用户
    API_CX_PTFWTJ_30(0),//查询 平台近30天服务用户
    API_CX_CHECK_GZT(0),//核对工作台申请
    API_VERIFYCODE_CHECK(0),//人脸识别前加密接口

    API_LOGIN_PHONE(0),//用户登录
    ;

    /**
     * Rebuilt on every requestWithTrade call. head carries the plain trade, version, timestamp,
     * channel and merchant fields, body holds the caller's params plus sign and id, and payload
     * holds head with the encrypted body. Because the constant is shared, reading these after
     * another request on the same constant returns that request's values.
     */
    public ParamMap head;
    public ParamMap body;
    public ParamMap payload;
    /**
     * Set once by the constructor through initService; every request on this constant reuses them.
     */
    public Retrofit retrofit;
    public ApiService apiService;

    /**
     * Runs once per constant when the enum class initializes, so all constants build their
     * Retrofit instances up front. An exception thrown here, such as Retrofit rejecting an empty
     * or malformed base URL, fails that initialization and leaves the whole enum unusable.
     */
    ApiEndpoint(int type) {
        initService(type);
    }

    /**
     * Reads AppConfig at the moment of the call. With useTestServer set, types 0 and 1 both return
     * testBaseUrl; any other type returns an empty string, which Retrofit's builder does not
     * accept as a base URL.
     */
    public static String getBaseUrl(int type) {
        switch (type) {
            case 0:
                return AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.baseUrl;
            case 1:
                return AppConfig.useTestServer ? AppConfig.testBaseUrl : AppConfig.noticeUrl;
            default:
                return "";
        }

    }

    /**
     * Public and final, so it can be called again to rebuild retrofit and apiService from the
     * current AppConfig values; until then the values read at class init stay in use. The OkHttp
     * client comes from NCApplication's builder, and the JSON converter factory is given this
     * constant.
     */
    public final void initService(int type) {
        retrofit = new Retrofit.Builder()
                .client(NCApplication.getOkHttpClientBuilder().build())
                .addConverterFactory(JsonConverterFactory.create(this))
                .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                .baseUrl(getBaseUrl(type))
                .build();

        // The proxy every switch case below calls; each of its methods used here takes the JSON
        // RequestBody built in requestWithTrade.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Same as requestWithTrade with an empty trade string, so the head's trade field is sent
     * empty.
     */
    public ResponseObserver request(Map<String, Object> requestParams, FragmentActivity activity, ApiCallback apiCallback) {
        return requestWithTrade(requestParams, "", activity, apiCallback);
    }

    /**
     * Returns the ResponseObserver wrapping the chosen ApiService call, or null if this constant
     * has no case in the switch below. A null activity is allowed and is passed on to the observer
     * as it is.
     */
    public ResponseObserver requestWithTrade(Map<String, Object> requestParams, String trade, FragmentActivity activity, ApiCallback apiCallback) {
        DebugLog.logDebug("TAG", "***************** START ****************");
        // A null map becomes empty, so the body then carries only sign and id.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }

        // Fresh maps on each call, replacing the previous request's fields on this shared
        // constant.
        payload = new ParamMap();
        head = new ParamMap();
        body = new ParamMap(requestParams);

        // head is not encrypted, so these five fields travel readable in the payload, unlike the
        // body.
        head.put("trade", trade);
        // A null activity falls back to the application context here and for getUserId below.
        head.put("version", AppUtils.getAppVersionName(activity == null ? NCApplication.getContext() : activity));
        head.put("timestamp", AppUtils.getCurrentTime());
        head.put("channelType", "1");
        head.put("merCode", "QD0019");


        // The signature covers only the channelType, merCode and timestamp values, each prefixed
        // by its key name, not the body params or trade; with timestamp T the signed text is
        // channelType1merCodeQD0019timestampT. It reads the values back from head, so the head
        // puts above must come first.
        body.put("sign", RsaUtils.sign("channelType" + head.getString("channelType") +
                "merCode" + head.getString("merCode") +
                "timestamp" + head.getString("timestamp")));

        // sign and id must be in body before the encryption two lines down; anything added to body
        // after that is not sent.
        body.put("id", AppUtils.getUserId(activity == null ? NCApplication.getContext() : activity));
        payload.put("head", head);
        // body is serialized to JSON and encrypted as a whole, so the server receives head as an
        // object and body as the string RsaUtils returns.
        payload.put("body", RsaUtils.encryptByPublicKey(body.toJsonString()));
        // Logs only the caller's params, before sign and id were added and before encryption.
        DebugLog.logDebug("TAG", "--" + this + "--RequestParams: \n" + AppUtils.toJsonString(requestParams));

        // Stays null for a constant without a case; every constant listed above has one.
        ResponseObserver responseObserver = null;
        // Every case posts payload's JSON with the application/json;charset=utf-8 media type and
        // wraps the returned call with the activity, callback, this constant and true; only the
        // ApiService method differs. A new constant needs its own case here or requestWithTrade
        // returns null.
        switch (this) {
            case API_USER_REGIST:
                responseObserver = new ResponseObserver<>(
                        apiService.register(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_USER_GET_YZM:
                responseObserver = new ResponseObserver<>(
                        apiService.verifyCode(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_USER_LOGIN:
                responseObserver = new ResponseObserver<>(
                        apiService.login(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            // Slides, consult info, update check and notices take this same path; only their base
            // URL differs, through type 1.
            case API_CX_SLIDE:
                responseObserver = new ResponseObserver<>(
                        apiService.querySlides(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_ZXINFO:
                responseObserver = new ResponseObserver<>(
                        apiService.queryConsultInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_SBK_JCXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryBaseInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_DYZGZ_ZG:
                responseObserver = new ResponseObserver<>(
                        apiService.queryCertificationInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;

            case API_CX_CBXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryInsuredInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_SBK_SMZQ:
                responseObserver = new ResponseObserver<>(
                        apiService.querySocialCardInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_DYZG_UP:
                responseObserver = new ResponseObserver<>(
                        apiService.queryConsultMessage(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_DYXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryDyInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_YLZHSZXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryMedicalCardInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_YLGRZYXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryMedicalPersonalInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_DYXXFFJL:
                responseObserver = new ResponseObserver<>(
                        apiService.queryPaymentRecords(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_CBRYXX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryInsuredHospital(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_JFMX:
                responseObserver = new ResponseObserver<>(
                        apiService.queryInsurancePayInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;

            case API_CHECK_UPDATA:
                responseObserver = new ResponseObserver<>(
                        apiService.checkUpdate(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_YLBXLNJS:
                responseObserver = new ResponseObserver<>(
                        apiService.queryMedicalInsuranceRecord(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_GG:
                responseObserver = new ResponseObserver<>(
                        apiService.queryNotices(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_ESSC_QUERY:
                responseObserver = new ResponseObserver<>(
                        apiService.queryEsscUser(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_ESSC_SIGN:
                responseObserver = new ResponseObserver<>(
                        apiService.signEsscToken(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_ESSC_OPERATE:
                responseObserver = new ResponseObserver<>(
                        apiService.saveEsscUser(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_FORGET_PWD_1:
                responseObserver = new ResponseObserver<>(
                        apiService.requestPasswordReset(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_FORGET_PWD_2:
                responseObserver = new ResponseObserver<>(
                        apiService.resetPasswordByIdCard(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_FORGET_PWD_SET:
                responseObserver = new ResponseObserver<>(
                        apiService.updatePassword(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_EDIT_PERSENOL_INFO:
                responseObserver = new ResponseObserver<>(
                        apiService.queryPersonCentre(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CHANGE_PWD:
                responseObserver = new ResponseObserver<>(
                        apiService.resetPasswordPersonCentre(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CHANGE_PHONE:
                responseObserver = new ResponseObserver<>(
                        apiService.requestPhoneRetrieval(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_XZQHDM:
                responseObserver = new ResponseObserver<>(
                        apiService.queryAreaCodes(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_SBK_CBGXZY:
                responseObserver = new ResponseObserver<>(
                        apiService.transferRelation(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_DYZGZ_ZG_:
                responseObserver = new ResponseObserver<>(
                        apiService.certifyIdentity(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_HMHN_DETAIL:
                responseObserver = new ResponseObserver<>(
                        apiService.queryHnhmDetails(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_GET_URL:
                responseObserver = new ResponseObserver<>(
                        apiService.getHtmlPage(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_GRBH:
                responseObserver = new ResponseObserver<>(
                        apiService.queryPersonNumber(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_ADD_FAMILY_NAME:
                responseObserver = new ResponseObserver<>(
                        apiService.addFamilyMember(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_FAMILY_NAMES:
                responseObserver = new ResponseObserver<>(
                        apiService.queryFamilyList(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_DEL_FAMILY:
                responseObserver = new ResponseObserver<>(
                        apiService.deleteFamilyMember(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_ZCTJ_7:
                responseObserver = new ResponseObserver<>(
                        apiService.queryRegistrationStatistics(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_ZCTJ_30:
                responseObserver = new ResponseObserver<>(
                        apiService.queryRegistrationStatistics(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_PTFWTJ_7:
                responseObserver = new ResponseObserver<>(
                        apiService.queryChannelStatistics(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_PTFWTJ_30:
                responseObserver = new ResponseObserver<>(
                        apiService.queryChannelStatistics(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_CX_CHECK_GZT:
                responseObserver = new ResponseObserver<>(
                        apiService.checkPermissions(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            case API_VERIFYCODE_CHECK:
                responseObserver = new ResponseObserver<>(
                        apiService.checkVerifyCode(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);

                break;
            // Phone login goes to quickLogin, while API_USER_LOGIN above goes to login.
            case API_LOGIN_PHONE:
                responseObserver = new ResponseObserver<>(
                        apiService.quickLogin(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload.toJsonString())), activity, apiCallback, this, true);
                break;
            default:
                break;
        }
        // May be null, as the default case shows, so callers that use the result must allow for
        // that.
        return responseObserver;
    }

}
