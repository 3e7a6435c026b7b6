/*
 * Sends JSON POST requests to the server through RequestClient and turns the HTTP events into
 * callback calls. The static loadDate helpers build an entity from a request type, an optional
 * stored user token and parameters, then pass the caller's own handler straight to
 * RequestClient.post. The instance methods use the context, request type and body map given to the
 * constructor and build a header map plus the body into one entity. Each parsed reply is then
 * routed to the callback: a header result of "1" goes to requestSuccess, any other header to
 * requestServerResponseFailure, and no body or no header to requestServerFailure. Most of these
 * handlers drop the event when the context is an Activity that is finishing.
 */
package lx.travel.live.utils.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.network.http.handler.TextHttpResponseHandler;
import lx.travel.live.utils.network.page.RequestAbstracePageCallBack;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 网络请求包装类
 */
public class RequestWrap {
    public final String TAG = "interface";

    private Context cxt;
    private String requestType;
    /**
     * Body parameters sent by the instance methods: a new empty map for the two-argument
     * constructor, otherwise the caller's map as passed.
     */
    private Map<String,String> bodyMap;

    /**
     * Only the paging postCommonRequest assigns this, so the other instance methods pass null
     * unless an earlier paging call on the same instance stored a dialog here.
     */
    private ProgressDialog progressDialog;

    private UserVo userInfo;

    public RequestWrap(){

    }

    /**
     * 不带参数的请求
     * @param cxt
     * @param requestType
     */
    public RequestWrap (Context cxt, String requestType){
        this.cxt = cxt;
        this.requestType = requestType;
        bodyMap = new HashMap<>();
        userInfo = UserInfoUtil.getUserInfo(cxt);
    }

    /**
     * 带参数的方式
     * @param cxt
     * @param requestType
     * @param params
     */
    public RequestWrap(Context cxt,String requestType, Map<String,String> params){
        this.cxt = cxt;
        this.requestType = requestType;
        bodyMap = params;
        userInfo = UserInfoUtil.getUserInfo(cxt);
    }

    /**
     * Unlike the other constructors that take a context, this one leaves userInfo unset.
     */
    public RequestWrap(Context cxt,String requestType, HashMap<String,String> params, int type) {
        this.cxt = cxt;
        this.requestType = requestType;
        bodyMap = params;
    }

