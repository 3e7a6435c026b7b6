/*
 * Loads the device's video list from the media store on a background thread and hands the
 * resulting cursor to SelectVideoActivity. loadVideoData starts an AsyncTask that queries every
 * column of external videos, newest first. It first cancels any running task, so only the latest
 * query reaches the view. A null or empty cursor is closed and the view shows its empty state.
 * Otherwise the open cursor passes to the view. A cancelled task's cursor, whether the task ran
 * from a reload or from detachView, is closed in onCancelled.
 */
package lx.travel.live.shortvideo.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import lx.travel.live.ThisApplication;
import lx.travel.live.base.BasePresenter;
import lx.travel.live.shortvideo.ui.activity.SelectVideoActivity;

public class SelectVideoPresenter extends BasePresenter<SelectVideoActivity> {

    /**
     * The running query, or null when none has started or the last one was cancelled.
     */
    private LocalVideoTask mLocalVideoTask;

    public void loadVideoData() {
        if (mLocalVideoTask != null) {
            mLocalVideoTask.cancel(true);
            mLocalVideoTask = null;
        }
        mLocalVideoTask = new LocalVideoTask();
        // The string argument is passed but doInBackground ignores its params.
        mLocalVideoTask.execute("");
    }

    /**
     * Runs on the AsyncTask worker thread and returns the cursor unclosed; closing it is left to
     * the callbacks below or to the view.
     */
    private Cursor getLocalVideoListData() {
        // 数据库操作类，底层使用的是内容提供者
        ContentResolver contentResolver = ThisApplication.getInstance().getContentResolver();

        // 查询媒体数据库
        // 参数分别为，路径，要查询的列名，条件语句，条件参数，排序
        Cursor cursor = contentResolver.query(
                // 大容量存储文件的Uri
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                // 查询所有列
                null,
                null, null,
                // 媒体库查询结果添加时间降序排列
                MediaStore.Video.Media.DATE_ADDED + " DESC");

        // 返回数据给Activity
        return cursor;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so a finished
        // query never reaches a detached view.
        if (mLocalVideoTask != null) {
            mLocalVideoTask.cancel(true);
            mLocalVideoTask = null;
        }
    }

    private class LocalVideoTask extends AsyncTask<String, Void, Cursor> {
        @Override
        protected Cursor doInBackground(String... params) {
            return getLocalVideoListData();
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            if (null == cursor || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                mView.showEmpty();
            } else {
                // The open cursor is not closed here; from this point the view holds it.
                mView.setResultData(cursor);
                mView.hideAll();
            }
        }

        @Override
        protected void onCancelled(Cursor cursor) {
            super.onCancelled(cursor);
            // AsyncTask passes the background result here when the task was cancelled, so a cursor
            // queried before cancellation is still closed.
            if (cursor != null) {
                cursor.close();
            }
            mView.hideAll();
        }
    }
}
