/*
 * Requests a single high-accuracy location fix from the AMap client, stores the result in user
 * preferences and, if asked, uploads it to the server. A caller uses one of the two
 * requestLocationAndIsUpload overloads, which configure and start the client with this object as
 * listener. onLocationChanged then saves the fix, notifies the optional callback and stops the
 * client. When the upload flag is set and the user has a token, it also posts the coordinates. The
 * server reply updates the user profile read once at construction and saves it back, and destry
 * releases the client and clears the callback and context.
 */
package lx.travel.live.lib.gaode;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.api.MainApi;
import lx.travel.live.lib.gaode.request.GaoDeModityLBSRequestModel;
import lx.travel.live.model.lbs_vo.UploadLBSVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class GaoDeLocationUtil implements AMapLocationListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mContext;

    private GaoDeLocationCallback mGaoDeLocateCallback;
    /**
     * Upload flag for the pending request, set by requestLocation and cleared at the end of
     * onLocationChanged.
     */
    boolean isUpLoad = false;
    private UserInfoPreUtil userInfoUtil;
    /**
     * Profile read once in the constructor; the upload reply writes into this same object and
     * saves it.
     */
    private final UserVo userInfo;

    /**
     * The client is built from the application context rather than the passed one, and the option
     * asks for high accuracy with a single fix.
     */
    public GaoDeLocationUtil(Context context) {
        mContext = context;
        //初始化client
        if (null == locationClient) {
            locationClient = new AMapLocationClient(context.getApplicationContext());

        }
        if (locationOption == null) {
            //设置定位参数
            locationOption = new AMapLocationClientOption();//init Deafult Paramers
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
        }

        userInfo = UserInfoUtil.getUserInfo(mContext);
    }

    /**
     * Options are applied to the client before the listener is attached and startLocation is
     * called, so each start runs in single-fix, high-accuracy mode.
     */
    private void requestLocation(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
        //初始化client
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext.getApplicationContext());
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }


        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }

        //高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);

        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();

    }

    /**
     * Keeps whatever callback an earlier call set; only the two-argument overload replaces it.
     */
    public void requestLocationAndIsUpload(boolean isUpLoad) {
        requestLocation(isUpLoad);
    }

    public void requestLocationAndIsUpload(boolean isUpLoad, GaoDeLocationCallback mGaoDeLocateCallback) {
        this.mGaoDeLocateCallback = mGaoDeLocateCallback;
        requestLocation(isUpLoad);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        VdsAgent.onLocationChanged(this, aMapLocation);
        int errorCode = aMapLocation.getErrorCode();
        double latitude = aMapLocation.getLatitude();
        double longitude = aMapLocation.getLongitude();
        String province = aMapLocation.getProvince(); // 省信息
        String city1 = aMapLocation.getCity(); // 城市信息
        String city2 = aMapLocation.getDistrict(); // 城区信息
        StringBuilder latlng = new StringBuilder();


        // A fix counts only with error code 0 and both coordinates nonzero; for example 31.2 and
        // 121.4 are stored as "31.2,121.4". An error code of 0 with a zero coordinate still goes
        // to getLocationFaild, which then receives 0.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && latitude != 0 && longitude != 0) {
            latlng.append(latitude);
            latlng.append(",");
            latlng.append(longitude);
            getUserInfoUtil().setSpUserLBS(latlng.toString());
            getUserInfoUtil().setUserProvince(province);
            getUserInfoUtil().setUserCity1(city1);
            getUserInfoUtil().setUserCity2(city2);
            if (mGaoDeLocateCallback != null) {
                mGaoDeLocateCallback.getLocationSucess(latitude, longitude);
            }
        } else {
            if (mGaoDeLocateCallback != null) {
                mGaoDeLocateCallback.getLocationFaild(errorCode);
            }
        }
        // Stopped after every result, success or failure, so the single request ends here.
        if (locationClient != null) {
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁

        }


        //判断是否需要上传服务器
        if (isUpLoad) {
            // Uploads only for a user whose profile has a token. After a failed fix latlng is
            // still empty, so an empty string is what gets sent here and stored below.
            if (null != userInfo && !StringUtil.isEmpty(userInfo.getToken()))
                uploadLocationToServer(latlng.toString());

            getUserInfoUtil().setSpUserLBS(latlng.toString());
        }
        // Cleared so that a later result not started by a new request does not upload.
        isUpLoad = false;
    }

    /**
     * Fetches the shared UserInfoPreUtil instance on first use and caches it in the field.
     */
    public UserInfoPreUtil getUserInfoUtil() {
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(mContext);
        }
        return userInfoUtil;
    }

    /**
     * Posts the string through MainApi.getModityLBS as a JSON body. Nonempty city1, city2, level
     * and mix fields of the reply overwrite the profile, while empty ones keep the stored value. A
     * reply with null data saves nothing.
     */
    private void uploadLocationToServer(String latlng) {
        GaoDeModityLBSRequestModel requestModel = new GaoDeModityLBSRequestModel();
        requestModel.lbs = latlng;
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class).getModityLBS(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<UploadLBSVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UploadLBSVo> baseResponse) {
                        LogApp.e("----", "-----");
                        UploadLBSVo uploadLBSVo = baseResponse.data;
                        if (uploadLBSVo != null) {
                            if (!StringUtil.isEmpty(uploadLBSVo.getCity1())) {
                                userInfo.setCity1(uploadLBSVo.getCity1());
                            }
                            if (!StringUtil.isEmpty(uploadLBSVo.getCity2())) {
                                userInfo.setCity2(uploadLBSVo.getCity2());
                            }
                            if (!StringUtil.isEmpty(uploadLBSVo.getLevel())) {
                                userInfo.setLevel(uploadLBSVo.getLevel());
                            }
                            if (!StringUtil.isEmpty(uploadLBSVo.getMix())) {
                                userInfo.setMix(uploadLBSVo.getMix());
                            }
                            UserInfoUtil.saveUserInfo(userInfo, mContext);
                        }

                    }
                });
    }

    //判断GPS是否开启
    public static boolean isGPSOPen(Context context) {

        // 此处需要检测系统是否开启GPS和网络定位
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is enabled, so network-only positioning
        // counts as on.
        return isGpsProviderEnabled || isNetworkLocationEnabled;
    }

    /**
     * Stops and destroys the client, then drops the option, callback and context references.
     */
    public void destry() {
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
        mGaoDeLocateCallback = null;
        mContext = null;
    }

}
