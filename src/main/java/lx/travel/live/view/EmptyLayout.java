/*
 * Shows one of three states (loading, empty or error) by inflating a single layout into this
 * RelativeLayout and switching the visibility of its three root groups. Construction reads an
 * optional icon and text from the EmptyLayout styleable, inflates the layout, puts them on the
 * empty state's views, and ends with every state hidden. showLoading, showEmpty, showError and
 * hideAll all go through changeEmptyType, so at most one root is visible at a time. showLoading
 * starts the loading animation and hideAll stops it, and each of these four methods reports to the
 * status listener whether a state is showing.
 */
package lx.travel.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.OnStatusChangeListener;
import lx.travel.live.utils.StringUtil;

public class EmptyLayout extends RelativeLayout{
    /**
     * Values for changeEmptyType; any value other than 1, 2 or 3, TYPE_DEFAULT included, hides all
     * three states.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_DEFAULT = 0;
    private LayoutInflater mInflater;

    private ViewGroup mEmptyRoot;
    private ViewGroup mErrorRoot;
    private ViewGroup mLoadingRoot;

    /**
     * Gets true after showEmpty, showLoading or showError and false after hideAll; while null, no
     * callbacks are made.
     */
    private OnStatusChangeListener mOnStatusChangeListener;

    private String empty_desc_str;//空页面描述文字
    private Drawable empty_pic_res;//空页面图片
    private TextView tvEmptyMsg;
    private ImageView imgEmptyIcon;
    /**
     * Kept so setEmptyMsg(int) can resolve string resources after construction.
     */
    private Context context;

