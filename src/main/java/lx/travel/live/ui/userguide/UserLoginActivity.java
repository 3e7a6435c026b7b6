/*
 * Drives the phone-number login screen: a looping background video plays behind a form where the
 * user picks an area code, enters a number, and logs in by password, by SMS code, registers, or
 * signs in through the qq, weixin or weibo utils. Whenever the phone field reaches the full length
 * for its area, the number goes to verfyMobile, and the server's answer decides whether the form
 * shows password, code or registration mode. The shared fields loginType, isLoginByPwd and
 * recordArea carry that mode and area between the text watchers, the click listener and the
 * network callbacks, and the login button dispatches on loginType. A background thread counts down
 * the resend delay for the get-code button. Layout listeners hide the header and bottom views
 * while the soft keyboard is open.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.login_vo.VerificationCodeModel;
import lx.travel.live.model.login_vo.VerificationPhoneModel;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.request.VerificationCodeRequestModel;
import lx.travel.live.model.request.VerificationPhoneRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogUserInfoUtil;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.MediaHelper;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.ShowHidePasswordEditText;

/**
 * Inherits mActivity, screenHeight, title, the progress dialogs, loginWithPhone, loginSuccess,
 * goPerfectDataActivity, wrongTimes and prePhoneNum from UserLoginBaseActivity. It also implements
 * the MediaPlayWrap playback callbacks, all of which are left empty at the end of the class.
 */
public class UserLoginActivity extends UserLoginBaseActivity implements MediaPlayWrap.MediaPlayListen {
    //用户协议
    CheckBox login_check;
    LinearLayout pwd_layout, verfy_layout;
    ImageView login_img_state, login_title;
    TextView login_type, mobile_choose;
    private View head_icon_layout, bottom_layout;
    ImageView login_eye;
    /**
     * The third-party login utils are created only on the first press of their button and stay
     * null otherwise, which is why onResume and onActivityResult check each one before use.
     */
    private SinaLoginUtil sinaLoginUtil;
    Button btnGetCode;
    /**
     * Created while the activity is constructed, so Runnables posted through it by
     * setSendSmsBtnState from the countdown thread run on that thread rather than on the countdown
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the latest countdown thread so onDestroy can interrupt it; each successful code
     * request replaces it with a new one.
     */
    private waitResendThread resendThread;
    private EditText verfyInputEditText;
    /**
     * Cleared on each get-code click and set true on the first successful send. While it is false,
     * both the success and failure paths of getPwdOperationCode re-enable the button that the
     * request disabled.
     */
    private boolean isGetCodeSuccess = false;
    /**
     * recordArea holds the area code without the plus sign and selects the expected phone length
     * in the text watcher and in changeTextBg. pre_arearecord holds the same code with the plus
     * sign, as returned by the area dialog, and is compared with the next selection to detect a
     * change.
     */
    private String recordArea = "86", pre_arearecord = "+86";
    /**
     * Set true when the server answers the phone check.
     */
    private boolean verfyPhoneSuccess = false;
    private ShowHidePasswordEditText pwdInputEditText;
    private EditText phoneInputEditText;
    private TextView mobleLoginBtn;
    private RelativeLayout ll_agreement;
    private TextView login_agree;
    /**
     * Replaced with a new dialog on every click of the area button.
     */
    private DialogUserInfoUtil dialogUtil;
    private View mRootView;
    private View mIpView;
    /**
     * Last login method read from preferences in initView; its value picks which last-login badge
     * is shown and which form mode the screen starts in.
     */
    private String last_login_type;
    private TextView weixin_lastlogin, weibo_lastlogin, qq_lastlogin;
    /**
     * phoneNum is captured only when the number reaches the full length for its area, and codeNum
     * on every edit of the code field; the registration branch of the login button sends these
     * cached values rather than rereading the fields.
     */
    private String codeNum, phoneNum;
    private WechatLoginUtil wechatLoginUtil;
    private QQLoginUtil qqLoginUtil;
    /**
     * Keyboard-covered height from the previous layout pass, compared with the current pass to
     * detect the keyboard closing.
     */
    int previousHeightDiffrence = 0;
    /**
     * Created in onCreate and resized by the layout listener in initView; mMediaPlayWrap plays the
     * video into it and reports back to this activity.
     */
    SizeSurfaceView sizeSurfaceView;
    MediaPlayWrap mMediaPlayWrap;
    protected FrameLayout frPlayContainer;
    LinearLayout login_check_layout;

    /**
     * Background video location, built once in onCreate and replayed in onResume.
     */
    Uri uri;



    /**
     * Layout whose views onCreate and initView look up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_user_login_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views are looked up before checkKeyboardHeight, which attaches listeners to them.
        mRootView = findViewById(R.id.root_view);
        mIpView = findViewById(R.id.ip_view);
        checkKeyboardHeight();
        // initView must run before the video setup because it assigns frPlayContainer. The
        // container is then emptied, so the new surface view is its only child.
        initView();

        frPlayContainer.removeAllViews();
        sizeSurfaceView = new SizeSurfaceView(mActivity);
        // The height starts at screenHeight rather than matching the parent; the layout listener
        // in initView later sets it to the container's measured height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight);
        frPlayContainer.addView(sizeSurfaceView, params);
        // Looping is turned on before ReStart begins playback from the package resource URI;
        // onResume calls ReStart again with the same uri.
        mMediaPlayWrap = new MediaPlayWrap(mActivity, sizeSurfaceView, this);
        mMediaPlayWrap.setRepeat(true);
        uri = Uri.parse("android.resource://" + getPackageName() + "/2131623938");
        mMediaPlayWrap.ReStart(uri);
        // Starts a separate sound through MediaHelper with an empty completion listener; onPause,
        // onResume and onDestroy pause, resume and release it.
        MediaHelper.playSound(this, new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * Infers the soft-keyboard state on each layout pass from the gap between the root view's
     * height and the bottom of the visible window frame. Example: root height 2000 and visible
     * bottom 1200 give a gap of 800, which is over 100, so changeKeyboardHeight hides the header
     * and bottom views. If the next pass gives 0, the drop of 800 exceeds 50, so HidenMoveView
     * shows the bottom layout again. In debug builds a touch on the ip view also closes the
     * keyboard and opens the IP-change screen.
     */
    public void checkKeyboardHeight() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                // This local shadows the inherited screenHeight used in onCreate and is
                // re-measured on each pass.
                int screenHeight = mRootView.getRootView().getHeight();
                int heightDiffrence = screenHeight - r.bottom;

