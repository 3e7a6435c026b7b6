package lx.travel.live.ui.smallvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lx.travel.live.R;

/**
 * Title, content and two buttons (tv_cancel left, tv_sure right) for BindDialogManager, which
 * sets the button texts, visibility and clicks itself.
 */
public class CustomDialogNew extends Dialog {
    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mLeftTv;
    public TextView mRightTv;

    public CustomDialogNew(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_custom_new);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mLeftTv = (TextView) findViewById(R.id.tv_cancel);
        mRightTv = (TextView) findViewById(R.id.tv_sure);
    }

    /**
     * An empty title or content hides its view.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mContentTv.setText(content);
        mContentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
