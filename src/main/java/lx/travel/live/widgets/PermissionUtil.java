/*
 * Attaches a single tagged PermissionFragment to an activity and forwards permission requests and
 * their listener to it. It also shows a dialog for a refused storage, camera or microphone
 * permission and stores a denial flag for that permission through UserInfoPreUtil. The dialog
 * offers a button that opens the app's system settings page. Both showSettingDialog overloads
 * share the dialog field, so a call made while a dialog is still showing opens nothing new.
 */
package lx.travel.live.widgets;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public class PermissionUtil {

    /**
     * Doubles as the fragment tag, so every PermissionUtil on the same activity finds and reuses
     * one fragment.
     */
    private static final String TAG = PermissionUtil.class.getSimpleName();
    private PermissionFragment fragment;
    private FragmentActivity mContext;
    /**
     * Last dialog shown; its button handlers dismiss it through this field.
     */
    private Dialog dialog;

    /**
     * Calling this after the activity has saved its state would make the fragment commit below
     * throw.
     */
    public PermissionUtil(@NonNull FragmentActivity activity) {
        this.fragment = getRxPermissionsFragment(activity);
        this.dialog = null;
    }

    private PermissionFragment getRxPermissionsFragment(@NonNull FragmentActivity activity) {
        PermissionFragment rxPermissionsFragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commit();
            // Runs the add now rather than later, so the fragment is attached and has a context
            // when requestPermissions follows straight after construction.
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }

    /**
     * Because the fragment is shared, the listener set here replaces one left by any earlier
     * request on the same activity.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        if (fragment != null) {
            fragment.setListener(listener);
            fragment.requestPermissions(permissions);
        }
    }

    public  void showSettingDialog(FragmentActivity mContext,String permission){
        this.mContext=mContext;
        // Maps the permission to a type from 0 to 3; any other permission keeps -1, so the message
        // stays the raw permission string and no flag is stored.
        int type = -1;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                type = 0;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                type = 1;
                break;
            case Manifest.permission.CAMERA:
                type = 2;
                break;
            case Manifest.permission.RECORD_AUDIO:
                type = 3;
                break;
        }
        String message = permission;
        switch (type) {
            case 0:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserGallery(2);
                message="存储权限被禁止，请在手机权限设置中解禁";
                break;
            case 1:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserGallery(2);
                message="存储权限被禁止，请在手机权限设置中解禁";
                break;
            case 2:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserCamera(2);//权限被拒绝
                message="相机权限被禁止，请在手机权限设置中解禁";
                break;
            case 3:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserMicro(2);//权限被拒绝
                message="录音权限被禁止，请在手机权限设置中解禁";
                break;
        }
        // Skips creating a dialog while the previous one is still showing, so repeated refusals do
        // not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogCustom.showNOTitleDialog(mContext, message, "好", "去设置", new DialogCustom.CustomDialogDouble() {
                @Override
                public void rightButtonClicked() {
                    dialog.dismiss();
                }

                @Override
                public void leftButtonClicked() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", PermissionUtil.this.mContext.getPackageName(), null);
                    intent.setData(uri);
                    // Opens the app details settings page; the activity receives the result in
                    // onActivityResult with request code 5.
                    PermissionUtil.this.mContext.startActivityForResult(intent, 5);
                }
            });
        }
    }

    public  void showSettingDialog(FragmentActivity mActivity){
        this.mContext=mActivity;
        if (dialog == null || !dialog.isShowing()) {
            // Always shows the camera message, whatever permission was refused, and stores no
            // flag.
            dialog = DialogCustom.showNOTitleDialog(mActivity, "相机权限被禁止，请在手机权限设置中解禁", "好", "去设置", new DialogCustom.CustomDialogDouble() {
                @Override
                public void rightButtonClicked() {
                    dialog.dismiss();
                }

                @Override
                public void leftButtonClicked() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                    intent.setData(uri);
                    mActivity.startActivityForResult(intent, 5);
                }
            });
        }
    }

    public static void permissionAllGranted(FragmentActivity mContext){

    }

    public  void permissionDeny(FragmentActivity mContext, String permission){
        // Uses the same mapping as showSettingDialog but only stores the flag; the preference
        // lookup uses the mContext field set by the last showSettingDialog call, not the
        // parameter.
        int type = -1;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                type = 0;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                type = 1;
                break;
            case Manifest.permission.CAMERA:
                type = 2;
                break;
            case Manifest.permission.RECORD_AUDIO:
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserGallery(2);
                break;
            case 1:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserGallery(2);
                break;
            case 2:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserCamera(2);//权限被拒绝
                break;
            case 3:
                UserInfoPreUtil.getInstance(this.mContext).setSpUserMicro(2);//权限被拒绝
                break;
        }
    }

    public  void permissionShouldShowRationale(FragmentActivity mActivity, String permission) {
        // Sends the rationale case to the same dialog a refusal gets, including the settings
        // shortcut and the stored flag.
        showSettingDialog(mActivity, permission);
    }
}