    public EmptyLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Styleable index 1 is the icon drawable and index 0 the description text. Both are read
     * before inflaterView because that method applies them to the newly inflated empty views.
     * Without attrs, as in the code-only constructor, both stay null and the layout's own icon and
     * text remain.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.EmptyLayout);
            if (mTypedArray != null) {
                empty_pic_res = mTypedArray.getDrawable(1);
                empty_desc_str = mTypedArray.getString(0);
                mTypedArray.recycle();
            }
        }
        this.context = context;
        inflaterView(context);
    }

    /**
     * Taken from the progress_animation image and cast to AnimationDrawable, so that image's
     * drawable must be an AnimationDrawable or null, or the cast throws; the null checks in
     * showLoading and hideAll cover the null case.
     */
    private AnimationDrawable animationDrawable;
    private ImageView animationIV;

    private void inflaterView(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's contents here and returns this
        // view, so the three roots are looked up among its own descendants.
        View view = mInflater.inflate(R.layout.layout_empty_loading_error, this);
        this.mLoadingRoot = (ViewGroup) view.findViewById(R.id.loading_root);
        this.mEmptyRoot = (ViewGroup) view.findViewById(R.id.empty_root);
        this.mErrorRoot = (ViewGroup) view.findViewById(R.id.error_root);
        animationIV = (ImageView) view.findViewById(R.id.progress_animation);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();

        tvEmptyMsg = (TextView) mEmptyRoot.findViewById(R.id.tv_empty);
        imgEmptyIcon = (ImageView) mEmptyRoot.findViewById(R.id.iv_empty);
        if (empty_pic_res != null)
            imgEmptyIcon.setImageDrawable(empty_pic_res);
        if (!StringUtil.isEmpty(empty_desc_str))
            tvEmptyMsg.setText(empty_desc_str);
        // Setting a listener makes the loading root clickable, so taps on the loading state are
        // consumed there; the listener itself only reports the click to VdsAgent.
        setLoadOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        // Starts with every state hidden; no status callback fires here because no listener can be
        // registered while the constructor is still running.
        hideAll();

    }

    public ViewGroup getEmptyRoot() {
        return mEmptyRoot;
    }

    public ViewGroup getErrorRoot() {
        return mErrorRoot;
    }

    /**
     * Inflated with no parent, so layout_ attributes on the resource's root view are not applied;
     * the result replaces whatever the empty root held.
     */
    public void setEmptyViewRes(int resource) {
        setEmptyView(mInflater.inflate(resource, null));
    }

    /**
     * Removing the default content leaves tvEmptyMsg and imgEmptyIcon pointing at the removed
     * views, so setEmptyMsg and setImgEmptyIcon no longer change what is shown after this call.
     */
    public void setEmptyView(View v) {
        mEmptyRoot.removeAllViews();
        mEmptyRoot.addView(v);
    }

    public void setLoadingViewRes(int resource) {
        setLoadingView(mInflater.inflate(resource, null));
    }

    public void setLoadingView(View v){
        mLoadingRoot.removeAllViews();
        mLoadingRoot.addView(v);
    }

    public void setErrorViewRes(int resource) {
        setErrorView(mInflater.inflate(resource, null));
    }

    public void setErrorView(View v){
        mErrorRoot.removeAllViews();
        mErrorRoot.addView(v);
    }

    public void setEmptyOnClick(OnClickListener listener){
        if(mEmptyRoot != null){
            mEmptyRoot.setOnClickListener(listener);
        }
    }

    public void setLoadOnClick(OnClickListener listener){
        if(mLoadingRoot != null){
            mLoadingRoot.setOnClickListener(listener);
        }
    }

    public void setErrorOnClick(OnClickListener listener){
        if(mErrorRoot != null){
            mErrorRoot.setOnClickListener(listener);
        }
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener){
        mOnStatusChangeListener = listener;
    }

    /**
     * Puts one listener on both the error and empty roots, replacing any listener set earlier
     * through setEmptyOnClick or setErrorOnClick.
     */
    public void setLoadDataOnClick(OnClickListener listener) {
        if(mErrorRoot != null){
            mErrorRoot.setOnClickListener(listener);
        }
        if(mEmptyRoot != null){
            mEmptyRoot.setOnClickListener(listener);
        }
    }

    public void setEmptyIconVisibility(int v) {
        if (imgEmptyIcon != null) imgEmptyIcon.setVisibility(v);
    }

    public void setImgEmptyIcon(int src) {
        if (imgEmptyIcon != null) imgEmptyIcon.setImageResource(src);
    }

    public void setEmptyMsg(String msg) {
        if (tvEmptyMsg != null) tvEmptyMsg.setText(msg);
    }

    /**
     * resId is a string resource id, resolved through the context passed at construction.
     */
    public void setEmptyMsg(int resId) {
        if (tvEmptyMsg != null) tvEmptyMsg.setText(context.getString(resId));
    }

    /**
     * Leaves the loading animation as it is; only hideAll stops it.
     */
    public void showEmpty() {
        changeEmptyType(TYPE_EMPTY);
        if(mOnStatusChangeListener != null)
            mOnStatusChangeListener.onStatusChange(true);
    }

    /**
     * Starts the animation only when it is not already running, so repeated calls do not restart
     * it.
     */
    public void showLoading(){
        changeEmptyType(TYPE_LOADING);
        if(animationDrawable != null && !animationDrawable.isRunning()) animationDrawable.start();
        if(mOnStatusChangeListener != null) mOnStatusChangeListener.onStatusChange(true);
    }

    public void showError(){
        changeEmptyType(TYPE_ERROR);
        if(mOnStatusChangeListener != null)
            mOnStatusChangeListener.onStatusChange(true);
    }

    public void hideAll(){
        if(animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        changeEmptyType(TYPE_DEFAULT);
        if(mOnStatusChangeListener != null)
            mOnStatusChangeListener.onStatusChange(false);
    }

    /**
     * The default branch handles TYPE_DEFAULT and any unknown value, for example 5, by hiding all
     * three roots. Only visibility changes here, so calling this directly skips the animation
     * start or stop and the listener callback that the show and hide methods add.
     */
    public void changeEmptyType(int emptyType){
        switch (emptyType) {
            default:

                if (mEmptyRoot != null) {
                    mEmptyRoot.setVisibility(View.GONE);
                }
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.GONE);
                }
                if (mLoadingRoot != null) {
                    mLoadingRoot.setVisibility(View.GONE);
                }

                break;

            case TYPE_EMPTY:

                if (mEmptyRoot != null) {
                    mEmptyRoot.setVisibility(View.VISIBLE);
                }
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.GONE);
                }
                if (mLoadingRoot != null) {
                    mLoadingRoot.setVisibility(View.GONE);
                }

                break;

            case TYPE_ERROR:

                if (mEmptyRoot != null) {
                    mEmptyRoot.setVisibility(View.GONE);
                }
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (mLoadingRoot != null) {
                    mLoadingRoot.setVisibility(View.GONE);
                }

                break;
            case TYPE_LOADING:

                if (mEmptyRoot != null) {
                    mEmptyRoot.setVisibility(View.GONE);
                }
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.GONE);
                }
                if (mLoadingRoot != null) {
                    mLoadingRoot.setVisibility(View.VISIBLE);
                }


                break;
        }

    }

}
