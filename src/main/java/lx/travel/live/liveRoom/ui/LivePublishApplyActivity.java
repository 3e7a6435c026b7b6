/*
 * Collects three identity photos, the front, the back and one held by the user, and submits them
 * for live-publishing approval. Tapping a photo slot records its view id in typeID and opens a
 * shared picture dialog whose callback fills that slot and its path. The submit_id button uploads
 * the three files one at a time, front then back then held, each success storing a key and
 * starting the next; once all three keys exist, idCardSubmit sends them and the success panel
 * replaces the ready panel. The "isUpload" intent flag opens the screen straight on the success
 * panel.
 */
package lx.travel.live.liveRoom.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.request.CardIDRequestModel;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

public class LivePublishApplyActivity extends TopBarBaseActivity implements View.OnClickListener {


    /**
     * Created on the first photo tap and reused afterwards, so its callback reads whatever typeID
     * holds at pick time.
     */
    private DialogPictureSelectFrom pictureSelectFromDialogWrap;
    ImageView frontID, backID, personID;
    TextView submitID, submit;
    /**
     * Local file paths chosen in the dialog; all three must be non-empty before uploading starts.
     */
    String frontIDPath, backIDPath, personIDPath = null ;
    /**
     * Keys returned by the uploader, filled in front, back, held order by uploadPhotoSuccess;
     * submit sends nothing until all three are set.
     */
    String frontIDKey, backIDKey, personIDKey= null ;
    /**
     * View id of the slot tapped last; the dialog callback uses it to pick which image and path
     * receive the chosen picture.
     */
    int typeID;
    PermissionUtil permissionUtil;  // 动态获取权限
    LinearLayout llReady, llSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        frontID = findViewById(R.id.front_id);
        frontID.setOnClickListener(this);
        backID = findViewById(R.id.back_id);
        backID.setOnClickListener(this);
        personID = findViewById(R.id.person_id);
        personID.setOnClickListener(this);
        submitID = findViewById(R.id.submit_id);
        submitID.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        llReady = findViewById(R.id.ll_ready);
        llSuccess = findViewById(R.id.ll_success);


        // True shows the success panel, false or a missing extra shows the ready panel.
        boolean isUpload = getIntent().getBooleanExtra("isUpload",false);
        if (isUpload){
            llReady.setVisibility(View.GONE);
            llSuccess.setVisibility(View.VISIBLE);
        }else {
            llReady.setVisibility(View.VISIBLE);
            llSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The three photo slots share one branch; submit only closes the screen, while submit_id
        // starts the uploads.
        switch (v.getId()) {
            case R.id.back_id:
            case R.id.front_id:
            case R.id.person_id:
                typeID = v.getId();
                showPhotoDialog();
                break;
            case R.id.submit:
                finish();
                break;

            case R.id.submit_id:
                // Does nothing until every slot has a picture. Keys are cleared first so a retry
                // re-uploads all three, because uploadPhotoSuccess stores each key in the first
                // empty field.
                if (!TextUtils.isEmpty(frontIDPath )
                && !TextUtils.isEmpty(backIDPath)
                && !TextUtils.isEmpty(personIDPath)){
                    frontIDKey = backIDKey = personIDKey = null;
                    uploadUserPhoto(frontIDPath);
                }

                break;
        }

    }

