/*
 * Pull-to-refresh header that drives frame images from the PtrFrameLayout callbacks. While the
 * user pulls, onUIPositionChange passes the percent to an optional listener and picks one of 17
 * still frames, both for the header's own image and for an outside image given through
 * setHomePtrImage. During a refresh each image runs its AnimationDrawable instead, and the status
 * text shows the loading label. Stills are swapped only while the matching drawable is not
 * running, so the still frames and the running animation don't overwrite each other. Refresh
 * completion stops only the header's own animation.
 */
package lx.travel.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import lx.travel.live.R;

public class BeijingLiveHeader extends FrameLayout implements PtrUIHandler {


    /**
     * Optional image outside this header; the refresh callbacks skip it while it is null.
     */
    private ImageView mHomePtrImage;
    public void setOnPercentListener(OnPercentListener mOnPercentListener) {
        this.mOnPercentListener = mOnPercentListener;
    }

    private LayoutInflater mInflater;
    private ImageView mComPtrImage;
    private TextView mTvFlushStatus;

    private AnimationDrawable mHomePtrImageDrawable;
    private AnimationDrawable mComPtrImagDrawable;

    /**
     * Percent from the previous setHomePtrPercent call, used to tell whether the pull is growing
     * or shrinking; it goes back to 0 whenever the home image is hidden.
     */
    private float flushFlag=0;
    private OnPercentListener mOnPercentListener;
    public BeijingLiveHeader(Context context) {
        super(context);
        initView(context);
    }

