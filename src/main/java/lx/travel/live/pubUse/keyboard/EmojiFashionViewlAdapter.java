/*
 * Grid adapter that shows one emoji drawable per cell, sizes each icon from the screen width and
 * column count, and reports taps by resource entry name. The constructor computes the cell size
 * once; getView applies it only to freshly inflated cells, and bindView sets the image, visibility
 * and click handling on every bind. A tap stores the clicked id in mItemResId, readable through
 * getClickedItemResId, then calls the registered listener.
 */
package lx.travel.live.pubUse.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;

public class EmojiFashionViewlAdapter extends BaseAdapter {
    private int[] mSourceData;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private ViewHolder holder = null;
    int mNumColumns = 4;
    int singleWH = 100;
    int mPaddingDp = 5;

    private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;
    private int mItemResId;

    public EmojiFashionViewlAdapter(Activity context, int[] resDes, int numColumns, int commentInputEmojiPadding) {
        this.mActivity = context;
        this.mNumColumns = numColumns;
        mPaddingDp = mActivity.getResources().getDimensionPixelSize(commentInputEmojiPadding);
        int width = DeviceInfoUtil.getScreenWidth(mActivity);
        // Cell width is the screen width minus padding on both sides of every column, split
        // evenly: with 1080 px, 3 columns and 10 px padding, (1080 - 60) / 3 = 340.
        singleWH = (width - mPaddingDp * mNumColumns * 2) / mNumColumns;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSourceData = resDes;
    }

    @Override
    public int getCount() {
        return mSourceData.length;
    }

    @Override
    public Object getItem(int i) {
        return mSourceData[i];
    }

    public int getClickedItemResId() {
        return mItemResId;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup group) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.emoji_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);

            // The cast requires the icon's parent in emoji_item_layout to be a RelativeLayout; the
            // icon gets the full cell width and half of it as height, e.g. 340 by 170.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
            layoutParams.width=singleWH;
            layoutParams.height=singleWH/2;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(i, holder);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
    }


    private void bindView(final int position, ViewHolder holder) {
        //删除图标在此处不显示
        if (mSourceData[position] == R.drawable.common_chat_emoji_delete) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(mSourceData[position]);
            holder.icon.setTag(mSourceData[position]);
            holder.icon.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    mItemResId = mSourceData[position];
                    // getResourceName yields "package:type/entry", so the part after the slash is
                    // the bare entry name, e.g. "a2001a"; the listener must be set before any tap
                    // or this throws NullPointerException.
                    mOnItemImageViewCheckedListener.OnItemImageViewChecked(mActivity.getResources().getResourceName(mItemResId).split("/")[1]);
                }
            });
        }
    }

    public void setOnItemImageViewCheckedListener(
            OnItemImageViewCheckedListener listener) {
        mOnItemImageViewCheckedListener = listener;
    }
}
