/*
 * Shared base for music list screens. It creates a SelectMusicPresenter bound to the activity and
 * fills the subclass's adapter from the results. A fresh page replaces the list and a load-more
 * page is appended. Collection changes go to the presenter, and the result updates the list. The
 * presenter and adapter are released when the screen is destroyed.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.os.Bundle;

import java.util.List;

import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.adapter.MusicBaseAdapter;
import lx.travel.live.shortvideo.adapter.SelectMusicAdapter;
import lx.travel.live.shortvideo.presenter.SelectMusicPresenter;

/**
 * 选择音乐Activity基类
 */
public abstract class MusicBaseActivity extends RvListBaseActivity {
    protected SelectMusicPresenter mSelectMusicPresenter;
    /**
     * Set by the subclass; the methods below assume it is non-null when results arrive.
     */
    protected MusicBaseAdapter mMusicBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectMusicPresenter = new SelectMusicPresenter();
        mSelectMusicPresenter.attachView(this);
    }

    /**
     * Only a SelectMusicAdapter receives the list type; any list afterwards hides the loading,
     * empty or error state.
     */
    public void setMusicList(List<MusicModel> musicList, int listType, boolean isLoadMore) {
        if (mMusicBaseAdapter instanceof SelectMusicAdapter) {
            mMusicBaseAdapter.setListType(listType);

        }
        if (isLoadMore) {
            mMusicBaseAdapter.addDatas(musicList);
        } else {
            mMusicBaseAdapter.setDatas(musicList);
        }
        hideAll();
    }

    public void requestCollectionStatus(int status, MusicModel musicModel) {
        mSelectMusicPresenter.requestcollectionStatus(status, musicModel);
    }

    public void updateCollectionStatus(int status, MusicModel musicModel) {
        //取消收藏后删除对应的item
        if (status == 1 && mMusicBaseAdapter.getDatas() != null &&
                mMusicBaseAdapter.getDatas().contains(musicModel)) {
            // Removing by object relies on the adapter's list holding the same model, or one equal
            // to it.
            mMusicBaseAdapter.getDatas().remove(musicModel);
        }
        mMusicBaseAdapter.notifyDataSetChanged();
    }


    public void hideAll() {
        mEmptyLayout.hideAll();
    }

    public void showEmpty() {
        mEmptyLayout.showEmpty();
    }

    /**
     * The error layout appears only when no rows are shown, so a failed load-more keeps the rows
     * already loaded.
     */
    public void showError() {
        if (mMusicBaseAdapter.getDatas() == null || mMusicBaseAdapter.getDatas().isEmpty()) {
            mEmptyLayout.showError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMusicBaseAdapter.release();
        // Detaching after the adapter is released cuts the presenter off from this view before any
        // late response.
        mSelectMusicPresenter.detachView();
    }
}
