package lx.travel.live.shortvideo.interfaces;

import android.database.Cursor;

/**
 * 短视频选择本地视频
 */

public interface ISelectVideoView {

    /**
     * 设置数据
     *
     * @param cursor
     */

    public void setResultData(Cursor cursor);

    /*
     * 显示空数据
     */
    public void showEmpty();

    /*
     *隐藏空数据、错误、进度
     */
    public void hideAll();
}
