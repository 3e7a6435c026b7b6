/*
 * Shows the device's local videos in a grid for the user to pick from, once read access to
 * external storage is available. On create it registers with EventBus, builds and attaches the
 * presenter, and checks the permission. If access is granted, or the platform is below API 23,
 * initData asks the presenter to load videos. The presenter reports back through showEmpty,
 * hideAll and setResultData. If access is missing, a permission panel is shown and its button
 * starts the runtime request, whose result is handled in onRequestPermissionsResult. A posted
 * ShortVideoEvent of type 1 closes the screen, and onDestroy releases the adapter's cursor and
 * undoes the registration and attachment.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.shortvideo.adapter.LocalVideoRvAdapter;
import lx.travel.live.shortvideo.interfaces.ISelectVideoView;
import lx.travel.live.shortvideo.presenter.SelectVideoPresenter;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectVideoActivity extends UMActivity implements ISelectVideoView{
    private static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION_CODE = 1;
    private ImageButton btn_left;
    private TextView center_title;
    private EmptyLayout mEmptyLayout;
    private LinearLayout permission_root_layout;
    private TextView tv_permission_desc;
    private TextView request_permission_btn;
    private GridView mVideoGridView;
    private LocalVideoRvAdapter mAdapter;
    private SelectVideoPresenter mSelectVideoPresenter;
    private PermissionUtil mPermissionUtil;
    /**
     * Read from the "Type" extra and handed to every new adapter; it stays 0 when there are no
     * extras or the key is absent.
     */
    private int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_video_layout);
        // Must be paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        if(getIntent().getExtras()!=null){
            flag = getIntent().getExtras().getInt("Type");
        }
        // The view is attached before checkPermission runs, because a granted permission calls
        // loadVideoData immediately and the presenter reports results back to this activity.
        mSelectVideoPresenter = new SelectVideoPresenter();
        mSelectVideoPresenter.attachView(this);
        mPermissionUtil = new PermissionUtil(this);
        initView();
        checkPermission();
    }

    public void initView(){
        btn_left = findViewById(R.id.btn_left);
        btn_left.setImageResource(R.drawable.video_delet);
        btn_left.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });

        center_title = findViewById(R.id.center_title);
        center_title.setText("选择视频");
        permission_root_layout = findViewById(R.id.permission_root_layout);
        tv_permission_desc = findViewById(R.id.tv_permission_desc);
        tv_permission_desc.setText("糟糕进不了相册，主人请允许~");
        request_permission_btn = findViewById(R.id.request_permission_btn);
        request_permission_btn.setText("允许照片权限");
        request_permission_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Runtime permission requests exist only from API 23; below it, checkPermission
                // never shows this panel, so the button is not reachable there.
                if (Build.VERSION.SDK_INT>=23) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_READ_EXTERNAL_STORAGE_PERMISSION_CODE);
                }
            }
        });
        mVideoGridView = findViewById(R.id.video_grid_view);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyLayout.setEmptyViewRes(R.layout.empty_video_layout);
        LinearLayout linearLayout = (LinearLayout) mEmptyLayout.getEmptyRoot();
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(0,0,0,0);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        //设置mask的marginTop
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        lp.topMargin = DeviceInfoUtil.dip2px(this,12);

        // The spinner stays up until the presenter reports a cursor or an empty result;
        // checkPermission hides it again when access is missing.
        mEmptyLayout.showLoading();
    }

    public void initData(){
        mSelectVideoPresenter.loadVideoData();
        // Hides the permission panel so the grid or empty view is visible, which also matters when
        // access was just granted from that panel.
        permission_root_layout.setVisibility(View.GONE);
    }

    public void checkPermission(){
        // Below API 23, storage access is granted at install time, so the data is loaded directly.
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                permission_root_layout.setVisibility(View.VISIBLE);
                mEmptyLayout.hideAll();
            }
        }else {
            initData();
        }
    }

    /**
     * The request code is not checked, since this screen makes only one kind of request; an empty
     * grantResults array, as when the dialog is cancelled, leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length>0){
            List<String> deniedPermissions = new ArrayList<>();
            for (int i=0;i<grantResults.length;i++){
                int grantResult = grantResults[i];
                if (grantResult!=PackageManager.PERMISSION_GRANTED){
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()){
                initData();
            }else{
                // A denied permission with no rationale to show means the user chose not to be
                // asked again, so only the settings dialog for the first such permission is
                // offered. The method then returns without the plain-denial handling below.
                for (String deniedPermission : deniedPermissions) {
                    boolean isShowRat = shouldShowRequestPermissionRationale(deniedPermission);
                    if (!isShowRat){
                        //拒绝不再询问
                        if (mPermissionUtil!=null){
                            mPermissionUtil.showSettingDialog(this,deniedPermission);
                        }
                        return;
                    }
                }
                // Reached only when every denied permission can still be requested again, so each
                // gets the ordinary denial handling.
                for (String deniedPermission : deniedPermissions) {
                    //拒绝
                    if (mPermissionUtil!=null){
                        mPermissionUtil.permissionDeny(this,deniedPermission);
                    }
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        mEmptyLayout.showEmpty();
    }

    @Override
    public void hideAll() {
        mEmptyLayout.hideAll();
    }

    @Override
    public void setResultData(Cursor result) {
        // Each new cursor gets a fresh adapter; the old adapter's cursor is detached first so it
        // does not stay held.
        if (mVideoGridView != null){
            if (mAdapter != null){
                mAdapter.changeCursor(null);
            }
            mAdapter = new LocalVideoRvAdapter(this,result,true);
            mVideoGridView.setAdapter(mAdapter);
            // Set after setAdapter, so the flag value reaches the adapter only once it is already
            // attached to the grid.
            mAdapter.setFlag(flag);
        }
    }

    /**
     * With the default thread mode, this runs on whichever thread posts the event; only type 1
     * closes the screen, and isFinishing prevents a second finish call.
     */
    @Subscribe
    public void finishEvent(ShortVideoEvent shortVideoEvent){
        if (shortVideoEvent == null){
            return;
        }
        if (shortVideoEvent.getEventType() == 1){
            if (!isFinishing()){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cursor of the last adapter, matching the swap in setResultData.
        if (mAdapter != null){
            mAdapter.changeCursor(null);
        }
        EventBus.getDefault().unregister(this);
        mSelectVideoPresenter.detachView();
    }

}
