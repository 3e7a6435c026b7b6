/*
 * Holds one barrage row's inflated views and estimated pixel width; BarrageView.generateItem fills
 * it, and showBarrageItem animates its container.
 */
package lx.travel.live.liveRoom.view.userDefined;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lx.travel.live.lib.fresco.CircleImageView;

public class BarrageItem
{
	public int textColor;

	public CircleImageView user_photo;// 用户头像
	public TextView barrage_level;
	public TextView nickname;// 用户昵称
	public TextView content;// 发送内容
	public int textSize;// 文字大小
	public int textMeasuredWidth;// 文字总长度 头像+昵称+内容

	public String text;
	public View containter;// 窗体布局
	/**
	 * Guards the listener call in showBarrageItem so that it runs at most once per row.
	 */
	public boolean isEnd = false;
	LinearLayout content_layout;
}
