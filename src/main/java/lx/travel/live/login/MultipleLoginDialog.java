/*
 * A lazily created singleton that shows a multi-login message in one of two ways. showWindowDialog
 * puts a reused button in a toast-type overlay window for 5 seconds. showActDialog launches
 * MultiLoginDialogAct with the message. Both the overlay and the button use the application
 * context.
 */
package lx.travel.live.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;

public class MultipleLoginDialog {
    private static MultipleLoginDialog mMultipleLoginDialog;

    public static MultipleLoginDialog getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that pass the outer check together from each creating one.
        if (mMultipleLoginDialog == null) {
            synchronized (MultipleLoginDialog.class) {
                if (mMultipleLoginDialog == null) {
                    mMultipleLoginDialog = new MultipleLoginDialog();
                }
            }
        }

        return mMultipleLoginDialog;
    }


    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private Button mButton;

    private MultipleLoginDialog(){
        mManager = (WindowManager) ThisApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
                PixelFormat.TRANSPARENT);

        params.type = WindowManager.LayoutParams.TYPE_TOAST;

        // The overlay takes no key focus, lets touches outside it reach the windows behind, and
        // keeps the screen on while shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        params.windowAnimations = R.style.Toast_Anim;

        params.gravity = Gravity.CENTER;

        // A single button is reused for every message, so only one overlay exists at a time.
        mButton   = new Button(ThisApplication.getInstance());
    }

    private Disposable mDisposable;
    public void showWindowDialog(String message){
        // Removes any current overlay and timer first, so a second call replaces the text and
        // restarts the 5 second countdown.
        cancelWindowDialog();
        mButton.setText(message);
        // A null parent means the button is not attached; WindowManager throws if the same view is
        // added twice.
        if (mButton != null && mButton.getParent() == null)
            mManager.addView(mButton, params);

        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(aLong -> cancelWindowDialog());

    }

    public void cancelWindowDialog(){
        unSubscribe();

        // Removes the button only if it is attached, so calling this when nothing is shown does
        // nothing.
        if (mButton != null && mButton.getParent() != null)
            mManager.removeView(mButton);
    }

    private void unSubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void showActDialog(String msg) {
        Intent intent = new Intent(ThisApplication.getInstance(), MultiLoginDialogAct.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key must match the one MultiLoginDialogAct reads.
        intent.putExtra("mutlilogin",msg);
        ThisApplication.getInstance().startActivity(intent);

    }

}
