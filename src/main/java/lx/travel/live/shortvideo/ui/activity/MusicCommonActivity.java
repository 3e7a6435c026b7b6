/*
 * Lists the online songs of one library category, 20 per page, taking the title and category id
 * from the intent's MusicTypeModel. It registers for events before super.onCreate and sets up the
 * empty layout, then requests the first page. Load-more requests the next page number. Using a
 * song, event type 4, closes the screen. Leaving the screen pauses any preview, and destroying it
 * unregisters from the event bus.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.os.Bundle;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.shortvideo.adapter.MusicCommonAdapter;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 曲库音乐 列表
 */
public class MusicCommonActivity extends MusicBaseActivity {
    private String mTitle = "";
    /**
     * Stays empty when the intent has no type model, and is then sent as the category id.
     */
    private String mMusicTypeId = ""; //曲库id

    private int currentPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MusicTypeModel musicTypeModel = (MusicTypeModel) getIntent().getSerializableExtra("music_type_model");
        if (musicTypeModel != null) {
            mTitle = musicTypeModel.getClassName();
            mMusicTypeId = musicTypeModel.getId();
        }
        // Registered before super.onCreate, so events sent during base setup already reach this
        // screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The adapter is read right after super.onCreate, so getRvAdapter must have created it by
        // then.
        mMusicBaseAdapter.setmFromFlag(getIntent().getIntExtra("select_music_from_flag", 0));
        mEmptyLayout.setImgEmptyIcon(R.drawable.shortvideo_music);
        mEmptyLayout.setEmptyMsg("暂时还没有音乐哦~");
        mEmptyLayout.showLoading();
        loadData();
    }


    @Override
    public String getTitleName() {
        return mTitle == null ? "" : mTitle;
    }

    @Override
    public void loadData() {
        //加载曲库
        currentPage = 1;
        // A refresh always restarts from page 1.
        mSelectMusicPresenter.loadOnLineMusicList(currentPage, pageSize, mMusicTypeId);
    }

    @Override
    public void loadMoreData() {
        //加载更多曲库
        currentPage++;
        // Example: after loadData requests page 1, two load-more calls request pages 2 and 3 with
        // the same page size.
        mSelectMusicPresenter.loadOnLineMusicList(currentPage, pageSize, mMusicTypeId);
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once and reused by later calls, with a maximum count of 8.
        if (mMusicBaseAdapter == null) {
            mMusicBaseAdapter = new MusicCommonAdapter(this);
            mMusicBaseAdapter.setMaxCount(8);
        }
        return mMusicBaseAdapter;
    }


    /**
     * 事件回调
     */
    @Subscribe
    public void finishEvent(ShortVideoEvent event) {
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getEventType()) {
            case 4://使用音乐
                // Event type 4 closes this list too once a song has been used.
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and redrawing keeps the rows from showing a song as playing after the screen is
        // left.
        mMusicBaseAdapter.pauseMusic();
        mMusicBaseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMusicBaseAdapter.release();
    }
}
