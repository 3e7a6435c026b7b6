/*
 * Lists device videos from a MediaStore cursor as square thumbnails with duration labels, and
 * turns a tap into a checked hand-off to the next screen. newView builds and sizes each cell once,
 * and bindView fills it from the cursor's _ID, DURATION and DATA columns, so the cursor must carry
 * those columns. On tap the duration and path are checked, and the chosen video is sent to either
 * a cover-editing screen or a cutting screen, depending on flag. Duration labels come from one
 * StringBuilder/Formatter pair that is reused for every row.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Formatter;
import java.util.Locale;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

public class LocalVideoRvAdapter extends CursorAdapter {

    private Context mContext;

    private int mScreenWidth;

    private int dp25;

    /**
     * Only 1 routes taps to the cover-editing screen; 0 (the default) and every other value route
     * to the cutting screen.
     */
    private int flag = 0;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public LocalVideoRvAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.mContext = context;
        mFormatBuilder = new StringBuilder();
        // The Formatter writes into mFormatBuilder, which is why stringFormatVideoTime clears the
        // builder before each use.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Both sizes are computed once and then shared by every cell.
        dp25 = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 25.0f);
        mScreenWidth = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        View convertView = View.inflate(mContext, R.layout.adapter_local_video_item_layout, null);
        vh.iv_video_image = (SimpleImageView) convertView.findViewById(R.id.iv_video_image);
        vh.tv_video_duration = (TextView) convertView.findViewById(R.id.tv_video_duration);

        // Four equal squares fill the screen width minus 25dp. For example, a 1080px screen where
        // dip2px gives 75px yields (1080-75)/4 = 251px with integer division.
        vh.iv_video_image.getLayoutParams().width = (mScreenWidth - dp25) / 4;
        vh.iv_video_image.getLayoutParams().height = (mScreenWidth - dp25) / 4;

        convertView.setTag(vh);
        return convertView;
    }


    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // These values are copied into final locals because the cursor moves on to other rows
        // after binding, so the click handler must not read the cursor.
        final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        // Glide is given the video row's own content URI, which also becomes the model's
        // thumbPath.
        final Uri thumbUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);

        Glide.with(context).load(thumbUri).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(vh.iv_video_image);

        vh.tv_video_duration.setText(stringFormatVideoTime(duration));
        vh.iv_video_image.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The accepted range is 5000 to 600000 ms, both inclusive. A 4999 ms video gets
                // the too-short toast, and a 600001 ms video gets the range toast.
                if (duration < 5 * 1000) {//视频时间不能小于5秒
                    ToastTools.showToast(mContext, "视频时间不足5秒");
                    return;
                }
                if (duration > 10 * 60 * 1000) {//不能选择超过10分钟的视频
                    ToastTools.showToast(mContext, "仅支持5秒到10分钟时长的视频");
                    return;
                }
                // An empty path, or one ending in .mp3, is rejected before any model is built.
                if (StringUtil.isEmpty(filePath) || filePath.endsWith(".mp3")) {
                    ToastTools.showToast(mContext, "视频格式不正确");
                    return;
                }
                ShortVideoInfoModel model = new ShortVideoInfoModel();
                model.setId(id);
                model.setDuration(duration);
                model.setFilePath(filePath);
                model.setThumbPath(thumbUri != null ? thumbUri.toString() : "");
                if (flag == 1) {
                    IntentUtils.toEditUserPagerVideoCoverForSBActivity(mContext, model);
                } else {
                    IntentUtils.toCutVideoActivity(mContext, model);
                }
            }
        });
    }

    /**
     * Created in newView and stored as the view's tag, then read back in bindView so the views are
     * not looked up again.
     */
    private class ViewHolder {
        SimpleImageView iv_video_image;
        TextView tv_video_duration;
    }

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * Cuts milliseconds down to whole seconds, with a floor of 1 second. For example, 3725000 ms
     * gives 3725 s, which is "1:02:05"; 65000 ms gives "01:05"; 5999 ms gives "00:05"; 400 ms
     * gives "00:01".
     */
    private String stringFormatVideoTime(long timeMs) {
        long totalSeconds = timeMs / 1000L;

        if (totalSeconds < 1) {
            totalSeconds = 1;
        }

        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        // The Formatter appends to the builder, so without this each label would carry all earlier
        // labels in front of it.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%01d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
