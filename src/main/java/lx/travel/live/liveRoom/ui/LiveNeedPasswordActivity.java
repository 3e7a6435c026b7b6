/*
 * Shows the host of a password-protected live show and lets the viewer type the password to enter
 * it. The VideoVo passed in the intent under "ChannelVo" fills the header and supplies the show id
 * and host details; without it no listener is attached at all. Confirming sends the show id and
 * trimmed password to livePwdCheck, and an accepted reply reports enterSuccess to the LiveEnter
 * singleton's callback and closes the screen. The back button, the close icon and system back each
 * report enterBack to that same callback and hide the keyboard before finishing.
 */
package lx.travel.live.liveRoom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.Timer;
import java.util.TimerTask;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.model.request.LivePasswordwordRequestModel;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 进入直播－用户输入密码界面
 */

public class LiveNeedPasswordActivity extends TopBarBaseActivity implements LiveConstants {

    private ImageButton ib_live_password_back; //返回键

    /**
     * Show being entered, read in onCreate before super.onCreate so it is set when initView runs;
     * it is null when the intent carries no such extra, and then initView wires nothing.
     */
    protected VideoVo mVideoVo;
    EditText liveEtInputPassword;
    TextView liveTvInputError, liveTvEnter;
    private ImageView mIvLiveEnter;

