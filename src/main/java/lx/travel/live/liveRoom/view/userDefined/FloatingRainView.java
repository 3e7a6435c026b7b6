/*
 * Shows a timed rain of one gift image over this view. startRain picks an image from the message's
 * gift id, clears any earlier rain, creates mCount ImageRainModel drops and starts a repeating
 * animator. On each tick, the animator moves every drop by its speed times the real elapsed time
 * and wraps it back to the top while the rain lasts. onDraw draws each bitmap rotated about its
 * centre. After 16 s, drops are no longer wrapped, and when all of them are below the bottom,
 * stopRainNow recycles them and hides the view.
 */
package lx.travel.live.liveRoom.view.userDefined;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lx.travel.live.R;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.model.response.TagMsg;
import lx.travel.live.model.ImageRainModel;

/**
 * 漂浮效果 --礼物雨
 * 
 */
public class FloatingRainView extends View
{
	/** 飘落图片的数量 */
	private int mCount;
	/** 飘落速度 */
	private int mSpeed;
	/** 图片宽度 */
	private float mImageWidth;
	/** 图片高度 */
	private float mImageHeight;
	/** 当前view的宽度 */
	private int mViewWidth;
	/** 图片源 */
	private int[] mImgIds;
	/** 列表 */
	private List<ImageRainModel> mImageRainModels;
	/** 开始时间 */
	private long mStartTime;
	/** 前一次画图时间，刷新坐标用 */
	private long mPrevTime;
	/** 是否开始 */
	private boolean isStart;
	/** 画笔 */
	private Paint mPaint;
	private ValueAnimator mAnimator;

	public FloatingRainView(Context context)
	{
		super(context);
		mCount = 10;
		mSpeed = 100;
		mImageWidth = 20;
		mImageHeight = 20;
		init();
	}

