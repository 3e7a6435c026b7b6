/*
 * Collects a user's profile (avatar, nickname, sex, birthday, area) and hands it to
 * SettingPwdActivity, along with the areaCode, mobile and code extras from the launching intent.
 * initview binds the views and shows an area built from stored location data. It then asks the
 * server for a random nickname and fills in any stored user info. The avatar path runs through
 * DialogPictureSelectFrom, the camera permission flow and a Qiniu upload, whose URL is kept in
 * imgUrl. The submit button validates the nickname and sends it for a server check (type 1); only
 * a successful answer calls goSetingPwdActivity(false), while the top-right button goes there
 * directly with no profile fields.
 */
package lx.travel.live.ui.userguide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.login_vo.NickNameModel;
import lx.travel.live.model.request.NickNameRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.pubUse.dialogs.DialogUserInfoUtil;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.EditTextUtils;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoTrasformUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

public class PerfectDataActivity extends TopBarBaseActivity implements View.OnClickListener {
    private SimpleImageView redsUserPhoto;
    View mRootView;
    //设置性别各两个textview头像
    TextView tvMale,tvFemale;
    RelativeLayout top_layout;
    LinearLayout back_layout,name_refresh;
    TextView rightTv;
    ImageButton leftBtn;
    /**
     * Raw value from the birthday picker; stays empty until a date is chosen, and only a non-empty
     * value is sent as the "birthday" extra.
     */
    private String birthday = "";
    /**
     * GBK encoding of the nickname, refilled in submitUserInfo for the 30-byte limit; keeps its
     * last value if encoding throws.
     */
    private byte[] bytes = new byte[0];
    private TextView tvBirthday,tvArea,tvEtNumbs; //生日选项
    /**
     * Province and city ids from the area picker; they become the area extra only when location
     * permission is not granted, and only if both are set.
     */
    private String city1Id;
    private String city2Id;
    private UserVo userInfo;
    ImageView birthday_img,area_img;
    RadioGroup group;
    Intent data;
    int requestCode;
    /**
     * Rebuilt on each checkPermissions call and reused by onRequestPermissionsResult to show the
     * settings dialog.
     */
    PermissionUtil permissionUtil;
    private DialogPictureSelectFrom pictureSelectFromDialogWrap;
    String areaCode;
    String mobile;
    String code;
    private EditText etUserNickName;
    /**
     * 生日选择弹层
     */
    private DialogUserInfoUtil dialogUtil;
    private UserVo userVo;
    private TextView openWonderfulBtn;
    private String initBirthday="";//初始化的生日
    private String initCity="";//初始化的城市
    /**
     * 性别(女/男), SettingPwdActivity 提交时为 1,女2,男
     */
    String sex="男";
    /**
     * Last picked birthday, handed back to the picker as its starting value when it is reopened.
     */
    private String recordBirthday;//出生年月日
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        userInfo= UserInfoUtil.getUserInfo(mActivity);
        // These three extras are only read here and are forwarded unchanged by
        // goSetingPwdActivity.
        areaCode=getIntent().getStringExtra("areaCode");
        mobile=getIntent().getStringExtra("mobile");
        code=getIntent().getStringExtra("code");
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        top_layout=findViewById(R.id.ll_top_bar);
        back_layout=findViewById(R.id.back_layout);
        rightTv=findViewById(R.id.tv_right);
        tvBirthday=findViewById(R.id.tv_birthday);
        tvArea=findViewById(R.id.tv_area);
        etUserNickName =  findViewById(R.id.et_user_nick_name);
        redsUserPhoto = findViewById(R.id.reds_user_photo);
        redsUserPhoto.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        openWonderfulBtn = findViewById(R.id.open_wonderful_btn);
        openWonderfulBtn.setOnClickListener(this);
        EditTextUtils.addEtChangeListenerByChar(this,etUserNickName,tvEtNumbs,30);
        name_refresh=findViewById(R.id.name_refresh);
        name_refresh.setOnClickListener(this);
        area_img=findViewById(R.id.iv_right_arrow);
        // Without fine-location permission the area shows a placeholder, which goSetingPwdActivity
        // later treats as no area; with it, two of the stored province, city1 and city2 values are
        // combined for display.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            area_img.setBackgroundResource(R.drawable.completion_location);
            tvArea.setText("地球某处");
        }else {
            area_img.setBackgroundResource(R.drawable.completion_location_pressed);
            String userProvince = getUserInfoUtil().getUserProvince();
            String userCity1 = getUserInfoUtil().getUserCity1();
            String userCity2 = getUserInfoUtil().getUserCity2();
            if (!TextUtils.isEmpty(userProvince)) {
                // When province equals city1 the shown pair moves one level down, e.g. province
                // "A", city1 "A", city2 "B" gives (A, B) instead of (A, A).
                if (userProvince.equals(userCity1)) {
                    tvArea.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userCity1, userCity2));
                } else {
                    tvArea.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
                }
            } else {
                // An empty province still goes through the transform with province and city1.
                tvArea.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
            }
        }
        birthday_img=findViewById(R.id.iv_birthday_arrow);

        group=findViewById(R.id.radioGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Here sex takes the radio button's label text, as the tv_male/tv_female clicks and
                // updateUserInfo do; SettingPwdActivity turns "男" into "2" and the rest into "1".
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) PerfectDataActivity.this.findViewById(radioButtonId);
                sex=rb.getText().toString();
            }
        });


        // A finger down anywhere on the root hides the keyboard; returning false lets the touch go
        // on to the views beneath.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, etUserNickName);
                }
                return false;
            }
        });
        // Both the random-nickname answer and updateUserInfo (when stored user info exists) write
        // the nickname field; if the answer arrives after updateUserInfo, the random name replaces
        // the stored one.
        getNickName("2","");//随机获取用户昵称
        updateUserInfo();//回显用户信息
    }

    /**
     * Uploads the chosen image behind a progress dialog; on success it shows the local file as the
     * avatar and keeps the returned URL in imgUrl for the "photo" extra, while on failure imgUrl
     * keeps its previous value and a toast is shown.
     */
    private void uploadUserPhoto(final String imgath) {
        showProgressDialog(R.string.progress_dialog_tip_type9);
        UploadQiniuUtil uploadQiniuUtil = new UploadQiniuUtil(mActivity, new UploadUtilQiniuDelegate() {
            @Override
            public void uploadPhotoProgress(double progress) {

            }

            @Override
            public void uploadPhotoSuccess(String url) {
                hideProgressDialog();
                ImageLoader.reLoadImageWithSize(redsUserPhoto,"file://"+imgath);
                imgUrl = url;

            }

            @Override
            public void uploadFailed() {
                hideProgressDialog();
                ToastTools.showToast(mActivity,"提交头像失败,请重试");
            }
        });
        uploadQiniuUtil.upLoadSingleFileRequest(imgath,"1");
    }


    /**
     * Connects the picture dialog to this activity: a picked path starts the upload, and a
     * permission request from the dialog runs the camera permission check.
     */
    private DialogPictureSelectFrom.PictureSelectLinsten pictureSelect = new DialogPictureSelectFrom.PictureSelectLinsten() {
        @Override
        public void pickPictureFinish(String imgPath) {
            uploadUserPhoto(imgPath);
        }

        @Override
        public void toVIP() {

        }

        @Override
        public void checkPermission() {
            checkPermissions(mActivity);
        }
    };

    /**
     * The dialog is created once and reused, so later activity and permission results reach the
     * same instance.
     */
    private void showPhotoDialog() {
        if (pictureSelectFromDialogWrap == null) {
            pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, pictureSelect);
        }
        pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.change_mine_user_photo));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded to the picture dialog, so a cancelled camera or
        // gallery screen leaves it untouched.
        if (pictureSelectFromDialogWrap != null && resultCode == Activity.RESULT_OK) {
            pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
        }
        // A result for request code 5 re-runs the camera permission check, whatever its result
        // code.
        if (requestCode == 5) {
            checkPermissions(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        userVo =new UserVo();
        switch (v.getId()) {
            case R.id.open_wonderful_btn:
                submitUserInfo();
                break;
            case R.id.back_layout:
                finish();
                break;
            // Skips profile entry: goSetingPwdActivity(true) forwards only areaCode, mobile and
            // code.
            case R.id.tv_right:
                goSetingPwdActivity(true);
                break;
            // The two sex labels recolour each other and set sex to the label text that
            // goSetingPwdActivity sends.
            case R.id.tv_female:
                if (tvMale != null) {
                    tvMale.setTextColor(0xFF999999);
                }
                if (tvFemale != null) {
                    tvFemale.setTextColor(0xFFE81A68);
                }
                this.sex = "女";
                break;
            case R.id.tv_male:
                if (tvMale != null) {
                    tvMale.setTextColor(0xFF333B6E);
                }
                if (tvFemale != null) {
                    tvFemale.setTextColor(0xFF999999);
                }
                this.sex = "男";
                break;
            case R.id.reds_user_photo://头像上传
                if (userVo ==null){
                    return;
                }
                showPhotoDialog();
                break;
            case R.id.name_refresh://刷新昵称
                getNickName("2","");
                break;
            case R.id.tv_birthday:
                if (userVo ==null){
                    return;
                }
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten() {
                    @Override
                    public void IndexSelectSure(String first, String second) {

                    }

                    @Override
                    public void selectFinish(String value) {
                        // The picked value is stored raw in birthday and recordBirthday while the
                        // label shows it formatted as yyyy-MM-dd; an empty value changes nothing.
                        if (!StringUtil.isEmpty(value)) {
                            birthday= value;
                            recordBirthday=value;
                            if (tvBirthday != null) {
                                //转时间
                                tvBirthday.setText(DateUtil.getTimeFromFromat(value,"yyyy-MM-dd"));
                                tvBirthday.setTextColor(getResources().getColor(R.color.color_333333));

                            }
                            birthday_img.setBackgroundResource(R.drawable.completion_gift_pressed);
                        }
                    }

                    @Override
                    public void ProvinceCitySelectSure(String province, String city) {

                    }
                });
                // Passing recordBirthday opens the picker on the last chosen date, or with null
                // before any choice.
                dialogUtil.showDialog("birthday",recordBirthday);
                break;
            case R.id.tv_area:
                if (userVo ==null){
                    return;
                }
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten() {
                    @Override
                    public void IndexSelectSure(String first, String second) {

                    }

                    @Override
                    public void selectFinish(String value) {
                        // The chosen text replaces the area label; when location is granted,
                        // goSetingPwdActivity splits this label text into the area extra.
                        if (!StringUtil.isEmpty(value)) {
                            if (tvArea != null) {
                                tvArea.setText(value);
                                tvArea.setTextColor(getResources().getColor(R.color.color_333333));
                            }
                        }
                    }

                    @Override
                    public void ProvinceCitySelectSure(String province, String city) {
                        // Empty ids are ignored, so a later partial pick keeps the earlier
                        // province or city id.
                        if (!StringUtil.isEmpty(province)) {
                            city1Id=province;
                        }
                        if (!StringUtil.isEmpty(city)) {
                            city2Id=city;
                        }

                    }
                });
                dialogUtil.showDialog("province_city","");
                break;
        }
    }






    /**
     * URL from the last successful avatar upload; null until then, and sent as the "photo" extra
     * either way.
     */
    String imgUrl;


    /**
     * 获取随机昵称
     * type 1判重     2随机
     */
    private void getNickName(String type,String nickName){
        // Both request types share one progress dialog, hidden on success and failure alike; apart
        // from that, this observer does nothing on failure, so the user stays on this screen.
        showProgressDialog(R.string.progress_dialog_tip_type3);

        NickNameRequestModel requestModel = new NickNameRequestModel();
        requestModel.type=type;
        requestModel.nickName=nickName;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).getNickName(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<NickNameModel>>() {


                    @Override
                    public void onResponse(BaseResponse<NickNameModel> response) {
                        hideProgressDialog();

                        // Type 1 is the check started by submitUserInfo, and a successful answer
                        // is what moves the profile on; type 2 fills the field with the server's
                        // random nickname.
                        if (type.equals("1")){
                           goSetingPwdActivity(false);
                        }else if (type.equals("2")){
                            etUserNickName.setText(response.data.nickName);
                        }

                    }

                    @Override
                    public int onFailure(String errorCode, String error) {
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    private void goSetingPwdActivity(boolean isRightbtn) {
        // The three extras from the launching intent are always added; profile extras are added
        // only when isRightbtn is false.
        Intent data=new Intent();
        data.putExtra("areaCode",areaCode);
        data.putExtra("mobile",mobile);
        data.putExtra("code",code);
        if (!isRightbtn){
            // nickName is the trimmed field text; photo may be null when no upload has succeeded.
            data.putExtra("nickName", VdsAgent.trackEditTextSilent(etUserNickName).toString().trim());
            data.putExtra("sex",sex);
            data.putExtra("photo",imgUrl);
            if (!StringUtil.isEmpty(birthday)){
                data.putExtra("birthday",birthday);
            }
            // Without location permission the area extra is city2Id from the picker, sent only if
            // both picker ids are set; with it, the area label text is parsed instead.
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!StringUtil.isEmpty(city1Id)&&!StringUtil.isEmpty(city2Id)){
                    data.putExtra("area",city2Id);
                }
            }else {
                String area=tvArea.getText().toString().trim();
                if (!TextUtils.isEmpty(area)&&!"地球某处".equals(area)){
                    // The label is split on single spaces and the second piece becomes city2Id,
                    // e.g. "X Y" gives "Y"; empty text or the placeholder sends no area.
                    String[]areas=area.split(" ");
                    city2Id=areas[1];
                    data.putExtra("area",city2Id);
                }
            }
        }
        data.setClass(PerfectDataActivity.this,SettingPwdActivity.class);
        startActivity(data);
    }

    /**
     * Checks in order: non-empty trimmed nickname, at most 30 GBK bytes, not made only of emoji,
     * non-empty sex; the first failure shows a toast and stops, and passing all starts the server
     * check with type 1.
     */
    protected void submitUserInfo() {
        String nickname = VdsAgent.trackEditTextSilent(etUserNickName).toString().trim();
        if (StringUtil.isEmpty(nickname)) {
            ToastTools.showToast(mActivity,"昵称不能为空");
            return;
        }
        try {
            // GBK takes one byte per ASCII character and two per Chinese character, so "abc" is 3
            // bytes and 15 Chinese characters are exactly 30.
            bytes=nickname.getBytes("gbk");//一个汉字两个字节
        }catch (Exception e){

        }
        //由于gbk中不单是所有汉字按照两个字符计算，所以汉字正好是15个汉字。
        if (bytes.length>30){
            ToastTools.showToast(mActivity,"昵称最多30个字符(或15个汉字)");
            return;
        }
        if (StringUtil.isContainEmoji(this, VdsAgent.trackEditTextSilent(etUserNickName).toString())){
            //检测除emoji外是否含有其他值
            char[] chars= VdsAgent.trackEditTextSilent(etUserNickName).toString().toCharArray();
            boolean containHanzi=false;
            for (int i=0;i<chars.length;i++){
                if (!StringUtil.isContainEmoji(this,String.valueOf(chars[i]))){
                    containHanzi=true;
                    break;
                }
            }
            if (!containHanzi){
                ToastTools.showToast(mActivity,"请输入汉字、字母、数字等字符");
                return;
            }

        }
        if (StringUtil.isEmpty(sex)) {
            ToastTools.showToast(mActivity,"选择性别");
            return;
        }
        getNickName("1",nickname);
    }




    /**
     * Copies the stored user's photo and nickname into the form; stored sex "1" selects 女 and "2"
     * selects 男, and any other value keeps the current sex, which starts as 男.
     */
    private void updateUserInfo() {
        if (userInfo != null) {
            // The sex code is passed along with the photo URL.
            PublicUtils.setUserPhoto(redsUserPhoto,userInfo.getPhoto(),userInfo.getSex());
            //初始化昵称
            etUserNickName.setText(userInfo.getNickname());


            if ("1".equals(userInfo.getSex())) {

                if (tvMale != null) {
                    tvMale.setTextColor(0xFF999999);
                }
                if (tvFemale != null) {
                    tvFemale.setTextColor(0xFFE81A68);
                }
                this.sex = "女";
            } else if ("2".equals(userInfo.getSex())) {
                if (tvMale != null) {
                    tvMale.setTextColor(0xFF333B6E);
                }
                if (tvFemale != null) {
                    tvFemale.setTextColor(0xFF999999);
                }
                this.sex = "男";
            }
        }
    }


    int previousHeightDiffrence = 0;
    public void checkKeyboardHeight(){

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        mRootView.getWindowVisibleDisplayFrame(r);

                        int screenHeight =  mRootView.getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom);
                        //判断键盘高度用于动画。
                        if (previousHeightDiffrence - heightDifference > 50) {
                            HidenMoveView();
                        }
                        previousHeightDiffrence = heightDifference;
                        if (heightDifference > 100) {
                            changeKeyboardHeight(heightDifference);
                        }
                    }
                });

    }
    private void changeKeyboardHeight(int height) {
        if (height > 100) {
            if (null != redsUserPhoto) {
                redsUserPhoto.setVisibility(View.GONE);
            }
            if (null != top_layout) {
                top_layout.setVisibility(View.GONE);
            }
        }
    }

    private void HidenMoveView() {
        if (null != redsUserPhoto) {
            redsUserPhoto.setVisibility(View.VISIBLE);
        }
        if (null != top_layout) {
            top_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据昵称和性别切换按钮状态
     */
    private void changeTextBg() {
        if (!StringUtil.isEmpty(VdsAgent.trackEditTextSilent(etUserNickName).toString())&&!StringUtil.isEmpty(sex)){
            openWonderfulBtn.setBackgroundResource(R.drawable.login_btn_long);
            openWonderfulBtn.setEnabled(true);
        }else {
            openWonderfulBtn.setBackgroundResource(R.drawable.shape_r20_66000000);
            openWonderfulBtn.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        // Hides the keyboard each time the screen comes back to the front.
        super.onResume();
        if (mRootView != null) {
            SoftInputUtils.closeInput(this,mRootView);
        }


    }

    /**
     * 权限判断
     * @param activity 上下文
     */
    public void checkPermissions(Activity activity){
        // mActivity is replaced only for a FragmentActivity; the PermissionUtil built next uses
        // it.
        if ((activity instanceof FragmentActivity)) {
            mActivity = (FragmentActivity) activity;
        }

        permissionUtil = new PermissionUtil(mActivity);
        // If the stored camera flag is "2" and camera is still not granted, only the settings
        // dialog is shown; otherwise CAMERA is requested, and a grant makes the picture dialog
        // open the camera.
        if ("2".equals(UserInfoPreUtil.getInstance(mActivity).getSpUserCamera())&&ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            permissionUtil.showSettingDialog(mActivity,"相机权限被禁止，请在手机权限设置中解禁");
            return;
        }

        permissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                pictureSelectFromDialogWrap.pickPictureFromdTake();
            }

            @Override
            public void onDenied() {
                permissionUtil.showSettingDialog(mActivity);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All requested permissions granted opens the camera through the picture dialog; any
        // denial shows the settings dialog; an empty result, as when the request is cancelled,
        // does nothing.
        if (grantResults.length > 0) {

            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (deniedPermissions.isEmpty()) {
                pictureSelectFromDialogWrap.pickPictureFromdTake();
            } else {
                permissionUtil.showSettingDialog(mActivity);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_perfect_data;
    }
}
