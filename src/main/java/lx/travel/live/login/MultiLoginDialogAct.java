/*
 * An activity that shows the message from the "mutlilogin" extra and closes itself after 5
 * seconds. A new intent replaces the text and restarts the countdown. A missing or empty message
 * closes it at once.
 */
package lx.travel.live.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import lx.travel.live.R;
import lx.travel.live.utils.StringUtil;

public class MultiLoginDialogAct extends AppCompatActivity {
    private TextView mTvmsg;

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multiple_login_layout);
        mTvmsg = findViewById(R.id.tv_msg);
        // mTvmsg must be bound before this call, because startSubscribe writes the text into it.
        startSubscribe(getIntent());
        overridePendingTransition(R.anim.botton_in, R.anim.botton_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startSubscribe(intent);
    }

    private void startSubscribe(Intent intent) {
        // A null intent or an empty or missing extra finishes immediately, without starting a
        // timer.
        String msg = intent == null ? "" : intent.getStringExtra("mutlilogin");
        if (StringUtil.isEmpty(msg)) {
            finish();
            return;
        }
        mTvmsg.setText(msg);
        // Disposes of the previous countdown so that each new message gets a full 5 seconds.
        unSubscribe();
        // No scheduler is given, so the timer fires on RxJava's computation scheduler by default.
        mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribe(aLong -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same transition on exit as on entry.
        overridePendingTransition(R.anim.botton_in, R.anim.botton_out);
    }

    private void unSubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a countdown that is still pending so it cannot call finish after the activity is
        // destroyed.
        unSubscribe();
    }
}
