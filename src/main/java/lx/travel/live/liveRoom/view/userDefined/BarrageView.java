/*
 * Builds barrage rows from chat messages and slides them from right to left across this layout.
 * generateItem inflates a row, fills the avatar, level badge, nickname and comment from a MsgVo,
 * and estimates the row's pixel width. showBarrageItem adds the row's container as a child and
 * moves it with a linear translationX animator. It notifies the registered onAnimatorListener once
 * the row has travelled far enough, and removes the row when the animator ends. The text size and
 * screen width set in init feed the level drawable and the width estimate.
 */
package lx.travel.live.liveRoom.view.userDefined;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.widgets.VerticalImageSpan;

public class BarrageView extends RelativeLayout
{
	private Context mContext;

	private static final long BARRAGE_GAP_MIN_DURATION = 1000;// 两个弹幕之间的最小间隔
	private static final long BARRAGE_GAP_MAX_DURATION = 2000;// 两个弹幕之间的最大间距

	private int textCount;
	/** 最大、最小字号 */
	private int maxSize = 30, minSize = 14;
	/** 屏幕宽高，等级图标所用宽度 */
	int screenWidth, screenHeight, spanWidth;
	/** 控件总高、行高、行数 */
	private int totalHeight = 0, lineHeight = 0, totalLine = 0;
	/** 示例文本，用于计算行高 */
	private String itemText[] = { "\u662f\u5426\u9700\u8981\u5e2e\u5fd9", "what are you \u5f04\u5565\u6765",
			"\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8",
			"\u62a2\u5360\u6c99\u53d1\u3002\u3002\u3002\u3002\u3002\u3002", "************",
			"\u662f\u5426\u9700\u8981\u5e2e\u5fd9", "\u6211\u4e0d\u4f1a\u8f7b\u6613\u7684\u72d7\u5e26", "\u563f\u563f",
			"\u8fd9\u662f\u6211\u89c1\u8fc7\u7684\u6700\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u7684\u8bc4\u8bba" };
	/**
	 * Called from showBarrageItem when a row has moved far enough; when null, no notification is
	 * sent.
	 */
	private onAnimatorListener mListener = null;

	/** 动画第一段 布局完全处于屏幕时，移动的距离。需要计算文字的长度 */
	int end1X;

	int textSize = 30;
	/** 昵称的gbk字节 */
	byte[] user_byte = new byte[] {};
	BarrageItem barrageItem;

	public BarrageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public BarrageView(Context context)
	{
		this(context, null);
	}

	public BarrageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void init()
	{
		textCount = itemText.length;
		screenWidth = DeviceInfoUtil.getScreenWidth(mContext);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mContext);
		
		spanWidth =  DeviceInfoUtil.getScreenWidth(mContext);
		
