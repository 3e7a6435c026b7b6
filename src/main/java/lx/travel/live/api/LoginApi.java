/*
 * Declares the Retrofit endpoints for phone sign-up and login, verification codes, password
 * change, third-party login, IM token retrieval, logout, account appeal and cancellation, and
 * binding, unbinding or changing a mobile number. Each method POSTs a RequestBody that the caller
 * builds and returns an RxJava2 Observable of BaseResponse. Retrofit sends the request only when
 * that Observable is subscribed, so the Retrofit instance that creates this interface needs an
 * RxJava2 call adapter. Every path starts with a slash, so Retrofit keeps only the host of the
 * base URL and drops any base path.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.model.imToken_vo.ImTokenVo;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.login_vo.BindMobileModel;
import lx.travel.live.model.login_vo.NickNameModel;
import lx.travel.live.model.login_vo.VerificationCodeModel;
import lx.travel.live.model.login_vo.VerificationPhoneModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("/user/checkVerificationCode")
    Observable<BaseResponse<VerificationCodeModel>> verfyCode(@Body RequestBody requestBody);

    @POST("/user/appeal")
    Observable<BaseResponse<AccountApplyModel>> appealApply(@Body RequestBody requestBody);

    /**
     * Posts to the same path as MineApi.checkMobile and decodes into the same
     * VerificationPhoneModel, so a server change to that endpoint affects both interfaces.
     */
    @POST("/user/checkMobileIsAvailable")
    Observable<BaseResponse<VerificationPhoneModel>> verfyMobile(@Body RequestBody requestBody);

    @POST("/regist")
    Observable<BaseResponse<UserVo>> mobileRegist(@Body RequestBody requestBody);

    @POST("/mobileLogin")
    Observable<BaseResponse<UserVo>> mobileLogin(@Body RequestBody requestBody);

    /**
     * The payload is typed as Object, so no specific model is decoded for the data of this call.
     */
    @POST("/sendMobileCode")
    Observable<BaseResponse<Object>> sendMobileCode(@Body RequestBody requestBody);

    @POST("/updatePwd")
    Observable<BaseResponse<VerificationCodeModel>> updatePwd(@Body RequestBody requestBody);

    @POST("/getRongCloudToken")
    Observable<BaseResponse<ImTokenVo>> getRongCloudToken(@Body RequestBody requestBody);


    @POST("/user/sendRegisterInfo")
    Observable<BaseResponse<AccountApplyModel>> sendPrivateMessage(@Body RequestBody requestBody);

    @POST("/user/loginOut")
    Observable<BaseResponse<VerificationCodeModel>> loginOut(@Body RequestBody requestBody);

    /**
     * Decodes into UserVo like mobileLogin and mobileRegist, so all three sign-in paths hand back
     * the same user model.
     */
    @POST("/thirdpartlogin")
    Observable<BaseResponse<UserVo>> thirdPrarLogin(@Body RequestBody requestBody);

    /**
     * 判断昵称是否存在
     */
    @POST("/user/chenkOrGetNickName")
    Observable<BaseResponse<NickNameModel>> getNickName(@Body RequestBody requestBody);


    @POST("/user/cancellation")
    Observable<BaseResponse<AccountApplyModel>> cancellation(@Body RequestBody requestBody);

    /**
     * 绑定手机号
     */
    @POST("/user/bind")
    Observable<BaseResponse<BindMobileModel>> bindMobile(@Body RequestBody requestBody);

    /**
     * 解绑手机号
     */
    @POST("/user/unBind")
    Observable<BaseResponse<BindMobileModel>> unbindMobile(@Body RequestBody requestBody);

    /**
     * 更换号
     */
    @POST("/user/changeBindMobile")
    Observable<BaseResponse<BindMobileModel>> changeMobile(@Body RequestBody requestBody);


}