                // Only a shrink of more than 50 pixels counts as the keyboard closing, so small
                // layout changes do not restore the bottom layout.
                if ((previousHeightDiffrence - heightDiffrence) > 50) {
                    HidenMoveView();
                }
                // Stored before the size check, so the next pass compares against this pass even
                // when the keyboard is closed.
                previousHeightDiffrence = heightDiffrence;
                if (heightDiffrence > 100) {
                    changeKeyboardHeight(heightDiffrence);
                }
            }
        });

        if (BuildConfig.DEBUG) {
            mIpView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN triggers the navigation, and returning false leaves the
                    // touch unconsumed.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            SoftInputUtils.closeInput(UserLoginActivity.this.mActivity, phoneInputEditText);
                            IntentUtils.toChangeIpActivity(UserLoginActivity.this);
                            break;
                    }
                    return false;
                }

            });
        }
    }

    /**
     * Repeats the caller's 100-pixel threshold, then hides the views. Each view is null-checked
     * because onDestroy nulls login_title while this listener can still fire. login_title and
     * head_icon_layout come from the same id, so both branches hide the same view.
     */
    private void changeKeyboardHeight(int heightDiffrence) {
        if (heightDiffrence > 100) {
            if (login_title != null) {
                login_title.setVisibility(View.GONE);
            }
            if (head_icon_layout != null) {
                head_icon_layout.setVisibility(View.GONE);
            }
            if (bottom_layout != null) {
                bottom_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores only the bottom layout; the header hidden by changeKeyboardHeight stays gone after
     * the keyboard closes.
     */
    private void HidenMoveView() {

        if (bottom_layout != null) {
            bottom_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Current form mode: "pwd_login", "code_login" or "regist_login". The login button dispatches
     * on it and getPwdOperationCode maps it to an SMS type; any other value makes the login button
     * do nothing.
     */
    String loginType = "pwd_login";
    /**
     * Remembers the mode the user chose for a registered number, so verfyMobile can restore
     * password or code mode after a check. The registration branch and the third wrong password
     * force it to false.
     */
    boolean isLoginByPwd = true;

    /**
     * Looks up the views, wires each clickable one to mOnClickLimitListener, and installs text
     * watchers that check the phone length per area and refresh the login button. It then restores
     * the area and last login method from preferences to choose the starting mode. Finally it
     * sizes the video and the background image to the container and opens the keyboard on the
     * phone field.
     */
    private void initView() {
        frPlayContainer = findViewById(R.id.fr_play_container);
        head_icon_layout = findViewById(R.id.head_title);
        bottom_layout = findViewById(R.id.bottom_layout);
        mobleLoginBtn = (TextView) findViewById(R.id.tv_login);
        mobleLoginBtn.setText("登录/注册");
        login_title = findViewById(R.id.head_title);
        login_img_state = (ImageView) findViewById(R.id.login_user_state);
        pwd_layout = (LinearLayout) findViewById(R.id.pwd_layout);
        verfy_layout = (LinearLayout) findViewById(R.id.verfy_layout);
        login_type = (TextView) findViewById(R.id.verify_text);
        login_type.setOnClickListener(mOnClickLimitListener);
        login_eye = (ImageView) findViewById(R.id.login_eye);

        mobile_choose = (TextView) findViewById(R.id.mobile_choose);
        mobile_choose.setOnClickListener(mOnClickLimitListener);

        // If no area is stored, both fields fall back to 86. Otherwise recordArea gets the stored
        // value and pre_arearecord the same value with a leading plus; for example, a stored 852
        // gives 852 and +852.
        recordArea = TextUtils.isEmpty(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA)) ? "86" : PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA);
        pre_arearecord = TextUtils.isEmpty(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA)) ? "+86" : "+" + PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA);
        mobile_choose.setText("+" + recordArea);

        ll_agreement = (RelativeLayout) findViewById(R.id.ll_agreement);
        ll_agreement.setOnClickListener(mOnClickLimitListener);
        login_agree = (TextView) findViewById(R.id.login_agree);
        login_agree.setOnClickListener(mOnClickLimitListener);

        mobleLoginBtn.setOnClickListener(mOnClickLimitListener);


        // Both buttons start inactive. The phone watcher enables get-code once the number is full
        // length, and changeTextBg makes the login button clickable once the inputs are long
        // enough.
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(mOnClickLimitListener);
        btnGetCode.setEnabled(false);
        mobleLoginBtn.setClickable(false);

        login_check = (CheckBox) findViewById(R.id.login_check);
        // Checked at start to match agreeChecked's initial true; the listener keeps the flag in
        // step with later toggles.
        login_check.setChecked(true);
        login_check_layout = (LinearLayout) findViewById(R.id.login_check_layout);
        login_check_layout.setOnClickListener(mOnClickLimitListener);
        login_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeChecked = isChecked;
            }
        });

        phoneInputEditText = (EditText) findViewById(R.id.ev_phone_input);
        pwdInputEditText = (ShowHidePasswordEditText) findViewById(R.id.et_pwd);
        verfyInputEditText = (EditText) findViewById(R.id.et_verfy);

        phoneInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Emoji are stripped by replacing the text and moving the cursor to the end.
                // setText runs this watcher again, which then works on the cleaned text.
                if (StringUtil.isContainEmoji(UserLoginActivity.this, phoneInputEditText.getText().toString())) {
                    phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
                    phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
                }
                // The area code sets both the length cap and the length that counts as complete:
                // 11 digits for 86, 8 for 852 and 853, 10 for 886. At exactly that length the
                // password and code fields are cleared, the number is cached in phoneNum and sent
                // to verfyMobile, and get-code is enabled with tag true. Any other length hides
                // the status icon, resets the button label and disables get-code. Areas outside
                // these four get neither the cap nor the check.
                switch (recordArea) {
                    case "86":
                        phoneInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if ("11".equals(String.valueOf(phoneInputEditText.getText().toString().length()))) {
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            phoneNum = phoneInputEditText.getText().toString().trim();
                            verfyMobile(recordArea, phoneNum);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setTag(true);
                        } else {
                            login_img_state.setVisibility(View.GONE);
                            mobleLoginBtn.setText("登录/注册");
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            btnGetCode.setEnabled(false);
                            btnGetCode.setTag(false);
                        }
                        break;
                    case "852":
                        phoneInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        if ("8".equals(String.valueOf(phoneInputEditText.getText().toString().length()))) {
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            phoneNum = phoneInputEditText.getText().toString().trim();
                            verfyMobile(recordArea, phoneNum);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setTag(true);
                        } else {
                            login_img_state.setVisibility(View.GONE);
                            mobleLoginBtn.setText("登录/注册");
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            btnGetCode.setEnabled(false);
                            btnGetCode.setTag(false);
                        }
                        break;
                    case "886":
                        phoneInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if ("10".equals(String.valueOf(phoneInputEditText.getText().toString().length()))) {
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            phoneNum = phoneInputEditText.getText().toString().trim();
                            verfyMobile(recordArea, phoneNum);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setTag(true);
                        } else {
                            login_img_state.setVisibility(View.GONE);
                            mobleLoginBtn.setText("登录/注册");
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            btnGetCode.setEnabled(false);
                            btnGetCode.setTag(false);
                        }
                        break;
                    case "853":
                        phoneInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        if ("8".equals(String.valueOf(phoneInputEditText.getText().toString().length()))) {
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            phoneNum = phoneInputEditText.getText().toString().trim();
                            verfyMobile(recordArea, phoneNum);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setTag(true);
                        } else {
                            login_img_state.setVisibility(View.GONE);
                            mobleLoginBtn.setText("登录/注册");
                            pwdInputEditText.setText("");
                            verfyInputEditText.setText("");
                            btnGetCode.setEnabled(false);
                            btnGetCode.setTag(false);
                        }
                        break;

                }
                // Runs after every edit, so the login button follows the current lengths, and the
                // keyboard gap is saved each time.
                changeTextBg();
                getKeyboardHeight();
            }
        });
        pwdInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same emoji cleanup as the phone field, followed by a refresh of the login
                // button.
                if (StringUtil.isContainEmoji(UserLoginActivity.this, pwdInputEditText.getText().toString())) {
                    pwdInputEditText.setText(StringUtil.replaceEmoji(pwdInputEditText.getText().toString()));
                    pwdInputEditText.setSelection(pwdInputEditText.getText().toString().length());
                }
                changeTextBg();
            }
        });

        verfyInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caches the trimmed code for the registration path, which sends codeNum instead
                // of reading the field.
                codeNum = verfyInputEditText.getText().toString().trim();
                changeTextBg();
            }
        });
        // The password layout is the default; the last-login switch below may change to code mode.
        pwd_layout.setVisibility(View.VISIBLE);
        final ImageView qq_login = (ImageView) findViewById(R.id.qq_login);
        ImageView wx_login = (ImageView) findViewById(R.id.weixin_login);
        ImageView weibo_login = (ImageView) findViewById(R.id.weibo_login);
        qq_login.setOnClickListener(mOnClickLimitListener);
        wx_login.setOnClickListener(mOnClickLimitListener);
        weibo_login.setOnClickListener(mOnClickLimitListener);
        weixin_lastlogin = (TextView) findViewById(R.id.weixin_lastlogin);
        weibo_lastlogin = (TextView) findViewById(R.id.weibo_lastlogin);
        qq_lastlogin = (TextView) findViewById(R.id.qq_lastlogin);

        // The stored type is assigned to last_login_type inside the condition. For qq, weixin and
        // weibo only the matching badge is shown, and the form resets to an empty number with +86.
        // For mobile and code the saved number is filled in, which fires the phone watcher and its
        // server check, and the matching mode is shown. Other stored values keep the default
        // password layout. With nothing stored, the form starts empty in password mode.
        if (!TextUtils.isEmpty(last_login_type = PreferencesUtils.getString(PreferencesUtils.LAST_LOGIN_TYPE))) {
            switch (last_login_type) {
                case "qq":
                    weixin_lastlogin.setVisibility(View.GONE);
                    weibo_lastlogin.setVisibility(View.GONE);
                    qq_lastlogin.setVisibility(View.VISIBLE);
                    phoneInputEditText.setText("");
                    recordArea = "86";
                    pre_arearecord = "+86";
                    mobile_choose.setText("+86");
                    mobleLoginBtn.setText("登录/注册");
                    break;
                case "weixin":
                    weixin_lastlogin.setVisibility(View.VISIBLE);
                    weibo_lastlogin.setVisibility(View.GONE);
                    qq_lastlogin.setVisibility(View.GONE);
                    phoneInputEditText.setText("");
                    recordArea = "86";
                    pre_arearecord = "+86";
                    mobile_choose.setText("+86");
                    mobleLoginBtn.setText("登录/注册");
                    break;
                case "weibo":
                    weixin_lastlogin.setVisibility(View.GONE);
                    weibo_lastlogin.setVisibility(View.VISIBLE);
                    qq_lastlogin.setVisibility(View.GONE);
                    phoneInputEditText.setText("");
                    recordArea = "86";
                    pre_arearecord = "+86";
                    mobile_choose.setText("+86");
                    mobleLoginBtn.setText("登录/注册");
                    break;
                case "mobile":
                    if (!StringUtil.isEmpty(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_MOBILE))) {
                        phoneInputEditText.setText(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_MOBILE));
                    }
                    mobile_choose.setText("+" + recordArea);
                    // The mode set here shows immediately; the asynchronous phone check started by
                    // filling in the number can change it when it answers.
                    loginByPwdUi();
                    mobleLoginBtn.setText("登录");
                    break;
                case "code":
                    if (!StringUtil.isEmpty(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_MOBILE))) {
                        phoneInputEditText.setText(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_MOBILE));
                    }
                    mobile_choose.setText("+" + recordArea);
                    loginByCodeUi();
                    break;
            }

        } else {
            loginByPwdUi();
            phoneInputEditText.setText("");
            recordArea = "86";
            pre_arearecord = "+86";
            mobile_choose.setText("+86");
            mobleLoginBtn.setText("登录/注册");
        }
        final ImageView bg_user_login = (ImageView) findViewById(R.id.bg_user_login);
        // On every layout pass the surface view's height is set to the container's measured
        // height, and the same params object is given to the background image, so both share one
        // size. This relies on layout passes coming after onCreate has created sizeSurfaceView.
        frPlayContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sizeSurfaceView.getLayoutParams();
                layoutParams.height = frPlayContainer.getMeasuredHeight();
                sizeSurfaceView.setLayoutParams(layoutParams);
                bg_user_login.setLayoutParams(layoutParams);
            }
        });
        showKeyboard();
    }

    /**
     * Switches to password mode: sets loginType, the layouts, the title image and the toggle
     * label. It leaves isLoginByPwd and the login button text to the caller.
     */
    private void loginByPwdUi() {
        loginType = "pwd_login";
        pwd_layout.setVisibility(View.VISIBLE);
        verfy_layout.setVisibility(View.GONE);
        login_title.setBackgroundResource(R.drawable.login_title);
        login_type.setText("手机验证码登录");
    }

    /**
     * Switches to code mode and resets the login and get-code labels; like loginByPwdUi it does
     * not change isLoginByPwd.
     */
    private void loginByCodeUi() {
        loginType = "code_login";
        pwd_layout.setVisibility(View.GONE);
        verfy_layout.setVisibility(View.VISIBLE);
        login_title.setBackgroundResource(R.drawable.login_yzmdl);
        login_type.setText("密码登录");
        mobleLoginBtn.setText("登录");
        btnGetCode.setText("获取验证码");
    }

    /**
     * Asks the server whether the number is already registered. Both input fields are disabled and
     * a loading icon is shown while the request runs. A response with isOccupy 1 shows the correct
     * icon and then password or code mode according to isLoginByPwd. Any other value switches to
     * registration mode: code layout, register label, and get-code enabled. On failure the number
     * is cleared, the area is reset to +86, the fields are re-enabled, the icon is hidden and the
     * server message is shown.
     */
    private void verfyMobile(String mobileareacode, String mobile) {
        pwdInputEditText.setEnabled(false);
        verfyInputEditText.setEnabled(false);
        login_img_state.setVisibility(View.VISIBLE);
        login_img_state.setBackgroundResource(R.drawable.login_user_load);
        VerificationPhoneRequestModel request = new VerificationPhoneRequestModel();
        request.mobileareacode = mobileareacode;
        request.mobile = mobile;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).verfyMobile(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<VerificationPhoneModel>>() {
                    @Override
                    public void onResponse(BaseResponse<VerificationPhoneModel> response) {
                        // onDestroy nulls these fields, so a response that arrives after the
                        // activity is destroyed returns here without touching any views.
                        if (pwdInputEditText == null || login_title == null) return;
                        pwdInputEditText.setEnabled(true);
                        verfyInputEditText.setEnabled(true);
                        verfyPhoneSuccess = true;
                        if (1 == response.data.isOccupy) {
                            login_title.setBackgroundResource(R.drawable.login_title);
                            login_img_state.setBackgroundResource(R.drawable.login_user_correct);
                            // A number that was in registration mode and is now found registered
                            // goes back to password mode.
                            if (loginType.equals("regist_login")) {
                                isLoginByPwd = true;
                            }
                            if (isLoginByPwd) {
                                login_type.setText("手机验证码登录");
                                pwd_layout.setVisibility(View.VISIBLE);
                                verfy_layout.setVisibility(View.GONE);
                                btnGetCode.setTag(false);
                                loginType = "pwd_login";
                            } else {
                                login_type.setText("密码登录");
                                pwd_layout.setVisibility(View.GONE);
                                verfy_layout.setVisibility(View.VISIBLE);
                                btnGetCode.setEnabled(true);
                                btnGetCode.setText("获取验证码");
                                btnGetCode.setTag(true);
                                loginType = "code_login";
                            }
                            mobleLoginBtn.setText("登录");
                        } else {
                            login_title.setBackgroundResource(R.drawable.login_yzmdl);
                            login_title.setBackgroundResource(R.drawable.login_register);
                            login_img_state.setBackgroundResource(R.drawable.login_user_load_increase);
                            pwd_layout.setVisibility(View.GONE);
                            verfy_layout.setVisibility(View.VISIBLE);
                            btnGetCode.setEnabled(true);
                            btnGetCode.setText("获取验证码");
                            btnGetCode.setTag(true);
                            mobleLoginBtn.setText("注册");
                            login_type.setText("密码登录");

                            btnGetCode.setBackgroundResource(R.drawable.shape_r15_000000);
                            loginType = "regist_login";
                            isLoginByPwd = false;
                        }
                    }

                    @Override
                    public int onFailure(String resultCode, String resultDes) {
                        // Clearing the number fires the phone watcher again, which hides the
                        // status icon and disables get-code for the empty field.
                        if (phoneInputEditText != null) {
                            phoneInputEditText.setText("");
                            recordArea = "86";
                            pre_arearecord = "+86";
                            mobile_choose.setText("+86");
                        }

                        if (pwdInputEditText != null) {
                            pwdInputEditText.setEnabled(true);
                        }
                        if (verfyInputEditText != null) {
                            verfyInputEditText.setEnabled(true);
                        }
                        login_img_state.setVisibility(View.GONE);
                        ToastTools.showToast(mActivity, resultDes);
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Registration step: checks the entered SMS code with type 1, the same type
     * getPwdOperationCode uses when sending a code in registration mode. On success it hands the
     * area, number and code to goPerfectDataActivity; on failure it only hides the progress
     * dialog.
     */
    private void verfyCode(final String recordArea, final String mobile, final String code) {
        VerificationCodeRequestModel request = new VerificationCodeRequestModel();
        request.mobileareacode = recordArea;
        request.mobile = mobile;
        request.type = "1";
        request.code = code;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).verfyCode(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<VerificationCodeModel>>() {
                    @Override
                    public void onResponse(BaseResponse<VerificationCodeModel> response) {
                        hideProgressDialog();
                        goPerfectDataActivity(recordArea, mobile, code);
                    }

                    @Override
                    public int onFailure(String resultCode, String resultDes) {
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Focuses the phone field and asks the input method to show the keyboard; initView calls it
     * last.
     */
    private void showKeyboard() {
        phoneInputEditText.setFocusable(true);
        phoneInputEditText.setFocusableInTouchMode(true);
        phoneInputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) phoneInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneInputEditText, 0);
    }

    /**
     * Mirrors login_check; the login button and each third-party button refuse to proceed while it
     * is false.
     */
    boolean agreeChecked = true;
    @Override
    public void loginWrongTimes() {
        if (!TextUtils.isEmpty(prePhoneNum) && !prePhoneNum.equals(recordArea + phoneInputEditText.getText().toString().trim())) {
            wrongTimes = 1;
        }
        if (wrongTimes == 3) {
            wrongTimes = 0;
            loginType = "code_login";
            isLoginByPwd = false;
            pwd_layout.setVisibility(View.GONE);
            btnGetCode.setEnabled(true);
            btnGetCode.setTag(true);
            verfy_layout.setVisibility(View.VISIBLE);
            login_title.setBackgroundResource(R.drawable.login_yzmdl);
            login_type.setText("密码登录");
            mobleLoginBtn.setText("登录");
            pwdInputEditText.setText("");
        }
    }

    @Override
    protected String getUserRegistCode() {
        return verfyInputEditText.getText().toString().trim();
    }

    /**
     * Posts to the handler because the countdown thread calls it. Each call first disables the tag
     * and applies the grey background. When enabled, it shows the resend label, sets the tag true
     * and applies the dark background. Otherwise it shows the seconds left; for example, 42 gives
     * "42s重新发送". The tag is what the click handler checks before sending a code.
     */
    private void setSendSmsBtnState(final boolean isEnabled, final int leaveTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
               btnGetCode.setEnabled(isEnabled);
               btnGetCode.setBackgroundResource(R.drawable.shape_r15_6e6e6e);
               btnGetCode.setTag(false);
                if (isEnabled) {
                   btnGetCode.setText("重新发送");
                   btnGetCode.setTag(true);
                   btnGetCode.setBackgroundResource(R.drawable.shape_r15_000000);
                } else {
                   btnGetCode.setText(leaveTime + "s重新发送");
                }
            }
        });
    }

    /**
     * Sets the get-code background and tag from an 11-digit length check, whatever the selected
     * area.
     */
    private void changBtnBg() {
        if (!StringUtil.isEmpty(phoneInputEditText.getText().toString()) && phoneInputEditText.getText().toString().length() == 11) {
            btnGetCode.setBackgroundResource(R.drawable.shape_r15_6e6e6e);
            btnGetCode.setTag(true);
        } else {
            btnGetCode.setBackgroundResource(R.drawable.shape_r15_000000);
            btnGetCode.setTag(false);
        }
    }

    private void enableGetRegistCodeBtn() {
        btnGetCode.setEnabled(true);
    }

    private void disableGetRegistCodeBtn() {
        btnGetCode.setEnabled(false);
    }

    /**
     * Sends an SMS code to the entered number. The button is disabled and a progress dialog shown
     * first. The type is 1 in registration mode, 7 in code-login mode, and left unset otherwise.
     * On success a toast appears and a new countdown thread starts and then controls the button.
     * On failure the server message is shown and the button is re-enabled.
     */
    private void getPwdOperationCode() {
        disableGetRegistCodeBtn();
        showProgressDialog(R.string.progress_dialog_tip_type3);

        VerfyCodeRequestModel request = new VerfyCodeRequestModel();
        request.mobileareacode = recordArea;
        request.mobile = getUserLoginPhone();
        if ("regist_login".equals(loginType)) {
            request.type = "1";
             }else if ("code_login".equals(loginType)) {
            request.type = "7";
        }
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        hideProgressDialog();
                        // The click handler cleared isGetCodeSuccess, so the first success
                        // re-enables the button here, and the countdown then posts its disabled
                        // state over it.
                        if (!isGetCodeSuccess) {
                            enableGetRegistCodeBtn();
                        }
                        isGetCodeSuccess = true;
                        Toast.makeText(ThisApplication.getInstance().getApplicationContext(), getResources().getString(R.string.get_code_tip), Toast.LENGTH_SHORT).show();
                        resendThread = new waitResendThread();
                        resendThread.start();
                    }

                    @Override
                    public int onFailure(String resultCode, String resultDes) {
                        hideProgressDialog();
                        Toast.makeText(ThisApplication.getInstance().getApplicationContext(), resultDes, Toast.LENGTH_SHORT).show();
                        if (!isGetCodeSuccess) {
                            enableGetRegistCodeBtn();
                        }
                        return RESULT_NORMAL;
                    }
                });
    }

    //面向手机获取登录信息----参数封装
    @Override
    public String getUserLoginPhone() {
        return phoneInputEditText.getText().toString().trim();
    }

    /**
     * Counts down from 60, posting the remaining seconds once per second, and then posts the
     * enabled resend state. Example: it posts 60, 59 and so on down to 1, then posts the enabled
     * state at 0. An interrupt, as sent by onDestroy, posts the enabled state early and breaks out
     * of the loop.
     */
    private class waitResendThread extends Thread {
        private int waitResendTime = 60;
        @Override
        public void run() {
            // Exits without posting anything if the button is absent.
            if (btnGetCode == null) return;
            while (this.waitResendTime > 0) {
                try {
                    if (this.waitResendTime > 0) {
                       setSendSmsBtnState(false, this.waitResendTime);
                    }
                    sleep(1000);
                    this.waitResendTime--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                   setSendSmsBtnState(true, this.waitResendTime);
                    break;
                }
            }
           // Runs after the loop in every case, so an interrupted count posts the enabled state a
           // second time.
           setSendSmsBtnState(true, this.waitResendTime);
        }
    }
    /**
     * Password login. It closes the keyboard and rejects an empty number, an empty password, or a
     * password shorter than 6 characters after trimming. It then encrypts the untrimmed password
     * with PublicUtils.encrypt and passes the area, number, cipher text and type phone to
     * loginWithPhone.
     */
    private void onLoginBtnClick() {
        SoftInputUtils.closeInput(UserLoginActivity.this, phoneInputEditText);
        if (StringUtil.isEmpty(phoneInputEditText.getText().toString())) {
            ToastTools.showCRToast(UserLoginActivity.this, "请输入手机号");
            return;
        }
        String pwd = pwdInputEditText.getText().toString();
        if (StringUtil.isEmpty(pwd)) {
            ToastTools.showCRToast(UserLoginActivity.this, "请输入密码");
            return;
        } else if (StringUtil.isEmpty(pwd.trim()) || pwd.trim().length() < 6) {
            ToastTools.showCRToast(UserLoginActivity.this, getResources().getString(R.string.invalid_pwd));
            return;
        }
        String pwdEncrypted = PublicUtils.encrypt(String.valueOf(pwd));
        PhoneLoginParamsWrap params = new PhoneLoginParamsWrap();
        params.setAreaCode(recordArea);
        params.setPhoneNum(getUserLoginPhone());
        params.setPassword(pwdEncrypted);
        params.setType("phone");
        loginWithPhone(params);
    }
    /**
     * One listener shared by each view that initView wires for clicks; onClickLimit dispatches on
     * the view id.
     */
    private OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.btn_get_code:
                    if (btnGetCode == null) return;
                    // The tag, not the enabled state, decides whether a click sends a code; the
                    // phone watcher, verfyMobile and the countdown set it.
                    if (!(Boolean) btnGetCode.getTag()) return;
                    isGetCodeSuccess = false;
                    getPwdOperationCode();
                    break;
                case R.id.verify_text:
                    // Toggles between password and code modes. It then clears the number, both
                    // secret fields and the area back to +86, so the user re-enters the number and
                    // the phone check runs again.
                    if (isLoginByPwd) {
                        loginType = "code_login";
                        isLoginByPwd = false;
                        pwd_layout.setVisibility(View.GONE);
                        verfy_layout.setVisibility(View.VISIBLE);
                        login_title.setBackgroundResource(R.drawable.login_yzmdl);
                        login_type.setText("密码登录");
                        mobleLoginBtn.setText("登录");
                    } else {
                        loginType = "pwd_login";
                        isLoginByPwd = true;
                        pwd_layout.setVisibility(View.VISIBLE);
                        verfy_layout.setVisibility(View.GONE);
                        login_title.setBackgroundResource(R.drawable.login_title);
                        login_type.setText("手机验证码登录");
                        mobleLoginBtn.setText("登录");
                    }
                    phoneInputEditText.setText("");
                    pwdInputEditText.setText("");
                    verfyInputEditText.setText("");
                    recordArea = "86";
                    pre_arearecord = "+86";
                    mobile_choose.setText("+86");
                    break;

                case R.id.tv_login:
                    // The agreement check gates all three login paths of this button.
                    if (!agreeChecked) {
                        ToastTools.showToast(UserLoginActivity.this.mActivity, "请先同意《相关使用条例》");
                        return;
                    }
                    switch (loginType) {
                        case "regist_login":
                            // Registration verifies the cached phoneNum and codeNum rather than
                            // the current field text.
                            verfyCode(recordArea, phoneNum, codeNum);        //两次验证码一致   可以注册
                            break;
                        case "pwd_login":
                            onLoginBtnClick();                          //登录
                            break;
                        case "code_login":
                            // Code login sends the area, the number and the entered code with type
                            // verfycode.
                            PhoneLoginParamsWrap paramsWrap = new PhoneLoginParamsWrap();
                            paramsWrap.setAreaCode(recordArea);
                            paramsWrap.setPhoneNum(getUserLoginPhone());
                            paramsWrap.setRegistCode(getUserRegistCode());
                            paramsWrap.setType("verfycode");
                            loginWithPhone(paramsWrap);
                            break;
                        default:
                            break;
                    }
                    break;
                // Each third-party button runs only when the agreement is checked. The util and
                // its callback are created once and reused. A fresh util with a null callback
                // calls deleteLogin before each attempt. The login reports openid and token to
                // bindUser with app type 1, 2 or 3 for qq, weixin and weibo. If the qq or weixin
                // client check fails, nothing happens; weibo has no such check.
                case R.id.qq_login:
                    if (agreeChecked) {
                        if (UMShareUtil.isQQClientAvailable(UserLoginActivity.this.mActivity)) {
                            if (qqLoginUtil == null) {
                                qqLoginUtil = new QQLoginUtil(UserLoginActivity.this.mActivity, new QQLoginUtil.QQLoginCallBack() {
                                    @Override
                                    public void loginWithQQInfo(String openid, String token) {
                                        bindUser(openid, token, "1");
                                    }
                                });
                            }
                            new QQLoginUtil(UserLoginActivity.this.mActivity, null).deleteLogin();

                            qqLoginUtil.QQLogin();
                        }

                    } else {
                        ToastTools.showToast(UserLoginActivity.this.mActivity, "请先同意《相关使用条例》");
                    }

                    break;

                case R.id.weixin_login:
                    if (agreeChecked) {
                        if (UMShareUtil.isWXAppInstalledAndSupported(UserLoginActivity.this.mActivity)) {
                            if (wechatLoginUtil == null) {
                                wechatLoginUtil = new WechatLoginUtil(UserLoginActivity.this.mActivity, new WechatLoginUtil.WechatLoginCallBack() {
                                    @Override
                                    public void loginWithWechatInfo(String openid, String token) {
                                        bindUser(openid, token, "2");
                                    }
                                });
                            }
                            new WechatLoginUtil(UserLoginActivity.this.mActivity, null).deleteLogin();

                            wechatLoginUtil.WechatLogin();
                        }

                    } else {
                        ToastTools.showToast(UserLoginActivity.this.mActivity, "请先同意《相关使用条例》");
                    }

                    break;
                case R.id.weibo_login:
                    if (agreeChecked) {
                        if (sinaLoginUtil == null) {
                            sinaLoginUtil = new SinaLoginUtil(UserLoginActivity.this.mActivity, new SinaLoginUtil.sinaLoginCallBack() {
                                @Override
                                public void loginWithsinaInfo(String openid, String token) {
                                    bindUser(openid, token, "3");

                                }
                            });
                        }
                        new SinaLoginUtil(UserLoginActivity.this.mActivity, null).deleteLogin();

                        sinaLoginUtil.sinaLogin();
                    } else {
                        ToastTools.showToast(UserLoginActivity.this.mActivity, "请先同意《相关使用条例》");
                    }

                    break;
                case R.id.login_check_layout:
                    // Toggles through setChecked, so the checkbox listener updates agreeChecked.
                    if (agreeChecked) {
                        login_check.setChecked(false);
                    } else {
                        login_check.setChecked(true);
                    }
                    break;
                case R.id.login_agree:
                    PublicUtils.goUserAgreement(UserLoginActivity.this.mActivity);
                    break;
                case R.id.mobile_choose:
                    // The area dialog returns a string whose first space-separated word is the
                    // plus-prefixed code. A code different from pre_arearecord clears the number.
                    // The code is then kept with its plus in pre_arearecord and without its first
                    // character in recordArea; for example, "+852 ..." gives +852 and 852.
                    dialogUtil = new DialogUserInfoUtil(UserLoginActivity.this.mActivity, new DialogUserInfoUtil.SelectLinsten() {

                        @Override
                        public void selectFinish(String select) {
                            if (!StringUtil.isEmpty(select)) {
                                String[] array = select.split(" ");
                                if ((array != null) && (array.length > 0)) {
                                    if (!array[0].equals(pre_arearecord)) {
                                        phoneInputEditText.setText("");
                                    }
                                    pre_arearecord = array[0];
                                    recordArea = array[0];
                                    recordArea = recordArea.substring(1, recordArea.length());
                                    mobile_choose.setText("+" + recordArea);
                                }
                            }
                        }

                        @Override
                        public void IndexSelectSure(String value, String frontIndex) {

                        }

                        @Override
                        public void ProvinceCitySelectSure(String province,
                                                           String city) {

                        }
                    });
                    dialogUtil.showDialog("mobile_area", recordArea);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a third-party openid, token and app type to thirdPrarLogin; empty values show a
     * failure toast and send nothing. On success the returned user goes to loginSuccess with the
     * label qq, weixin or weibo, matching the last-login cases in initView. A coded failure of -9
     * that carries data opens AccountAppealActivity with the openid, type and the appeal fields
     * from the response. Other coded failures show the server message.
     */
    private void bindUser(final String openid, final String token, final String type) {

        if (StringUtil.isEmpty(openid) || StringUtil.isEmpty(token) || StringUtil.isEmpty(type)) {
            ToastTools.showCRToast(this, "登录失败");
            return;
        }
        showProgressDialog(R.string.progress_dialog_tip_type3);
        LoginRequestModel request = new LoginRequestModel();
        request.appToken = token;
        request.uid = openid;
        request.app = type;

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                        UserVo userVo = response.data;
                        switch (type) {
                            case "1"://qq
                                loginSuccess(userVo, "qq");
                                break;
                            case "2":
                                loginSuccess(userVo, "weixin");
                                break;
                            case "3":
                                loginSuccess(userVo, "weibo");
                                break;
                        }
                    }

                    @Override
                    public int onFailure(BaseResponse<UserVo> response) {
                        hideProgressDialog();
                        // Only -9 with data leads to the appeal screen; -9 without data shows
                        // nothing further.
                        if ("-9".equals(response.code)) {
                            UserVo userVo = response.data;
                            if (response.data != null) {
                                Intent intent = new Intent();
                                intent.putExtra("openid", openid);
                                intent.putExtra("type", type);
                                intent.putExtra("reason", userVo.getReason());
                                intent.putExtra("photoUrl", userVo.getPhotoUrl());
                                intent.putExtra("isAppean", userVo.getIsAppean());
                                intent.setClass(UserLoginActivity.this, AccountAppealActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            ToastTools.showToast(UserLoginActivity.this.mActivity, response.message);
                        }
                        return RESULT_NORMAL;
                    }
                    // The string-only failure overload just hides the dialog.
                    @Override
                    public int onFailure(String resultCode, String resultDes) {
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Makes the login button active only when the number has the full length for its area and
     * either the password field or the code field has at least 6 trimmed characters. Both fields
     * are checked whatever mode is visible. Example: area 852 with 8 digits and a 5-character code
     * stays inactive; a sixth character makes it active and clickable. Areas outside the four
     * listed leave the button unchanged.
     */
    private void changeTextBg() {
        switch (recordArea) {
            case "86":
                if (phoneInputEditText.getText().toString().trim().length() == 11 && pwdInputEditText.getText().toString().trim().length() >= 6
                        || phoneInputEditText.getText().toString().trim().length() == 11 && verfyInputEditText.getText().toString().trim().length() >= 6) {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r25_f45f5f);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(true);
                } else {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(false);
                }
                break;
            case "852":
            case "853":
                if (phoneInputEditText.getText().toString().trim().length() == 8 && pwdInputEditText.getText().toString().trim().length() >= 6
                        || phoneInputEditText.getText().toString().trim().length() == 8 && verfyInputEditText.getText().toString().trim().length() >= 6) {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r25_f45f5f);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(true);
                } else {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(false);
                }
                break;
            case "886":
                if (phoneInputEditText.getText().toString().trim().length() == 10 && pwdInputEditText.getText().toString().trim().length() >= 6
                        || phoneInputEditText.getText().toString().trim().length() == 10 && verfyInputEditText.getText().toString().trim().length() >= 6) {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r25_f45f5f);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(true);
                } else {
                    mobleLoginBtn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    mobleLoginBtn.setTextColor(getResources().getColor(R.color.white));
                    mobleLoginBtn.setClickable(false);
                }
                break;
        }

    }

    /**
     * Saves the gap between the decor view's height and the bottom of the visible frame as
     * KEYBOARD_HEIGHT. It runs after every phone edit, so it records the gap at that moment,
     * including 0 when the keyboard is closed.
     */
    private void getKeyboardHeight() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = mActivity.getWindow().getDecorView().getRootView().getHeight();
        int heightDiff = height - rect.bottom;//键盘输入法的高度
       PreferencesUtils.putInt(PreferencesUtils.KEYBOARD_HEIGHT, heightDiff);
    }

    /**
     * Cleared on every resume.
     */
    boolean isClickToResetPwd = false;

    /**
     * Releases the video and the sound, and interrupts the countdown so it posts its final state
     * and ends. It also nulls views that late network callbacks check before use, such as
     * pwdInputEditText and login_title in verfyMobile.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayWrap != null) {
           mMediaPlayWrap.release();
        }
        MediaHelper.release();
        if (resendThread != null) {
            resendThread.interrupt();
        }

        if (login_title != null) {
            login_title.destroyDrawingCache();
            login_title = null;
        }
        if (phoneInputEditText != null) {
            phoneInputEditText = null;
        }
        if (pwdInputEditText != null) {
            pwdInputEditText = null;
        }
        if (title != null) {
            title = null;
        }
        if (mRootView != null) {
            mRootView = null;
        }
    }

    /**
     * Passes every result to each third-party util that has been created. Request code 1 also
     * clears the code field and resets get-code to its initial label, a true tag and the dark
     * background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (sinaLoginUtil != null) {
            sinaLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (qqLoginUtil != null) {
            qqLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (wechatLoginUtil != null) {
            wechatLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1) {
            verfyInputEditText.setText("");
            btnGetCode.setText("获取验证码");
            btnGetCode.setTag(true);
            btnGetCode.setBackgroundResource(R.drawable.shape_r15_000000);
        }

    }

    /**
     * Stops the player while the activity is not visible; onResume restarts it from uri.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.stopWatch();
        }
    }

    /**
     * Pauses both the video and the MediaHelper sound.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.onPause(true);
        }
        MediaHelper.pause();
    }

    /**
     * Clears isClickToResetPwd, lets each created login util handle the resume, and closes the
     * keyboard. It then resumes the player, restarts the video from uri, and resumes the sound.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClickToResetPwd = false;
        if (sinaLoginUtil != null) {
            sinaLoginUtil.onResume();
        }
        if (qqLoginUtil != null) {
            qqLoginUtil.onResume();
        }
        if (wechatLoginUtil != null) {
            wechatLoginUtil.onResume();
        }
        if (mRootView != null) {
            SoftInputUtils.closeInput(this, mRootView);
        }
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.onResume();
            mMediaPlayWrap.ReStart(uri);
        }
        MediaHelper.resume();
    }

    /**
     * Playback callbacks from MediaPlayWrap, all left empty.
     */
    @Override
    public void onCompletion() {
    }

    @Override
    public void onPrepared(boolean prepared) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onError() {
    }
}
