/*
 * Shows toasts from any thread while keeping one reusable Toast per kind, so rapid calls replace
 * the text on screen instead of queueing new toasts. Calls from other threads are reposted to the
 * main looper, or, for the resource-id overload, run on the caller's Activity. Each short show
 * removes and reposts one shared cancel task that hides the cached toasts after a fixed delay.
 * cancel() drops the cached instances so the next call builds new ones. The CRToast banners and
 * the stop-time notice are built fresh each time and sit outside this caching.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.widgets.crtoast.AnimationStyle;
import lx.travel.live.widgets.crtoast.CRToast;
import lx.travel.live.widgets.crtoast.CRToastManager;

public class ToastTools {
    /**
     * Bound to the main looper, so rerouted calls and the cancel task run on the main thread
     * whichever thread posts them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is one cancel task for every cached toast. Each show removes the pending task and posts
     * it again, so a toast is cut short about 1 s after the latest show, except a long toast, which
     * runs its full length. The speed toast gets 2 s and the guide gets 3 s.
     */
    private static Runnable cancelToasts = new Runnable() {
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
            if (toastID != null) {
                toastID.cancel();
            }
            if(mSpeedToast != null){
                mSpeedToast.cancel();
            }
            if (toastNomal != null) {
                toastNomal.cancel();
            }
        }
    };
    /**
     * toastNomal serves the text showToast and showLongToast, toastID the resource-id overload,
     * mSpeedToast the speed toast and toast the guide view. Each is built once and reused until
     * cancel() clears it.
     */
    private static Toast toast, toastNomal, toastID,mSpeedToast;

    public static void showToast(final Context context, final String msg) {
        // Removed before the empty check, so even an empty message stops a pending hide and lets
        // the current toast run its full length.
        mHandler.removeCallbacks(cancelToasts);
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // Off the main thread the call is posted to the main thread, with the application context.
        // On the main thread a null context shows nothing, even though the toast is built from the
        // application context.
        if (!isMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(ThisApplication.getInstance(), msg);
                }
            });
        } else if (null != context) {
            // Duration is fixed only when the toast is built; later calls just change the text. If
            // showLongToast built it first, this call shows a long toast, which the cancel task
            // still cuts at 1 s; in the reverse case showLongToast shows a short one.
            if (toastNomal == null) {
                toastNomal = Toast.makeText(ThisApplication.getInstance().getApplicationContext(), msg,  Toast.LENGTH_SHORT);
            }else{
                toastNomal.setText(msg);
            }
            toastNomal.setGravity(Gravity.CENTER, 0, 0);
            mHandler.postDelayed(cancelToasts, 1000);
            // The test is true for any non-null Toast, so the toast is shown through
            // VdsAgent.showToast.
            if (toastNomal instanceof Toast) {
                VdsAgent.showToast(toastNomal);
            } else {
                toastNomal.show();
            }
        }
    }

    public static void showLongToast(final Context context, final String msg) {
        mHandler.removeCallbacks(cancelToasts);
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // Same threading rules as showToast. No cancel task is posted here, but a later short show
        // posts one, and that would also cut this toast.
        if (!isMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLongToast(ThisApplication.getInstance(), msg);
                }
            });
        } else if (null != context) {
            if (toastNomal == null) {
                toastNomal = Toast.makeText(ThisApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG);
            }else{
                toastNomal.setText(msg);
            }
            toastNomal.setGravity(Gravity.CENTER, 0, 0);
            if (toastNomal instanceof Toast) {
                VdsAgent.showToast(toastNomal);
            } else {
                toastNomal.show();
            }
        }
    }

    public static void showToast(final Context context, final int msg) {
        mHandler.removeCallbacks(cancelToasts);
        // The string is resolved on the calling thread and again for each use below, each time
        // from the application context; an unknown id throws Resources.NotFoundException here.
        if(TextUtils.isEmpty(ThisApplication.getInstance().getApplicationContext().getResources().getString(msg))){
            return;
        }
        if (!isMainLooper()) {
            // Off the main thread only an Activity context can carry the call over. With any other
            // context, or null, nothing is shown and the cancel task removed above is not
            // reposted.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != context) {
                            if (toastID == null) {
                                toastID = Toast.makeText(ThisApplication.getInstance().getApplicationContext(), ThisApplication.getInstance().getApplicationContext().getResources().getString(msg), Toast.LENGTH_SHORT);
                            }else{
                                toastID.setText(ThisApplication.getInstance().getApplicationContext().getResources().getString(msg));
                            }
                            toastID.setGravity(Gravity.CENTER, 0, 0);
                            mHandler.postDelayed(cancelToasts, 1000);
                            if (toastID instanceof Toast) {
                                VdsAgent.showToast(toastID);
                            }
                            else {
                                toastID.show();
                            }
                        }
                    }
                });
            }
        } else {
            // On the main thread the context is not looked at, so unlike the text overload a null
            // context still shows the toast.
            if(toastID == null ){
                toastID = Toast.makeText(ThisApplication.getInstance().getApplicationContext(), ThisApplication.getInstance().getApplicationContext().getResources().getString(msg), Toast.LENGTH_SHORT);
            }else{
                toastID.setText(ThisApplication.getInstance().getApplicationContext().getResources().getString(msg));
            }
            toastID.setGravity(Gravity.CENTER, 0, 0);
            mHandler.postDelayed(cancelToasts, 1000);
            if (toastID instanceof Toast) {
                VdsAgent.showToast(toastID);
            }
            else {
                toastID.show();
            }
        }
    }



    /**
     * Nulls every cached toast so the next show builds a new one. A pending cancel task stays
     * posted; when it runs it cancels whatever is cached then, or nothing.
     */
    public static void cancel() {
        if (mSpeedToast != null) {
            mSpeedToast.cancel();
            mSpeedToast = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toastID != null) {
            toastID.cancel();
            toastID = null;
        }
        if (toastNomal != null) {
            toastNomal.cancel();
            toastNomal = null;
        }
    }

    /**
     * Compares the current thread with the main looper's thread; the show methods use it to decide
     * whether to repost.
     */
    public static boolean isMainLooper() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * Builds a new long toast each call in a local that hides the field of the same name, so it is
     * never reused, never hidden by the cancel task and never cleared by cancel(). It is placed at
     * the top, 50 dp down, converted with the given context.
     */
    public static void showStopTimeToast(Context context) {
        Toast toastNomal = Toast.makeText(ThisApplication.getInstance().getApplicationContext(), "直播公告：亲爱的艺人，距离直播结束还剩10分钟，请提前做好直播下线准备！", Toast.LENGTH_LONG);
        toastNomal.setGravity(Gravity.TOP, 0, DeviceInfoUtil.dip2px(context, 50));
        if (toastNomal instanceof Toast) {
            VdsAgent.showToast(toastNomal);
        } else {
            toastNomal.show();
        }
    }



    public static void showCRToast(Context act, String text) {
        // The cast throws ClassCastException for a context that is not an Activity. The banner
        // gets duration 2000 and a height equal to the status bar height, and CRToastManager shows
        // it outside this class's cancel task.
        CRToast.Builder builder = new CRToast.Builder((Activity) act);
          builder.animationStyle(AnimationStyle.TopToTop)
                .notificationMessage(text)
                .setTextColot(Color.WHITE)
                .duration(2000)
                .onTapped(new CRToast.ICRToastTapCallBack() {
                    @Override
                   public boolean onTapped() {
                       return true;
                   }
               })
                .customHeight(DeviceInfoUtil.getStatusBarHeight(act))
                .dismissWithTap(false)
                .insideActionBar(false);
        CRToastManager.show(builder.build());
    }

    public static void showCRToast(Context act, String text,int color) {
        // Same banner as the two-argument version plus the given background color; the other
        // overload leaves the builder's default background.
        CRToast.Builder builder = new CRToast.Builder((Activity) act);
        builder.animationStyle(AnimationStyle.TopToTop)
                .notificationMessage(text)
                .backgroundColor(color)
                .setTextColot(Color.WHITE)
                .duration(2000)
                .onTapped(new CRToast.ICRToastTapCallBack() {
                    @Override
                    public boolean onTapped() {
                        return true;
                    }
                })
                .customHeight(DeviceInfoUtil.getStatusBarHeight(act))
                .dismissWithTap(false)
                .insideActionBar(false);
        CRToastManager.show(builder.build());
    }

    /**
     * 速度toast
     */
    public static void showToastForSpeed(final Context context,final String text) {
        // Unlike showToast there is no thread check and no empty-text check.
        mHandler.removeCallbacks(cancelToasts);
        if (mSpeedToast == null) {
            // Built with the application context, not the caller's context. A new view is inflated
            // on every call.
            mSpeedToast = new Toast(ThisApplication.getInstance().getApplicationContext());
        }
        // Each call replaces the toast's view with one showing the new text; the toast is placed
        // 160 dp up from the bottom, converted with the application context.
        View view =View.inflate(ThisApplication.getInstance().getApplicationContext(), R.layout.toast_speed_layout,null);
        TextView tv = (TextView)view.findViewById(R.id.toast_msg);
        tv.setText(text);
        mSpeedToast.setView(view);
        mSpeedToast.setGravity(Gravity.BOTTOM, 0, DeviceInfoUtil.dip2px(ThisApplication.getInstance(),160));
        mHandler.postDelayed(cancelToasts,2000);
        if (mSpeedToast instanceof Toast) {
            VdsAgent.showToast(mSpeedToast);
        }
        else {
            mSpeedToast.show();
        }
    }
    /**
     *  显示引导视图提示
     * @param context 上下文
     */
    public static void showMineGuide(final Context context){
        mHandler.removeCallbacks(cancelToasts);
        // Built with the context of the first call and then reused, while the view below is
        // inflated from each call's own context. No thread check is made. The 3 s hide cancels all
        // cached toasts, not just this one.
        if (toast == null) {
            toast = new Toast(context);
        }
        View view =View.inflate(context, R.layout.view_no_small_video_guide_view,null);
        toast.setGravity(Gravity.BOTTOM,0,0);
        toast.setView(view);
        mHandler.postDelayed(cancelToasts,3000);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        }
        else {
            toast.show();
        }
    }
}
