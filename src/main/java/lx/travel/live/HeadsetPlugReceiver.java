package lx.travel.live;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zego.zegoavkit2.ZegoAVKit;

import lx.travel.live.lib.zego.ZegoApiManager;

/**
 * Registered by the broadcast screens for wired and Bluetooth headsets: the host hears their own
 * voice (loopback) only while a headset is connected, so the speaker does not feed back.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                setLoopback(intent.getIntExtra("state", 0) == 1);
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                setLoopback(true);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                setLoopback(false);
            }
        }
    }

    private void setLoopback(boolean enable) {
        ZegoAVKit zegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        if (zegoAVKit != null) {
            zegoAVKit.enableLoopback(enable);
        }
    }
}