    /**
     * 直接访问服务器的方式
     * @param context
     * @param requestType
     * @param requestParams
     * @param responseHandler
     */
    public static void loadDate(Context context,String requestType,HashMap<String,String> requestParams,TextHttpResponseHandler responseHandler){
        // Starts empty so that a missing user and a user without a token take the same
        // early-return path below.
        String mToken = "";
        UserVo userInfo = UserInfoUtil.getUserInfo(context);
        if (userInfo != null) {
            mToken = userInfo.getToken();
        }
        // With no token nothing is sent and the handler is never called, so the caller gets no
        // start, failure or finish event.
        if (TextUtils.isEmpty(mToken)){
            return;
        }
        // A null entity also ends the call silently, again without notifying the handler.
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, requestType,mToken ,requestParams);
        if(entity == null){
            return;
        }
        RequestClient.post(context, entity,responseHandler);
    }

    /**
     * Same flow as the overload above, but the body parameters are always a new empty map.
     */
    public static void loadDate(Context context,String requestType,TextHttpResponseHandler responseHandler){
        String mToken = "";
        UserVo userInfo = UserInfoUtil.getUserInfo(context);
        if (userInfo != null) {
            mToken = userInfo.getToken();
        }
        if (TextUtils.isEmpty(mToken)){
            return;
        }
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, requestType,mToken ,new HashMap<String, String>());
        if(entity == null){
            return;
        }
        RequestClient.post(context, entity, responseHandler);
    }

    /**
     * Sends an empty token instead of the stored one, so this request goes out even when no user
     * is logged in.
     */
    public static void loadDateWithouToken(Context context,String requestType,TextHttpResponseHandler responseHandler){
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, requestType,"" ,new HashMap<String, String>());
        if(entity == null){
            return;
        }
        RequestClient.post(context, entity, responseHandler);
    }

    public static void loadDateWithouToken(Context context,String requestType,HashMap<String,String> requestParams,TextHttpResponseHandler responseHandler){
        StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(context, requestType,"" ,requestParams);
        if(entity == null){
            return;
        }
        RequestClient.post(context, entity, responseHandler);
    }

    /**
     * 向服务器请求数据
     * @param commonRequestWrapDelegate 向服务器请求结果
     */
    public void postCommonRequest(final RequestInterCallBack commonRequestWrapDelegate){
        // The header map is derived from the context and request type and is merged with bodyMap
        // into one POST entity.
        StringEntity entity =
                RequestPostJsonWrap.generateCommonPostEntity(
                        RequestPostJsonWrap.generateHeaderMap(cxt, requestType),
                        bodyMap);

        // If the entity cannot be built or there is no callback, the request is not sent and no
        // callback runs.
        if(entity == null || commonRequestWrapDelegate == null){
            return;
        }
        RequestClient.post(cxt, entity, new TextHttpResponseHandler() {

            //请求开始
            @Override
            public void onStart() {
                // When the context is a finishing Activity the event is dropped, so requestStart
                // is not called for that screen.
                if (cxt instanceof Activity) {
                    if (((Activity) cxt).isFinishing()) {
                        return;
                    }
                }
                commonRequestWrapDelegate.requestStart(progressDialog);
            }


            //请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (cxt instanceof Activity) {
                    if (((Activity) cxt).isFinishing()) {
                        return;
                    }
                }
                // The dialog is dismissed before the failure callback runs; onFinish dismisses it
                // again afterwards.
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestServerFailure(cxt);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (cxt instanceof Activity) {
                    if (((Activity) cxt).isFinishing()) {
                        return;
                    }
                }
                LogApp.i("interfaceresult", responseString);
                // 转义未跟两位十六进制数的 '%'
                responseString = responseString .replaceAll("%(?![0-9a-fA-F]{2})","%25");

                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);

                // The parser is given the request type together with the escaped text, and a null
                // result counts as a server failure below.
                CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
                if(resultBody!= null && resultBody.getHeader()!= null){
                    // Only the exact string "1" means success; for example a result of "0" goes to
                    // requestServerResponseFailure with both the header and the whole body.
                    if("1".equals(resultBody.getHeader().getResult())){
                        commonRequestWrapDelegate.requestSuccess(resultBody);
                    }else{
                        commonRequestWrapDelegate.requestServerResponseFailure(cxt,resultBody.getHeader(),resultBody);
                    }
                }else{
                    commonRequestWrapDelegate.requestServerFailure(cxt);
                }
            }

            @Override
            public void onFinish() {
                if (cxt instanceof Activity) {
                    if (((Activity) cxt).isFinishing()) {
                        return;
                    }
                }
                // This runs after onSuccess or onFailure, so DismissProgressDialog is called a
                // second time for the same dialog.
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestFinish();
            }
        });
    }


    /**
     * 向服务器请求数据
     *
     * @param commonRequestWrapDelegate 向服务器请求结果
     */
    public void postCommonRequestWithoutAct(final RequestInterCallBack commonRequestWrapDelegate) {
        // Builds the request the same way as postCommonRequest, but start, failure and success
        // events are delivered even after the Activity starts finishing; only onFinish checks.
        StringEntity entity =
                RequestPostJsonWrap.generateCommonPostEntity(
                        RequestPostJsonWrap.generateHeaderMap(cxt, requestType),
                        bodyMap);

        if (entity == null || commonRequestWrapDelegate == null) {
            return;
        }
        LogApp.d("interfacerequestType:", requestType);
        RequestClient.post(cxt, entity, new TextHttpResponseHandler() {

            //请求开始
            @Override
            public void onStart() {
                commonRequestWrapDelegate.requestStart(progressDialog);
            }


            //请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestServerFailure(cxt);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Unlike postCommonRequest, the response is passed to the parser without escaping
                // bare percent signs.
                LogApp.i("interfaceresult", responseString);

                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(cxt, requestType, responseString);
                if (resultBody != null && resultBody.getHeader() != null) {
                    if ("1".equals(resultBody.getHeader().getResult())) {
                        commonRequestWrapDelegate.requestSuccess(resultBody);
                    } else {
                        commonRequestWrapDelegate.requestServerResponseFailure(cxt, resultBody.getHeader(), resultBody);
                    }
                } else {
                    commonRequestWrapDelegate.requestServerFailure(cxt);
                }
            }

            @Override
            public void onFinish() {
                // This is the only event in this method that is skipped when the Activity is
                // finishing, so requestFinish may be missed while success or failure was still
                // delivered.
                if (cxt instanceof Activity) {
                    if (((Activity) cxt).isFinishing()) {
                        return;
                    }
                }
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestFinish();
            }
        });
    }


    /**
     * 向服务器请求数据，带分页功能的，
     * @param commonRequestWrapDelegate 向服务器请求结果
     */
    public void postCommonRequest(PagerVo pager, boolean showPro, final RequestAbstracePageCallBack commonRequestWrapDelegate){
        // Three maps make up the entity here: the header map, a page map built from the pager, and
        // the body parameters.
        StringEntity entity =
                RequestPostJsonWrap.generateCommonPostEntity(
                        RequestPostJsonWrap.generateHeaderMap(cxt, requestType),
                        RequestPostJsonWrap.generatePageMap(pager),
                        bodyMap);

        if(entity == null || commonRequestWrapDelegate == null){
            return;
        }
        LogApp.d("interfacepost-requestType:",requestType);
        // A new dialog is created for each call when showPro is true; when it is false the field
        // is reset to null. Either way the stored value is handed to requestStart and later to
        // DismissProgressDialog.
        progressDialog = showPro ? new ProgressDialog(cxt) : null;
        RequestClient.post(cxt, entity, new TextHttpResponseHandler() {

            //请求开始
            @Override
            public void onStart() {
                if(cxt instanceof Activity){
                    if(((Activity)cxt).isFinishing()){
                        return;
                    }
                }
                commonRequestWrapDelegate.requestStart(progressDialog);
            }


            //请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,	Throwable throwable) {
                if(cxt instanceof Activity){
                    if(((Activity)cxt).isFinishing()){
                        return;
                    }
                }
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestServerFailure(cxt);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,	String responseString) {
                if(cxt instanceof Activity){
                    if(((Activity)cxt).isFinishing()){
                        return;
                    }
                }
                LogApp.i("interfaceresult",	responseString);

                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                // Paged replies go through the list parser, which returns a CommonResultListBody
                // instead of a CommonResultBody.
                CommonResultListBody resultBody =	InterfaceResultParser.getResponseBodyFromJson(cxt, requestType, responseString);
                if(resultBody!= null&&resultBody.getHeader()!= null){
                    // The success rule is the same as for single results: only a header result of
                    // "1" goes to requestSuccess.
                    if("1".equals(resultBody.getHeader().getResult())){
                        commonRequestWrapDelegate.requestSuccess(resultBody);
                    }else{
                        commonRequestWrapDelegate.requestServerResponseFailure(cxt, resultBody.getHeader(), resultBody);
                    }
                }else{
                    commonRequestWrapDelegate.requestServerFailure(cxt);
                }
            }

            @Override
            public void onFinish() {
                if(cxt instanceof Activity){
                    if(((Activity)cxt).isFinishing()){
                        return;
                    }
                }
                commonRequestWrapDelegate.DismissProgressDialog(progressDialog);
                commonRequestWrapDelegate.requestFinish();
            }
        });
    }
}
