/*
 * Grid adapter that pairs each emoji drawable with a caption from a parallel string array and
 * reports taps by the drawable's resource entry name. getView inflates or reuses a cell with its
 * ViewHolder, and bindView sets the icon, caption and a click handler on the cell's container each
 * time. Unlike the fashion adapter, every entry stays visible, including a delete drawable, so its
 * name also reaches the listener.
 */
package lx.travel.live.pubUse.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;

public class EmojiGridViewlAdapter extends BaseAdapter {
    private int[] mSourceData;
    private String[] mSourceDataDes;
    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder holder = null;
    int mNumColumns = 4;
    int mPaddingDp = 5;
    int singleWH = 100;

    private OnItemImageViewCheckedListener mOnItemImageViewCheckedListener;
    private int mItemResId;

    /**
     * resDes must be at least as long as data, since bindView reads mSourceDataDes at every
     * position below getCount().
     */
    public EmojiGridViewlAdapter(Context context, int data[], String[] resDes, int numColumns, int commentInputEmojiPadding) {
        this.mContext = context;
        this.mNumColumns = numColumns;
        mPaddingDp = mContext.getResources().getDimensionPixelSize(commentInputEmojiPadding);
        int width = DeviceInfoUtil.getScreenWidth(mContext);
        singleWH = (width - mPaddingDp * mNumColumns * 2) / mNumColumns;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSourceData = data;
        mSourceDataDes = resDes;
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
            holder.ll_iv_emoji = (LinearLayout) convertView.findViewById(R.id.ll_iv_emoji);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
            holder.des = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(i, holder);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView des;
        LinearLayout ll_iv_emoji;
    }


    private void bindView(final int position, ViewHolder holder) {
        holder.icon.setImageResource(mSourceData[position]);
        // Entries with an empty caption, such as the delete slot, get their caption cleared.
        if (!StringUtil.isEmpty(mSourceDataDes[position])) {
            holder.des.setText(mSourceDataDes[position]);
        } else {
            holder.des.setText("");
        }
        holder.icon.setTag(mSourceData[position]);
        // The click is bound on the ll_iv_emoji container, not the icon, and is rebound on every
        // bind so a reused cell reports its current position.
        holder.ll_iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to the GrowingIO VdsAgent before the app's own handling.
                VdsAgent.onClick(this, v);
                mItemResId = mSourceData[position];
                // The entry name is the text after the slash in "package:type/entry", e.g.
                // "a1001a"; the listener must be registered first or this throws
                // NullPointerException.
                mOnItemImageViewCheckedListener.OnItemImageViewChecked(mContext.getResources().getResourceName(mItemResId).split("/")[1]);
            }
        });
    }

    public void setOnItemImageViewCheckedListener(
            OnItemImageViewCheckedListener listener) {
        mOnItemImageViewCheckedListener = listener;
    }
}
