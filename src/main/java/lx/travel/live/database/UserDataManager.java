/*
 * Keeps profile data for chat users, with an in-memory map in front of the USER_INFOS table and a
 * network request as the last resort. getInstance must run first: it builds the singleton, which
 * opens the DAO through DBManager, and it creates the two static maps that the other methods use
 * without null checks. Lookups try the map, then the database, then loadUserInfo, whose success
 * writes the fetched profile to both the map and the table so later lookups return at once. A
 * second map marks user ids whose request is still pending, so the same id is not fetched twice at
 * once.
 */
package lx.travel.live.database;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.api.HomeApi;
import lx.travel.live.mine.model.request.UserInfoRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class UserDataManager {

    private static UserDataManager mDemoContext;

    private UserInfosDao mUserInfoDao;

    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    /**
     * Cache keyed by user id, filled by insertOrReplaceUserInfos and initFriendList; this class
     * only adds entries and never removes them.
     */
    private static  HashMap<String , UserVo> mLocalUserMap;

    /**
     * Holds each user id with a request in flight; loadUserInfo adds it before the call and
     * removes it on success, error or failure.
     */
    private static  HashMap<String , String> mRequestUserMap;

    /**
     * The maps are static and created here; because both constructors are private, every instance
     * method is reached only after this has run.
     */
    public static UserDataManager getInstance(Context context) {
        if (mDemoContext == null) {
            mDemoContext = new UserDataManager(context);
        }
        if(mLocalUserMap == null){
            mLocalUserMap = new HashMap<>();
        }

        if(mRequestUserMap == null){
            mRequestUserMap = new HashMap<>();
        }
        return mDemoContext;

    }

    private UserDataManager() {
    }

    private UserDataManager(Context context) {

        mDemoContext = this;

        DBManager dbManager = DBManager.getInstance(context);

        mUserInfoDao = dbManager.getDaoSession().getUserInfosDao();
    }


    public List<UserVo> loadAllUserInfos(){
        return mUserInfoDao.loadAll();
    }

    public void deleteUserInfos() {
        mUserInfoDao.deleteAll();

    }

    public void updateUserInfos(UserVo userInfos) {

        // Only updates an existing row: when no row has this user id, the method returns and
        // nothing is written, unlike insertOrReplaceUserInfos.
        UserVo newUserInfos = mUserInfoDao.queryBuilder()
                .where(UserInfosDao.Properties.Userid.eq(userInfos.getUserid()))
                .unique();
        if(newUserInfos == null){
            return;
        }
        newUserInfos.setUserid(newUserInfos.getUserid());
        mUserInfoDao.update(userInfos);
    }

    public void insertOrReplaceUserInfos(UserVo userInfos) {
        // A null or empty user id is rejected because it is the table key; UserInfosDao.bindValues
        // binds it without a null check.
        if(userInfos == null || TextUtils.isEmpty(userInfos.getUserid())){
            return;
        }
        mLocalUserMap.put(userInfos.getUserid(),userInfos);
        mUserInfoDao.insertOrReplace(userInfos);
    }

    public UserVo getUserInfosByUserId(String id){
        if(id == null){
            return null;
        }
        // A database hit is returned but not put into the map, so repeated map misses for the same
        // id query the table each time.
        UserVo localUserInfo = mLocalUserMap.get(id);

        if(localUserInfo == null && mUserInfoDao != null){
            localUserInfo = mUserInfoDao.queryBuilder()
                    .where(UserInfosDao.Properties.Userid.eq(id))
                    .unique();
        }

        return localUserInfo;
    }

    public interface GetUserInfoListener{
        public void onSuccess(UserInfo userInfo);
        public void onError(String id);
    }

    public void getUserInfo(final Context context, final String userId,final GetUserInfoListener listener){

        // A null id reports onError(null) at once, without touching the cache or the network.
        if(userId == null){
            listener.onError(userId);
            return;
        }

        UserVo localUserInfo = mLocalUserMap.get(userId);

        if(localUserInfo == null){
            localUserInfo = mUserInfoDao.queryBuilder()
                    .where(UserInfosDao.Properties.Userid.eq(userId))
                    .unique();
        }else{
            // A map hit is converted to the chat UserInfo, and onSuccess is called synchronously
            // on the caller's thread; a null photo becomes a null Uri.
            UserInfo userInfo = new UserInfo(
                    localUserInfo.getUserid(),
                    localUserInfo.getNickname(),
                    localUserInfo.getPhoto() == null ? null : Uri.parse(localUserInfo.getPhoto()));
            listener.onSuccess(userInfo);
            return;
        }

        // Neither the map nor the table had the id, so the profile is fetched. For example, a
        // first lookup of id 42 goes to the network; on success insertOrReplaceUserInfos caches
        // it, so the next call for 42 hits the map.
        if(localUserInfo == null){
            // If a request for this id is already pending, loadUserInfo returns without calling
            // back, so this listener gets neither onSuccess nor onError.
            loadUserInfo(context, userId, new UserInfoCallBack() {
                @Override
                public void getUserInfoSucessed(UserVo userInfo) {
                    UserInfo userInfos = new UserInfo(
                            userInfo.getUserid(),
                            userInfo.getNickname(),
                            userInfo.getPhoto() == null ? null : Uri.parse(userInfo.getPhoto()));
                    listener.onSuccess(userInfos);
                }

                @Override
                public void getUserInfoFailed() {
                    listener.onError(userId);

                }
            });
        }else{
            UserInfo userInfo = new UserInfo(
                    localUserInfo.getUserid(),
                    localUserInfo.getNickname(),
                    localUserInfo.getPhoto() == null ? null : Uri.parse(localUserInfo.getPhoto()));

            listener.onSuccess(userInfo);


        }

    }

    /**
     * Checks only the table, not the map; a null id counts as present.
     */
    public boolean hasUserId(String id) {
        if(id == null ){
            return true;
        }
        UserVo userInfos =  mUserInfoDao.queryBuilder()
                .where(UserInfosDao.Properties.Userid.eq(id))
                .unique();

        if(userInfos != null){
            return true;
        }

        return false;
    }

    public List getFriendListId() {
        List<String> friendID = new ArrayList<>();

        List<UserVo> userInfos = mUserInfoDao
                .queryBuilder()
                .list();
        if(userInfos == null){
            return null;
        }
        for (int i =0 ;i < userInfos.size();i ++){
            friendID.add(userInfos.get(i).getUserid());
        }

        return friendID;
    }
    /**
     * Copies every stored row into the map so later lookups skip the database; it does nothing
     * when the DAO is missing.
     */
    public void initFriendList() {



        if(mUserInfoDao != null){
            List<UserVo> userInfos = mUserInfoDao
                    .queryBuilder()
                    .list();
            if(userInfos == null){
                return;
            }
            for (UserVo userInfo:userInfos) {
                mLocalUserMap.put(userInfo.getUserid(),userInfo);

            }
        }
    }

    public ArrayList<UserVo> getFriendList() {

        List<UserVo> userInfos = mUserInfoDao
                .queryBuilder()
                .list();
        if(userInfos == null){
            return null;
        }
        return (ArrayList<UserVo>)userInfos;
    }

    public ArrayList<UserInfo> getUserInfoList(String userIds[]) {
        List userInfos = new ArrayList<>();
        for(int i =0;i < userIds.length;i ++){
            UserVo infos = mUserInfoDao
                    .queryBuilder()
                    .where(UserInfosDao.Properties.Userid.eq(userIds[i]))
                    .unique();
            if(infos != null){
                userInfos.add(infos);
            }
        }
        return (ArrayList<UserInfo>)userInfos;
    }
    /**
     * Ids with no stored row are skipped, so the result can be shorter than the input while
     * keeping input order for the ids found; the map is not consulted.
     */
    public ArrayList<UserInfo> getUserInfoList(List userIds) {
        ArrayList<UserInfo> mUserInfos = new ArrayList<>();
        List<UserVo> userInfos = new ArrayList<>();
        for(int i =0;i < userIds.size();i ++){
            UserVo infos = mUserInfoDao
                    .queryBuilder()
                    .where(UserInfosDao.Properties.Userid.eq(userIds.get(i)))
                    .unique();
            if(infos != null){
                mUserInfos.add(new UserInfo(infos.getUserid(), infos.getNickname(),
                        infos.getPhoto() == null ? null : Uri.parse(infos.getPhoto())));
            }
        }
        return mUserInfos;
    }


    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }



    public interface UserInfoCallBack{
        void getUserInfoSucessed(UserVo userInfo);
        void getUserInfoFailed();
    }

    public void loadUserInfo(final Context context, final String userID, final UserInfoCallBack mUserInfoCallBack) {
        // A request for this id is already in flight, so this call returns without contacting the
        // server and its callback is never invoked.
        if(mRequestUserMap.containsKey(userID)){
            return;
        }

        mRequestUserMap.put(userID,userID);

        UserInfoRequestModel requestModel = new UserInfoRequestModel();

        requestModel.setFuid(userID);

        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getUserInfo(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                        UserVo userInfos = response.data;

                        // The profile is tagged with the requested id before storage, so the
                        // stored row's key matches what callers asked for, whatever id the
                        // response carried.
                        userInfos.setUserid(userID);

                        insertOrReplaceUserInfos(userInfos);

                        // Clearing the pending mark after caching lets a later call fetch the id
                        // again; the error and failure paths clear it too, so a failed id can be
                        // retried.
                        mRequestUserMap.remove(userID);

                        if(mUserInfoCallBack != null){
                            mUserInfoCallBack.getUserInfoSucessed(userInfos);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mUserInfoCallBack != null){
                            mUserInfoCallBack.getUserInfoFailed();
                        }
                        mRequestUserMap.remove(userID);
                    }

                    @Override
                    public int onFailure(String errorCode, String msg) {
                        if(mUserInfoCallBack != null){
                            mUserInfoCallBack.getUserInfoFailed();
                        }
                        mRequestUserMap.remove(userID);
                        // The parent's result is returned after the listener and the pending mark
                        // are handled.
                        return super.onFailure(errorCode, msg);
                    }


                });
    }

}