    private void showPhotoDialog() {

        if (pictureSelectFromDialogWrap == null) {
            pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
                @Override
                public void pickPictureFinish(String path) {
                    switch (typeID){
                        case R.id.front_id:
                            frontID.setImageURI(Uri.fromFile(new File(path)));
                            frontIDPath = path;
                            break;
                        case R.id.back_id:
                            backID.setImageURI(Uri.fromFile(new File(path)));
                            backIDPath = path;
                            break;
                        case R.id.person_id:
                            personID.setImageURI(Uri.fromFile(new File(path)));
                            personIDPath = path;
                            break;
                    }

                    // The submit button takes the f45f5f shape only once all three paths are set.
                    if (!TextUtils.isEmpty(frontIDPath )
                            && !TextUtils.isEmpty(backIDPath)
                            && !TextUtils.isEmpty(personIDPath)){
                        submitID.setBackgroundResource(R.drawable.shape_r_20_f45f5f);
                    }

                }

                @Override
                public void checkPermission() {
                    // The dialog asks for camera access through checkPermissions before taking a
                    // photo.
                    checkPermissions(LivePublishApplyActivity.this);
                }

                @Override
                public void toVIP() {

                }
            });
        }
        pictureSelectFromDialogWrap.setGallery(true);
        pictureSelectFromDialogWrap.showDialog(false);
    }



    /**
     * When the stored camera flag equals 2 and CAMERA is not granted, goes straight to the
     * settings dialog without asking; otherwise requests CAMERA, taking a picture through the
     * dialog once granted and showing the settings dialog if denied. The activity passed in must
     * be a FragmentActivity or the cast throws.
     */
    public void checkPermissions(Activity activity) {
        final FragmentActivity finalActivity = (FragmentActivity) activity;

        if ((2 == UserInfoPreUtil.getInstance(mActivity).getSpUserCamera()) &&
                (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ) {
            if (permissionUtil == null) {
                permissionUtil = new PermissionUtil(finalActivity);
            }
            permissionUtil.showSettingDialog(finalActivity);
        } else {
            // This branch replaces any earlier PermissionUtil with a new one on each request.
            permissionUtil = new PermissionUtil(finalActivity);
            permissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA},
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            pictureSelectFromDialogWrap.pickPictureFromdTake();
                        }

                        @Override
                        public void onDenied() {
                            permissionUtil.showSettingDialog(finalActivity);
                        }
                    });
        }

    }

    /**
     * Shows a progress dialog and uploads one file; the success callback starts the next upload,
     * so one call here with the front path drives the whole front, back, held sequence.
     */
    private void uploadUserPhoto(String path) {
        showProgressDialog(R.string.progress_dialog_tip_type9);
        UploadQiniuUtil uploadQiniuUtil = new UploadQiniuUtil(mActivity, new UploadUtilQiniuDelegate() {
            @Override
            public void uploadPhotoProgress(double percent) {
            }

            @Override
            public void uploadPhotoSuccess(String key) {
               // Example: the first success sets frontIDKey and uploads backIDPath, the second
               // sets backIDKey and uploads personIDPath, the third sets personIDKey; submit runs
               // after each but returns early until the third.
               if (TextUtils.isEmpty(frontIDKey)){
                   frontIDKey = key;
                   uploadUserPhoto(backIDPath);
               }else if (TextUtils.isEmpty(backIDKey)){
                   backIDKey = key;
                   uploadUserPhoto(personIDPath);
               }else if (TextUtils.isEmpty(personIDKey)){
                   personIDKey = key;
               }
               submit();
            }

            @Override
            public void uploadFailed() {
                // A failed upload stops the chain; keys already stored stay until the next
                // submit_id tap clears them.
                LivePublishApplyActivity.this.hideProgressDialog();
                ToastTools.showToast(mActivity, "提交头像失败,请重试");
            }
        });
        uploadQiniuUtil.upLoadSingleFileRequest(path,"1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not passed to the dialog.
        if (pictureSelectFromDialogWrap != null && resultCode == Activity.RESULT_OK) {
            pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the three keys as the front, back and hold urls. A successful response hides the
     * progress dialog, swaps the ready panel for the success panel and shows a toast; a null or
     * unsuccessful response only hides the dialog.
     */
    private void submit(){
        if (TextUtils.isEmpty(backIDKey) || TextUtils.isEmpty(frontIDKey) || TextUtils.isEmpty(personIDKey)){
            return;
        }
        CardIDRequestModel cardIDRequestModel = new CardIDRequestModel();
        cardIDRequestModel.setBackUrl(backIDKey);
        cardIDRequestModel.setFrontUrl(frontIDKey);
        cardIDRequestModel.setHoldUrl(personIDKey);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).idCardSubmit(RequestJsonBody.getInstance().getRequestBody(cardIDRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response == null || !response.isSuccess()) {
                    hideProgressDialog();
                }else {
                    hideProgressDialog();
                    llReady.setVisibility(View.GONE);
                    llSuccess.setVisibility(View.VISIBLE);
                    ToastTools.showToast(LivePublishApplyActivity.this, "身份证上传成功");
                }

            }

            @Override
            public int onFailure(String code, String message) {
                hideProgressDialog();
                return super.onFailure(code, message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_livepublish_apply;
    }
}