    /**
     * Set by the first tap on the find-password link, so the request message to the host is sent
     * at most once per screen instance; later taps only go through goConversationActivity.
     */
    boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failed cast or read is caught and falls back to an empty VideoVo, so the header is
        // still built, just from blank fields.
        try {
            mVideoVo = (VideoVo) getIntent().getSerializableExtra("ChannelVo");
        } catch (Exception e) {
            mVideoVo = new VideoVo();
        }
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * Everything below depends on mVideoVo; when it is null no view is looked up and no listener
     * is attached.
     */
    protected void initView() {
        //主播信息
        if (mVideoVo != null) {
            //用户头像
            PublicUtils.setUserPhoto((SimpleImageView) findViewById(R.id.live_siv_user_photo), mVideoVo.getPhoto(), mVideoVo.getSex());
            //昵称
            PublicUtils.setNickName((TextView) findViewById(R.id.live_tv_nickname), mVideoVo.getNickname());

            //星级
            PublicUtils.setUserV((ImageView) findViewById(R.id.iv_user_v), mVideoVo.getStar());

            liveTvInputError = findViewById(R.id.live_tv_input_error);
            ib_live_password_back = findViewById(R.id.ib_live_password_back);
            ib_live_password_back.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // Skips the enterBack report and the second finish once the activity is
                    // already finishing.
                    if (LiveNeedPasswordActivity.this.isFinishing()==false) {
                        if (LiveEnter.getInstance().mEnterWatchCallback != null) {
                            LiveEnter.getInstance().mEnterWatchCallback.enterBack();
                        }
                        SoftInputUtils.closeInput(mActivity, liveEtInputPassword);
                        finish();
                    }
                }
            });
            liveEtInputPassword =  findViewById(R.id.live_et_input_password);
            mIvLiveEnter = (ImageView) findViewById(R.id.iv_live_enter);

            // Focus goes to the password field at once, but the soft keyboard is requested on a
            // separate Timer thread after a 998 ms delay.
            liveEtInputPassword.setFocusable(true);
            liveEtInputPassword.requestFocus();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) liveEtInputPassword
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(liveEtInputPassword, 0);
                }

            }, 998);

            // Recolours the enter label as the text changes: any non-empty text gives the
            // r22_df3031 shape, an empty field the r22_797979 shape; the null checks cover
            // liveTvEnter, which is only looked up further down this method.
            liveEtInputPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (VdsAgent.trackEditTextSilent(liveEtInputPassword).toString().length() > 0) {
                        if (liveTvEnter != null) {
                            liveTvEnter.setBackgroundResource(R.drawable.shape_r22_df3031);
                        }
                    } else {
                        if (liveTvEnter != null) {
                            liveTvEnter.setBackgroundResource(R.drawable.shape_r22_797979);
                        }
                    }
                }
            });

            TextView mTvFindPassword = (TextView) findViewById(R.id.live_tv_find_password);
            mTvFindPassword.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // First tap: build a UserVo for the host from the show's fields, send the
                    // fixed request text to that user and open the conversation with them.
                    if (!isClicked) {
                        isClicked = true;
                        //ask the host for the password and open the conversation
                        UserVo mUser = new UserVo();
                        mUser.setNickname(mVideoVo.getNickname());
                        mUser.setUserid(mVideoVo.getUserid());
                        mUser.setPhoto(mVideoVo.getPhoto());
                        mUser.setLevel(mVideoVo.getLevel());
                        mUser.setVip(mVideoVo.getVip());
                        mUser.setSex(mVideoVo.getSex());
                        PublicUtils.sendMessage(mActivity, mUser,"想看你直播，求密码～");
                        PublicUtils.goConversation(mActivity, mUser);
                    } else {
                        PublicUtils.goConversationActivity(mActivity);
                    }
                }
            });

            liveTvEnter = (TextView) findViewById(R.id.live_tv_enter);

            // Tapping the enter image runs the password check, closing the keyboard first.
            mIvLiveEnter.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    SoftInputUtils.closeInput(mActivity, liveEtInputPassword);
                    enterLiveOfPassword();
                }
            });

            liveTvEnter.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                }
            });


            ((ImageView) findViewById(R.id.live_iv_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (LiveEnter.getInstance().mEnterWatchCallback != null) {
                        LiveEnter.getInstance().mEnterWatchCallback.enterBack();
                    }
                    SoftInputUtils.closeInput(mActivity, liveEtInputPassword);
                    finish();
                }
            });


            // Any touch-down on the root hides the keyboard; returning false leaves the event
            // unconsumed so the touched views still get it.
            findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SoftInputUtils.closeInput(mActivity, liveEtInputPassword);
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Validates the input and asks the server whether it matches this show. Input that is blank
     * after trimming only shows a toast and sends nothing; otherwise the show's string id is
     * converted with StringUtil.string2int and sent with the trimmed password.
     */
    private void enterLiveOfPassword() {
        String password = VdsAgent.trackEditTextSilent(liveEtInputPassword).toString().trim();
        if (isEmpty(password)) {
            ToastTools.showToast(mActivity, "请输入密码");
            return;
        }

        LivePasswordwordRequestModel mLivePasswordwordRequestModel = new LivePasswordwordRequestModel();
        mLivePasswordwordRequestModel.showid = StringUtil.string2int(mVideoVo.getId());
        mLivePasswordwordRequestModel.passwd = VdsAgent.trackEditTextSilent(liveEtInputPassword).toString().trim();

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .livePwdCheck(RequestJsonBody.getInstance().getRequestBody(mLivePasswordwordRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    // Reached when the password is accepted: the error label is hidden, the
                    // entering flow is told it succeeded with this show, and the screen closes.
                    @Override
                    public void onResponse(BaseResponse data) {
                        // 1 输入正确，直接进入
                        if (liveTvInputError != null) {
                            liveTvInputError.setVisibility(View.INVISIBLE);
                        }
                        //if success
                        if (LiveEnter.getInstance().mEnterWatchCallback != null) {
                            LiveEnter.getInstance().mEnterWatchCallback.enterSuccess(mVideoVo);
                        }
                        finish();
                    }

                    // A rejected or failed check keeps the screen open with the error label hidden
                    // and hands the code and message to the default handling.
                    @Override
                    public int onFailure(String code, String message) {
                        if (liveTvInputError != null) {
                            liveTvInputError.setVisibility(View.INVISIBLE);
                        }
                        return super.onFailure(code, message);
                    }

                    // Network or parsing errors also leave the screen open; the default handling
                    // runs before the label is hidden.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (liveTvInputError != null) {
                            liveTvInputError.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * System back reports enterBack and hides the keyboard as the close icon does, then finish is
     * followed by the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (LiveEnter.getInstance().mEnterWatchCallback != null) {
            LiveEnter.getInstance().mEnterWatchCallback.enterBack();
        }
        SoftInputUtils.closeInput(mActivity, liveEtInputPassword);
        finish();
        super.onBackPressed();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_live_need_password;
    }
}
