/*
 * Shows chat messages in a RecyclerView, one TextView row per message inflated from
 * item_media_message. Each bind picks a teacher or student icon from the sender value, writes
 * "name：message" and colors the name and colon light blue. The adapter keeps the list it was given
 * by reference, so later changes to that list appear only after the adapter is notified.
 */
package lx.travel.live.ui.newMedia.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lx.travel.live.R;

public class NewMediaLiveAdapter extends RecyclerView.Adapter<NewMediaLiveAdapter.NewMediaLiveViewHolder> {
    /**
     * A single light blue span object is applied to the sender part of every bound row.
     */
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7FBCFF"));
    SpannableString mSpannableString;
    Drawable mDrawable;
    private Context mContext;
    private ArrayList<MessageBean> mData;

    private LayoutInflater mLayoutInflater;


    public NewMediaLiveAdapter(Context con, ArrayList<MessageBean> data) {
        this.mContext = con;
        this.mData = data;

        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public NewMediaLiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_media_message, parent, false);
        return new NewMediaLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMediaLiveViewHolder holder, int position) {

        // A sender whose from value contains "tech" gets the teacher icon, and every other sender
        // gets the student icon.
        if (mData.get(position).getFrom().contains("tech")) {
            mDrawable = mContext.getResources().getDrawable(R.drawable.icon_media_teacher);
        } else {
            mDrawable = mContext.getResources().getDrawable(R.drawable.icon_media_stu);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // own minimum width and height.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        holder.mTvMessage.setCompoundDrawables(mDrawable, null, null, null);
        // The full-width colon between name and message is one character, which the span length
        // below relies on.
        holder.mTvMessage.setText(mData.get(position).getFromName() + "：" + mData.get(position).getMsg());
        mSpannableString = new SpannableString(holder.mTvMessage.getText().toString());
        // Colors the name plus the colon. For fromName "Amy" the span runs from 0 to 4 and covers
        // "Amy：". When fromName is null the span is empty, so nothing is colored.
        mSpannableString.setSpan(colorSpan, 0, mData.get(position).getFromName() == null ? 0 : mData.get(position).getFromName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTvMessage.setText(mSpannableString);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return mData.size();
    }

    public class NewMediaLiveViewHolder extends RecyclerView.ViewHolder {

        TextView mTvMessage;

        public NewMediaLiveViewHolder(View itemView) {
            super(itemView);

            mTvMessage = (TextView) itemView
                    .findViewById(R.id.tv_message);
        }


    }


}
