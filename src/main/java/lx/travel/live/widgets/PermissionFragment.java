/*
 * Runs runtime permission requests from a headless fragment and reports one combined outcome to a
 * PermissionListener. The caller sets the listener, then passes a list of permissions. Any that
 * are not yet granted are requested from the system, along with granted camera or microphone
 * permissions whose hardware probe fails. If nothing needs requesting, onGranted fires at once;
 * otherwise onRequestPermissionsResult calls onGranted only when every returned result is granted,
 * and onDenied if any is not. The camera and microphone probes open and release the real devices
 * to test access.
 */
package lx.travel.live.widgets;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    PermissionUtil mPermissionUtil;

    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Single listener shared by both outcome paths; each setListener call replaces it, and a null
     * listener makes both outcomes silent.
     */
    private PermissionListener listener;

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the listener set before a request
        // is still present when the result arrives.
        setRetainInstance(true);
    }

    /**
     * Needs the fragment attached, because getContext supplies the context for the checks; the
     * two-argument call below goes to Fragment's own requestPermissions, not back here.
     */
    public void requestPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(getContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }else {
                    // A camera permission that is already granted is still requested again when
                    // the device cannot be opened, for example while another app holds it.
                    if(permission.equals(android.Manifest.permission.CAMERA) && !isCameraCanUse()){
                        permissionList.add(permission);
                    }
                    if(permission.equals(android.Manifest.permission.RECORD_AUDIO) && !isVoicePermission()){
                        permissionList.add(permission);
                    }
                }
        }
        if (permissionList.isEmpty()) {
            permissionAllGranted();
        } else {
            String[] requestPermissions = permissionList.toArray(new String[permissionList.size()]);
            requestPermissions(requestPermissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system can deliver when the request is interrupted,
        // fires neither callback.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (listener != null) {
                    listener.onGranted();
                }
            } else {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }
    }

    private void permissionAllGranted() {
        if (listener != null) {
            listener.onGranted();
        }
    }

    // 相机权限判断
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        // A null from Camera.open, which happens when there is no back-facing camera, leaves
        // canUse true with nothing to release.
        if (canUse) {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return canUse;
    }

    // 录音权限判断
    public boolean isVoicePermission() {
        AudioRecord audioRecord = null;
        try {
            // Tries a 22050 Hz mono 16-bit recorder; if getMinBufferSize returns an error code,
            // the constructor throws and the catch reports false.
            int samplingRate = 22050;// 采样率
            int bufferSize = AudioRecord.getMinBufferSize(samplingRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();// 获取权限
            int state = audioRecord.getRecordingState();
            // State 1 is AudioRecord.RECORDSTATE_STOPPED, meaning recording did not start, so
            // access is treated as missing; any other state, such as RECORDSTATE_RECORDING (3),
            // counts as usable.
            if (state == 1) {
                audioRecord.release();
                return false;
            } else {
                audioRecord.release();
                return true;
            }
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }
}
