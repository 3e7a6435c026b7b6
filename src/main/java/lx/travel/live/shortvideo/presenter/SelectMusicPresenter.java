/*
 * Loads music data for the music-picking views and pushes it into the attached view: categories,
 * online lists, favorite lists, local files and search results, plus favorite toggling. Each
 * network call is wrapped by RetrofitUtil.hull and answered through a DefaultObservers callback,
 * and each success callback returns early when mView is null. The online, favorite and search
 * lists share one pass over their items that copies musicTime into musicEndTime, formats a
 * duration label with DateUtil.getFormat_MMss, and points musicUrl at the local file for tracks
 * MusicDataUtils reports as downloaded. Lists go to setMusicList with a type code: 0 for online, 1
 * for favorites, 2 for local.
 */
package lx.travel.live.shortvideo.presenter;

import java.util.List;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.BasePresenter;
import lx.travel.live.model.video.MusicListModel;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.shortvideo.model.request.RequestMusicListModel;
import lx.travel.live.shortvideo.model.request.RequestMusicLoveModel;
import lx.travel.live.shortvideo.model.response.MusicLoveResultModel;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.shortvideo.ui.activity.MusicBaseActivity;
import lx.travel.live.shortvideo.ui.activity.SelectMusicActivity;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class SelectMusicPresenter extends BasePresenter<MusicBaseActivity> {

    // 查询音乐分类
    public void loadMusicTypeData() {
        // Sends an empty BaseRequest body. The category list is passed on only when it is
        // non-empty and the view is a SelectMusicActivity, so other MusicBaseActivity views get
        // nothing.
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getMusicTypeList(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<List<MusicTypeModel>>>() {
            @Override
            public void onResponse(BaseResponse<List<MusicTypeModel>> response) {
                // mView can be null by the time the callback runs; returning here keeps the
                // callback from calling into it.
                if (mView == null) {
                    return;
                }

                // A null response is treated like an empty list: nothing is shown and no empty
                // state is set.
                List<MusicTypeModel> datas = response == null ? null : response.data;
                if (datas != null && !datas.isEmpty()) {
                    if ((mView != null) && (mView instanceof SelectMusicActivity)) {
                        ((SelectMusicActivity) mView).setMusicTypeDatas(datas);
                    }
                }
            }

            // Defers entirely to the base handler, so no error state is shown for categories.
            @Override
            public int onFailure(String code, String msg) {
                return super.onFailure(code, msg);
            }
        });
    }



    /**
     * 线上音乐列表
     *  @param currentPage
     * @param pageSize
     * @param classId
     */
    public void loadOnLineMusicList(final int currentPage, int pageSize, String classId) {
        RequestMusicListModel requestMusicListModel = new RequestMusicListModel();
        // A blank classId leaves the field null in the request body.
        if (!StringUtil.isEmpty(classId)) {
            requestMusicListModel.setClassId(classId);
        }
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getLineMusic(RequestJsonBody.getInstance().getRequestListBody(requestMusicListModel, currentPage, pageSize))).subscribe(new DefaultObservers<BaseResponse<MusicListModel>>() {
            @Override
            public void onResponse(BaseResponse<MusicListModel> response) {
                if (mView == null) {
                    return;
                }
                // Both start as null, so a missing response or data falls into the empty branch
                // below with a null pager.
                List<MusicModel> musicModelList = null;
                PagerVo pagerVo = null;
                if (response != null && response.data != null) {
                    musicModelList = response.data.getData();
                    pagerVo = response.data.getPager();
                }
                if (musicModelList != null && !musicModelList.isEmpty()) {
                    for (MusicModel musicModel : musicModelList) {
                        // musicEndTime starts equal to musicTime, the track's full value.
                        musicModel.musicEndTime = musicModel.musicTime;
                        musicModel.musicLongTime = DateUtil.getFormat_MMss(musicModel.musicTime);
                        // For tracks already on the device, the remote URL is replaced with the
                        // path from MusicDataUtils.
                        if (MusicDataUtils.isDownMusi(musicModel.id)) {
                            musicModel.musicUrl = MusicDataUtils.getMusicPath(musicModel.id);
                        }

                    }
                    // Type 0 marks the online list. The last argument appends from page 2 on: page
                    // 1 passes false and replaces the list, page 2 passes true.
                    mView.setMusicList(musicModelList, 0, currentPage > 1);
                } else {
                    // An empty later page leaves the pages already loaded on screen. Only an empty
                    // first page clears the list and shows the empty state; for example, an empty
                    // page 3 keeps pages 1 and 2 visible.
                    if (currentPage == 1) {
                        mView.setMusicList(null, 0, false);
                        mView.showEmpty();
                    }
                }
                // The footer and loading state are updated on every success path, including empty
                // pages, and pagerVo may be null here.
                mView.updateFootView(pagerVo);
                mView.resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String msg) {
                if (mView == null) {
                    return super.onFailure(code, msg);
                }
                // The error view is shown and the loading state reset, so the view leaves its
                // loading state even when the request fails.
                mView.showError();
                mView.resetLoadingStatus();
                return super.onFailure(code, msg);
            }
        });
    }

    /**
     * 收藏音乐列表
     *  @param currentPage
     * @param limit
     */
    public void loadCollectionMusicList(final int currentPage, int limit) {
        // No filter model is sent, only the paging values.
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getCollecttionMusic(RequestJsonBody.getInstance().getRequestListBody(null, currentPage, limit))).subscribe(new DefaultObservers<BaseResponse<MusicListModel>>() {
            @Override
            public void onResponse(BaseResponse<MusicListModel> response) {
                if (mView == null) {
                    return;
                }
                List<MusicModel> musicModelList = null;
                PagerVo pagerVo = null;
                if (response != null && response.data != null) {
                    musicModelList = response.data.getData();
                    pagerVo = response.data.getPager();
                }
                if (musicModelList != null && !musicModelList.isEmpty()) {
                    for (MusicModel musicModel : musicModelList) {
                        // Items are set to loveType "1", so toggling one through
                        // requestcollectionStatus sends "0".
                        musicModel.loveType = "1";
                        musicModel.musicEndTime = musicModel.musicTime;
                        musicModel.musicLongTime = DateUtil.getFormat_MMss(musicModel.musicTime);
                        if (MusicDataUtils.isDownMusi(musicModel.id)) {
                            musicModel.musicUrl = MusicDataUtils.getMusicPath(musicModel.id);
                        }

                    }
                    // Type 1 marks the favorites list; paging works the same way as in the online
                    // list.
                    mView.setMusicList(musicModelList, 1, currentPage > 1);
                } else {
                    if (currentPage == 1) {
                        mView.setMusicList(null, 1, false);
                        mView.showEmpty();
                    }
                }

                mView.updateFootView(pagerVo);
                mView.resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String msg) {
                if (mView == null) {
                    return super.onFailure(code, msg);
                }
                mView.showError();
                mView.resetLoadingStatus();
                return super.onFailure(code, msg);
            }
        });

    }

    /**
     * 加载本地音乐列表数据
     */
    public void loadLoaclMusicList() {
        // Reads local music with the application context and returns the list directly, so the
        // read finishes before the view is checked.
        List<MusicModel> data = MusicDataUtils.getLocalMusicListData(ThisApplication.getInstance());
        if (mView == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            // Type 2 marks local music, and the call never appends because the whole list arrives
            // at once.
            mView.setMusicList(null, 2, false);
            mView.showEmpty();
        } else {
            mView.setMusicList(data, 2, false);
        }
        // Local data has no paging, so the footer gets a null pager.
        mView.updateFootView(null);
        mView.resetLoadingStatus();
    }

    /**
     * 切换歌曲收藏状态
     *
     * @param formLocation
     * @param musicModel
     */
    public void requestcollectionStatus(final int formLocation, final MusicModel musicModel) {
        // Does nothing when the model or its id is missing: no request, toast or view update
        // follows.
        if ((musicModel != null) && !StringUtil.isEmpty(musicModel.id)) {
            String loveTypes = musicModel.loveType;
            final String status;
            // Only "1" counts as favorited, and anything else, including null, flips to "1". For
            // example, loveType "0" sends "1" and loveType "1" sends "0".
            if ("1".equals(loveTypes)) {
                status = "0";
            } else {
                status = "1";
            }
            RequestMusicLoveModel requestMusicLoveModel = new RequestMusicLoveModel();
            requestMusicLoveModel.setVideoMusicId(musicModel.id);
            requestMusicLoveModel.setLoveType(status);
            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).setMusicLoveStatus(RequestJsonBody.getInstance().getRequestBody(requestMusicLoveModel))).subscribe(new DefaultObservers<BaseResponse<MusicLoveResultModel>>() {
                @Override
                public void onResponse(BaseResponse<MusicLoveResultModel> response) {
                    if (mView == null) {
                        return;
                    }
                    // The model is changed only after the server answers, so a failed request
                    // leaves loveType as it was.
                    musicModel.loveType = status;
                    if ("1".equals(musicModel.loveType)) {
                        ToastTools.showToast(mView, "歌曲收藏成功，可在收藏歌曲中查看");
                    } else {
                        ToastTools.showToast(mView, "取消收藏成功");
                    }
                    // formLocation 2 refreshes the search list through SelectMusicActivity. Any
                    // other value goes to updateCollectionStatus with the changed model.
                    if (formLocation == 2) {
                        if (mView instanceof SelectMusicActivity) {
                            ((SelectMusicActivity) mView).updateSearchCollectionStatus();
                        }
                    } else {
                        mView.updateCollectionStatus(formLocation, musicModel);
                    }
                }

                @Override
                public int onFailure(String code, String msg) {
                    // Shows the server's message as a toast; the model keeps its old loveType.
                    ToastTools.showToast(mView, msg);
                    return super.onFailure(code, msg);
                }
            });
        }
    }

    /**
     * 搜索音乐数据
     *  @param currentPage
     * @param pageSize
     * @param musicName
     */
    public void loadSearchMusicList(final int currentPage, int pageSize, String musicName) {
        // Shows a progress dialog before the request. The success and failure callbacks both
        // dismiss it when the view is a SelectMusicActivity.
        if ((mView != null) && (mView instanceof SelectMusicActivity)) {
            ((SelectMusicActivity) mView).showProgressDialog();
        }
        RequestMusicListModel requestMusicListModel = new RequestMusicListModel();
        // A blank name leaves musicName null, and classId is never set here. The search uses the
        // same endpoint as the online list, filtered only by name.
        if (!StringUtil.isEmpty(musicName)) {
            requestMusicListModel.setMusicName(musicName);
        }
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getLineMusic(RequestJsonBody.getInstance().getRequestListBody(requestMusicListModel, currentPage, pageSize))).subscribe(new DefaultObservers<BaseResponse<MusicListModel>>() {
            @Override
            public void onResponse(BaseResponse<MusicListModel> response) {
                if (mView == null) {
                    return;
                }
                List<MusicModel> musicModelList = null;
                PagerVo pagerVo = null;
                if (response != null && response.data != null) {
                    musicModelList = response.data.getData();
                    pagerVo = response.data.getPager();
                }
                if (musicModelList != null && !musicModelList.isEmpty()) {
                    for (MusicModel musicModel : musicModelList) {
                        musicModel.musicEndTime = musicModel.musicTime;
                        musicModel.musicLongTime = DateUtil.getFormat_MMss(musicModel.musicTime);
                        if (MusicDataUtils.isDownMusi(musicModel.id)) {
                            musicModel.musicUrl = MusicDataUtils.getMusicPath(musicModel.id);
                        }

                    }
                    // Search results go to their own list through setSearchMusicList instead of
                    // setMusicList, and append from page 2 on.
                    if (mView instanceof SelectMusicActivity) {
                        ((SelectMusicActivity) mView).setSearchMusicList(musicModelList, currentPage > 1);
                    }
                } else {
                    // As in the other lists, only an empty first page shows the search empty
                    // state; an empty later page keeps the results already shown.
                    if (currentPage == 1) {
                        if (mView instanceof SelectMusicActivity) {
                            ((SelectMusicActivity) mView).showSearchEmpty();
                        }
                    }
                }
                // The dialog is dismissed and the search footer updated on every success path that
                // reaches here, even when pagerVo is null.
                if (mView instanceof SelectMusicActivity) {
                    ((SelectMusicActivity) mView).dismissProgressDialog();
                    ((SelectMusicActivity) mView).updateSearchFootView(pagerVo);
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                // Shows the search error state and closes the dialog opened at the start, then
                // defers to the base handler.
                if (mView instanceof SelectMusicActivity) {
                    ((SelectMusicActivity) mView).showSearchError();
                    ((SelectMusicActivity) mView).dismissProgressDialog();
                }
                return super.onFailure(code, msg);
            }
        });
    }
}
