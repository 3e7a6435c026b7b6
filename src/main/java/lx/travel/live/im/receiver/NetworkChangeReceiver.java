/*
 * Connectivity receiver that reconnects the IM client only on the first connected broadcast after
 * a lost one; mLost lives in this receiver instance, so the state holds only while the same
 * instance keeps receiving.
 */
package lx.travel.live.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lx.travel.live.im.helper.ClientServiceHelper;

/**
 * 网络变化监听：网络断开后恢复时重连 im
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private boolean mLost;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        if (info == null || !info.isConnected()) {
            mLost = true;
        } else if (mLost) {
            mLost = false;
            ClientServiceHelper.getInstance().restartConnection();
        }
    }
}