		textSize = DeviceInfoUtil.dip2px(mContext, 14);
	}

	/**
	 * 目的：获得控件的宽高
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		totalHeight = getMeasuredHeight();
		lineHeight = getLineHeight();
		totalLine = 1;
	}

	public BarrageItem generateItem(MsgVo msgVo, boolean isMine)
	{
		BarrageItem item = new BarrageItem();
		item.containter = LayoutInflater.from(mContext).inflate(
				R.layout.barrage_item, null);
		item.user_photo = (CircleImageView) item.containter
				.findViewById(R.id.barrage_img);
		item.barrage_level = (TextView) item.containter
				.findViewById(R.id.barrage_level);
		item.nickname = (TextView) item.containter
				.findViewById(R.id.barrage_name);
		item.content_layout = (LinearLayout) item.containter
				.findViewById(R.id.content_layout);
		item.content = (TextView) item.containter
				.findViewById(R.id.barrage_content);

		item.user_photo.setImageUrl(msgVo.getPhoto());
		PublicUtils.setLevel(item.barrage_level, msgVo.getLevel() + "");
		Drawable d =  mContext.getResources().getDrawable(PublicUtils.getLiveResourceLevel(msgVo.getLevel()+""));
		float width = d.getIntrinsicWidth();
		float height = d.getIntrinsicHeight();
		float spanHeight = textSize;
		// Scales the level drawable to textSize in height while keeping its aspect ratio, with 2
		// px extra above and below. For example, a 60 by 30 drawable at textSize 42 gets the
		// bounds 0, -2, 84, 44.
		d.setBounds(0, -2, (int)(width/(height/spanHeight)), (int)spanHeight + 2);
		VerticalImageSpan span = new VerticalImageSpan(mContext,d);
		span.setString(msgVo.getLevel()+"", spanWidth, false);
		String levelStr = "level";
		SpannableString s = new SpannableString(levelStr);
		s.setSpan(span, 0, levelStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only the sender's own nickname is limited: above 20 GBK bytes, subBytes cuts it to at
		// most 20 and an ellipsis is added. Twelve Chinese characters are 2 bytes each in GBK, 24
		// bytes in total, so 10 characters are kept.
		if (isMine)
		{
			if (!TextUtils.isEmpty(msgVo.getNickname()))
			{
				try
				{
					user_byte = msgVo.getNickname().toString().getBytes("gbk");
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				try
				{
					if (user_byte.length > 20)
					{
						String s_name = subBytes(msgVo.getNickname()
								.toString(), 20);
						item.nickname.setText(s_name + "...");
					}
					else
					{
						item.nickname.setText(msgVo.getNickname().toString());
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} else
		{
			if (!TextUtils.isEmpty(msgVo.getNickname()))
			{
				item.nickname.setText(msgVo.getNickname().toString());
			}
		}
		item.nickname.setSingleLine(true);
		StringBuffer sb = new StringBuffer();

		// The width estimate below adds three things: the wider of the nickname and comment texts
		// (see getTextWidth), the avatar view's current measured width, and the level drawable's
		// intrinsic width passed through dip2px.
		sb.append(msgVo.getComment());

		// 文字总长度 头像+昵称+内容
		item.textMeasuredWidth = (int) getTextWidth(item, msgVo.getNickname(),
				msgVo.getComment(), textSize)
				+ item.user_photo.getMeasuredWidth()
				+ DeviceInfoUtil.dip2px(mContext, width);

		item.content.setText(EmojiUtil.getInstance()
				.getReceivedStr(sb.toString(), false));
		item.content.setSingleLine(true);
		return item;
	}

	/**
	 * 展示弹幕项
	 * 
	 * @param item
	 *            弹幕项
	 * @param isMine
	 *            为true时动画时长较短
	 */
	public void showBarrageItem(final BarrageItem item, boolean isMine)
	{
		// Width of this view less its left padding. Starting translationX at this value puts the
		// row's left edge at this view's right edge, just out of sight.
		final int leftMargin = getRight() - getLeft() - getPaddingLeft();
		end1X = leftMargin - DeviceInfoUtil.dip2px(mContext, 100)
				- item.textMeasuredWidth;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The row is added with no position rules, so it sits at the top left and every row uses
		// the same track.
		addView(item.containter, params);

		// Runs past the left edge by half this view's width plus the row's estimated width. With
		// leftMargin 1080 and textMeasuredWidth 400, it goes from 1080 to -940, a travel of 2020
		// px, in 6 s for the user's own message and 8 s otherwise. The anim field only refers to
		// the newest row's animator.
		anim = ObjectAnimator.ofFloat(item.containter, "translationX",
				new float[] { leftMargin,
						-leftMargin / 2 - item.textMeasuredWidth });
		anim.setInterpolator(new LinearInterpolator());
		if (isMine)
		{
			anim.setDuration(6000);
		} else
		{
			anim.setDuration(8000);
		}
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				float x = ((Float) animator.getAnimatedValue()).floatValue();
				// leftMargin - x is the distance travelled, and the listener fires once that
				// distance exceeds the estimated width by 500. In the example above, x must fall
				// below 180, which is 900 px in, about 3.6 s into the 8 s run.
				if ((leftMargin - x - item.textMeasuredWidth) > 500
						&& (!item.isEnd))
				{
					item.isEnd = true;
					if (mListener != null)
						mListener.onSwitchChanged();
				}
			}
		});

		anim.addListener(new AnimatorListenerAdapter()
		{
			// This also runs when the animator is cancelled, so a cancelled row is removed as
			// well.
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// 移出去后 移除
				removeView(item.containter);
			}
		});
		anim.start();
	}

	public void setOnListener(onAnimatorListener listener)
	{
		mListener = listener;
	}

	public interface onAnimatorListener
	{
		void onSwitchChanged();
	}

	public ObjectAnimator anim;

	private TranslateAnimation generateTranslateAnim(BarrageItem view,
			int fromX, int toX, int duration)
	{
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Measures only the string with more characters, using the content TextView's paint. If either
	 * string is null, the Rect stays empty and 0 is returned.
	 */
	public float getTextWidth(BarrageItem item, String nameStr,
			String contentStr, float textsize)
	{
		Rect bounds = new Rect();
		TextPaint p = item.content.getPaint();
		if (nameStr == null || contentStr == null)
		{
		} else
		{
			if (nameStr.length() > contentStr.length())
			{
				p.getTextBounds(nameStr, 0, nameStr.length(), bounds);
			} else
			{
				p.getTextBounds(contentStr, 0, contentStr.length(), bounds);
			}
		}
		return bounds.width();
	}

	private int getLineHeight()
	{
		BarrageItem item = new BarrageItem();
		String text = itemText[0];
		item.content = new TextView(mContext);
		item.content.setText(text);
		item.content.setTextSize(maxSize);
		Rect bounds = new Rect();
		TextPaint p = item.content.getPaint();
		p.getTextBounds(text, 0, text.length(), bounds);

		return bounds.height();
	}

	/**
	 * 截取byte字数
	 * 
	 * @param str
	 *            原字符串
	 * @param length
	 *            要截取的字节长度
	 * @return
	 */
	public static String subBytes(String str, int length) throws Exception
	{
		// Drops one character from the end per recursive call until the GBK encoding fits, so a
		// two-byte character is never split. Example with length 20: three ASCII letters and ten
		// Chinese characters make 23 bytes, and two calls remove two characters, leaving 19.
		if (str.getBytes("gbk").length > length)
		{
			return subBytes(str.substring(0, str.length() - 1), length);
		} else
		{
			return str;
		}
	}

	/**
	 * 弹幕消息处理
	 */
	class BarrageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			sendEmptyMessageDelayed(0,
					(int) (BARRAGE_GAP_MIN_DURATION * Math.random()));

		}
	}
}