	public FloatingRainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.FloatingRainStyleable);

		// Values are read by position in R.styleable.FloatingRainStyleable, so these indices must
		// match the attribute order of that declaration.
		mCount = arr.getInt(0, 10);
		mSpeed = arr.getInt(2, 100);
		mImageWidth = arr.getDimension(3, 20);
		mImageHeight = arr.getDimension(1, 20);

		arr.recycle();

		init();
	}

	private void init()
	{
		tempIndex = new HashSet<>();
		mImageRainModels = new ArrayList<ImageRainModel>();
		mImgIds = new int[] { R.drawable.rain_tanghulu,
				R.drawable.rain_beijingyang, R.drawable.rain_guopu,
				R.drawable.rain_mingxinpian, R.drawable.rain_hutouzhen,
				R.drawable.rain_nirener, };

		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);

		mAnimator = ValueAnimator.ofFloat(0, 1);
		try {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} catch (Exception e)
		{
		}

		initAnimator();
	}

	private void initAnimator()
	{
		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						long currentTime = System.currentTimeMillis();

						// From 16 s after startRain, drops that leave the bottom are no longer
						// wrapped; this time includes any pause.
						if (currentTime - mStartTime > 16 * 1000)
						{
							isStart = false;
						}

						// Real elapsed time drives motion, not the animator's value, so speed is
						// in pixels per second: at a speed of 100 with a 16 ms frame, a drop falls
						// 1.6 px.
						float seconds = (currentTime - mPrevTime) / 1000.0f;
						mPrevTime = currentTime;

						for (int i = 0; i < mImageRainModels.size(); i++)
						{
							ImageRainModel model = mImageRainModels.get(i);

							model.y += model.speed * seconds;
							if (model.y > getHeight())
							{

								if (isStart)
								{
									model.y = 0 - model.height;
								} else
								{
									// The set ignores repeats, since a finished drop stays below
									// the bottom and is seen again on every frame. When every
									// index is in the set, the rain stops, and break is needed
									// because stopRainNow has emptied the list.
									tempIndex.add(i);

									if (tempIndex.size() == mImageRainModels
											.size())
									{
										stopRainNow();
										break;
									}
								}

							}
							model.rotation += model.rotationSpeed * seconds;
						}

						invalidate();
					}
				});
		// The 10 ms, endlessly repeating animator serves only as a per-frame tick; its animated
		// value is never read.
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.setDuration(10);
	}

	/**
	 * 立即停止
	 */
	public void stopRainNow()
	{
		// Recycles and removes all models before invalidating, so the next draw is empty, then
		// resets state for the next startRain.
		clear();
		invalidate();
		mAnimator.cancel();
		setVisibility(View.GONE);
		isStart = false;

		tempIndex.clear();
	}

	private Set<Integer> tempIndex;

	/**
	 * 开始
	 */
	public void startRain(MsgVo msgVo)
	{
		if (msgVo == null)
		{
			return;
		}

		if (msgVo.getGifttypeNew() != null)
		{
			msgVo.setGifttype(msgVo.getGifttypeNew());
		}

		if (msgVo.getGiftNewId() != null)
		{
			msgVo.setGift(msgVo.getGiftNewId());
		}

		int imgId = -1;

		// Each accepted gift id picks one image by its position in mImgIds; any other id, or no
		// id, returns before the current rain is touched.
		if ("1".equals(msgVo.getGift()))
		{
			imgId = mImgIds[0];
		} else if ("18".equals(msgVo.getGift()))
		{
			imgId = mImgIds[1];
		} else if ("3".equals(msgVo.getGift()))
		{
			imgId = mImgIds[2];
		} else if ("22".equals(msgVo.getGift()))
		{
			imgId = mImgIds[3];
		} else if ("23".equals(msgVo.getGift()))
		{
			imgId = mImgIds[4];
		} else if ("29".equals(msgVo.getGift()))
		{
			imgId = mImgIds[5];
		}

		if (imgId == -1)
		{
			return;
		}

		stopRainNow();
		setVisibility(VISIBLE);

		TagMsg tagMsg = new TagMsg();

		tagMsg.setGift(msgVo.getGift() == null ? "" : msgVo.getGift());
		tagMsg.setStartTime(System.currentTimeMillis());

		setTag(tagMsg);

		setFloatingImageCount(mCount, imgId);

		// Both times are taken just before start, so the first frame barely moves the drops and
		// the 16 s count begins here.
		mPrevTime = System.currentTimeMillis();
		mStartTime = System.currentTimeMillis();

		tempIndex.clear();

		mAnimator.start();
		isStart = true;
	}

	/**
	 * 设置数量与礼物图片
	 * 
	 * @param count
	 *            数量
	 * @param imgId
	 *            礼物 对应 图片
	 */
	public void setFloatingImageCount(int count, int imgId)
	{
		if (mImgIds == null || mImgIds.length == 0)
			return;
		for (int i = 0; i < count; i++)
		{
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), imgId);
			ImageRainModel model = new ImageRainModel(getContext(), bmp, mSpeed,
					mImageWidth, mImageHeight, i);

			mImageRainModels.add(model);
		}
	}

	public void pauseRain()
	{
		mAnimator.cancel();
	}

	public void restartRain()
	{
		// Resetting the previous time stops the paused span from being applied as one large step
		// on the first frame after resuming.
		mPrevTime = System.currentTimeMillis();
		mAnimator.start();
	}

	public boolean isStart()
	{
		return isStart;
	}

	private void clear()
	{
		for (ImageRainModel model : mImageRainModels)
		{
			model.recycle();
		}
		mImageRainModels.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewWidth = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < mImageRainModels.size(); i++)
		{
			ImageRainModel model = mImageRainModels.get(i);
			// Rotates the bitmap by the model's rotation in degrees about its own centre, with its
			// top left at the model's x and y.
			Matrix matrix = new Matrix();
			matrix.setTranslate(-model.width / 2, -model.height / 2);
			matrix.postRotate(model.rotation);
			matrix.postTranslate(model.x + model.width / 2, model.y
					+ model.height / 2);

			canvas.drawBitmap(model.bitmap, matrix, mPaint);
		}
	}
}