    public BeijingLiveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BeijingLiveHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.beijing_live_header_layout,this);
        mComPtrImage=(ImageView) findViewById(R.id.iv_header_progress_animation);
        // The layout must give this ImageView an AnimationDrawable, or the cast throws
        // ClassCastException; a null drawable leaves the field null, which every callback checks.
        mComPtrImagDrawable= (AnimationDrawable) mComPtrImage.getDrawable();

        mTvFlushStatus=(TextView) findViewById(R.id.tv_flush_status);

    }

    public void setHomePtrImage(ImageView mHomePtrImage){
        this.mHomePtrImage=mHomePtrImage;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Not restarted if already running. The drawable is put back on the view because
        // setPtrPercent replaced it with still frames during the pull.
        if (mComPtrImagDrawable != null && !mComPtrImagDrawable.isRunning()) {
            if(mTvFlushStatus !=null){
                mTvFlushStatus.setText("加载中...");
            }
            mComPtrImage.setImageDrawable(mComPtrImagDrawable);
            mComPtrImagDrawable.start();

        }
        if (mHomePtrImage != null) {
            // The animated resource is reloaded on each refresh because setPtrPercent left a still
            // frame in the view; the drawable is then read back from the view.
            mHomePtrImage.setImageResource(R.drawable.com_pull_head_animate);
            mHomePtrImageDrawable = (AnimationDrawable) mHomePtrImage.getDrawable();
            mHomePtrImage.setImageDrawable(mHomePtrImageDrawable);
            if (mHomePtrImageDrawable != null && !mHomePtrImageDrawable.isRunning()) {
                if(mTvFlushStatus !=null){
                    mTvFlushStatus.setText("加载中...");
                }
                mHomePtrImageDrawable.start();
            }
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        if (mComPtrImagDrawable != null && mComPtrImagDrawable.isRunning()) {
            mComPtrImagDrawable.stop();
            // The text changes only if the animation was really running. The home image's
            // animation is stopped instead by setHomePtrPercent, once the percent drops to 0.5 or
            // below.
            mTvFlushStatus.setText("加载完成");
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if(mOnPercentListener !=null){
            // The listener gets the percent unchanged on every move, before any image work.
            mOnPercentListener.onPercent(ptrIndicator.getCurrentPercent());
        }
        if(mHomePtrImage !=null){
            setHomePtrPercent(ptrIndicator,ptrFrameLayout,isUnderTouch);

        }
        // While the refresh animation runs, the stills and the loading text are left alone,
        // because setPtrPercent would overwrite both; a null drawable still allows the stills.
        if (mComPtrImagDrawable == null || !mComPtrImagDrawable.isRunning() ) {

         setPtrPercent(ptrIndicator,mComPtrImage,isUnderTouch);
      }
    }

    /**
     * Shows the home image above half the pull. At or below half it hides the image and stops its
     * animation, except during an auto refresh while the percent is still growing. In that case it
     * returns early and leaves the frame alone. Example: an auto refresh going from 0.2 to 0.3
     * gives a delta of 0.1 and returns; falling from 0.4 to 0.3 hides the image and resets
     * flushFlag to 0.
     */
    public void setHomePtrPercent(PtrIndicator ptrIndicator,PtrFrameLayout ptrFrameLayout,boolean isUnderTouch){
        //加载中不显示加载图片隐藏图片，其余状态显示图片进行加载图片展示
        float tempFlushFlag = ptrIndicator.getCurrentPercent() - flushFlag;
        // Stored before any early return, so the next call compares against this percent.
        flushFlag=ptrIndicator.getCurrentPercent();
        if(ptrIndicator.getCurrentPercent()>0.5){
            mHomePtrImage.setVisibility(VISIBLE);
        }else{
            if(ptrFrameLayout.isAutoRefresh() && tempFlushFlag>0){
                return;
            }
            // After this reset the next call's delta is the whole percent, so a growing auto
            // refresh is seen as growing again.
            flushFlag=0;
            mHomePtrImage.setVisibility(GONE);
            if(mHomePtrImageDrawable!=null && mHomePtrImageDrawable.isRunning()){
                mHomePtrImageDrawable.stop();
            }
        }
        if(!(mHomePtrImageDrawable!=null && mHomePtrImageDrawable.isRunning())){
            //若未加载中图片，实时修改image
            setPtrPercent(ptrIndicator,mHomePtrImage,isUnderTouch);
        }
    }
    /**
     * Maps the pull percent onto 17 frames in steps of 1/17 (about 0.0588). For example, 0.5 is
     * above 8/17 (0.4706) and below 9/17, giving syjz_0008, and anything above 1 gives syjz_0017.
     * A value at or below 2/17 gives syjz_0001.
     */
    public void setPtrPercent(PtrIndicator ptrIndicator,ImageView imageView,boolean isUnderTouch){

        // The label depends only on whether a finger is down. The not-touching label is the same
        // one onUIRefreshComplete sets, so it also shows while the header springs back.
        if(mTvFlushStatus !=null){
            if (isUnderTouch){
                mTvFlushStatus.setText("松手加载");

            }else {
                mTvFlushStatus.setText("加载完成");
            }
        }

        // A null image skips the frame change, but the status text above has already been updated.
        if (imageView != null) {
            if (ptrIndicator.getCurrentPercent() > 1) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0017));
            } else if (ptrIndicator.getCurrentPercent() > 0.9411765f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0016));
            } else if (ptrIndicator.getCurrentPercent() > 0.88235295f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0015));
            } else if (ptrIndicator.getCurrentPercent() > 0.8235294f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0014));
            } else if (ptrIndicator.getCurrentPercent() > 0.7647059f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0013));
            } else if (ptrIndicator.getCurrentPercent() > 0.7058824f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0012));
            } else if (ptrIndicator.getCurrentPercent() > 0.64705884f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0011));
            } else if (ptrIndicator.getCurrentPercent() > 0.5882353f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0010));
            } else if (ptrIndicator.getCurrentPercent() > 0.5294118f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0009));
            } else if (ptrIndicator.getCurrentPercent() > 0.47058824f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0008));
            } else if (ptrIndicator.getCurrentPercent() > 0.4117647f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0007));
            } else if (ptrIndicator.getCurrentPercent() > 0.3529412f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0006));
            } else if (ptrIndicator.getCurrentPercent() > 0.29411766f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0005));
            } else if (ptrIndicator.getCurrentPercent() > 0.23529412f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0004));
            } else if (ptrIndicator.getCurrentPercent() > 0.1764706f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0003));
            } else if (ptrIndicator.getCurrentPercent() > 0.11764706f) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0002));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.syjz_0001));
            }



        }
    }

    /**
     * Receives getCurrentPercent unchanged on each position change; set through
     * setOnPercentListener.
     */
    public interface OnPercentListener{
        void onPercent(float percent);
    }
}
