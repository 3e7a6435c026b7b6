/*
 * Shows the host's bottom sheet for managing mic links: it switches link mode on or off, lists
 * applicants, starts or ends a link, and rejects applicants. showDialog must run first, because it
 * creates the window and binds the views that updateUI and the click handlers use later. The mix
 * flag ("1" = on) and showid are stored locally. The applicant list, the selected user and the
 * connect type are read from DialogConnectCallBack each time they are needed. Server replies drive
 * the redraws: onOrOffMix replaces mix and redraws the empty state, and getStreamB passes the
 * stream to the callback and then calls updateUI.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.adapter.ConnectPersonAdapter;
import lx.travel.live.liveRoom.model.request.LiveOnAndOffMixRequestModel;
import lx.travel.live.liveRoom.model.request.LivegetStreamBRequestModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.WrapContentLinearLayoutManager;

/**
 * Also serves as the adapter's PostDataCallBack: it answers the adapter's selection and type
 * queries through DialogConnectCallBack and records the applicant the adapter reports.
 */
public class DialogConnectManage implements ConnectPersonAdapter.PostDataCallBack {

    private ImageView ivSwitch;
    private LinearLayout llMixUser;
    private LinearLayout llMixWait;
    private LinearLayout llMixClose;
    /**
     * Shown only in the waiting state (type 1), where it replaces the status text.
     */
    private TextView tv_count;
    private TextView tvMicStatus;
    ImageView connect_img;
    TextView connect_msg;
    ImageView connect_phone;
    FrameLayout connect_view;
    TextView status_text;

    TextView connect_deny;
    private TextView tv_des;

    private Activity mActivity;
    private AlertDialog dialog;
    /**
     * Link mode flag. Only "1" means on; any other value, null included, counts as off. It is set
     * by showDialog and afterwards changed only by a successful switch response.
     */
    String mix;
    DialogConnectCallBack mDialogConnectCallBack;
    /**
     * Kept as text and converted with StringUtil.string2int each time a request is built.
     */
    String showid;
    /**
     * The applicant most recently reported through postDateCallBack; the reject button acts only
     * on this user.
     */
    MsgVo msgVo;

    /**
     * Lets the adapter ask whether the host side has a selected user, so selection state lives in
     * the callback and not here.
     */
    @Override
    public boolean hasSelectUser() {
        return mDialogConnectCallBack.getSelectUser() != null;
    }

    @Override
    public int getConnectType() {
        return mDialogConnectCallBack.getConnectType();
    }

    ConnectPersonAdapter mConnectPersonAdapter;
     RecyclerView rvUserLv;
    /**
     * Only stores the references; no dialog or view exists until showDialog.
     */
    public DialogConnectManage(Activity activity, DialogConnectCallBack callBack) {
        mActivity = activity;
        mDialogConnectCallBack = callBack;
    }

    /**
     * Example: mix "1" gives true, while "0", "" or null give false.
     */
    private boolean isMix(){
        return "1".equals(mix);
    }

    /**
     * Order matters: the window must be created and shown before setDialoglayout edits its
     * attributes and before setDialogContentView binds the views. Each call builds a new
     * AlertDialog and binds the views again.
     */
    public void showDialog(String mix,String showid) {
        this.mix = mix;
        this.showid = showid;
        dialog = generateVoteDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView();
    }

    TextView tvOpenLinkMic;

    private AlertDialog generateVoteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        return builder.create();
    }

    /**
     * Makes the dialog full display width and anchors it to the bottom. FLAG_DIM_BEHIND with
     * dimAmount 0 leaves the content behind undarkened. Assigning flags replaces all window flags
     * with that single flag. Back and outside touches dismiss the dialog.
     */
    private void setDialoglayout() {
        Display defaultDisplay = mActivity.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow()
                .getAttributes();
        attributes.width = defaultDisplay.getWidth();
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    /**
     * Sends the requested mode for this show. mix is replaced only inside onResponse, so the
     * switch and message follow the server's answer rather than the tap itself.
     */
    private void operatorMixSwitch(final String newMix) {
        LiveOnAndOffMixRequestModel mLiveOnAndOffMixRequestModel = new LiveOnAndOffMixRequestModel();
        mLiveOnAndOffMixRequestModel.mix = StringUtil.string2int(newMix);
        mLiveOnAndOffMixRequestModel.showid = StringUtil.string2int(showid);
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).onOrOffMix(RequestJsonBody.getInstance().getRequestBody(mLiveOnAndOffMixRequestModel))
        ).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse entity) {
                // Must be assigned first, because updateMicLink, isMix and the callback all read
                // the new value.
                mix = newMix;
                updateMicLink();
                ivSwitch.setSelected(isMix());
                mDialogConnectCallBack.mixSwithcCallBack(mix);
            }
        });
    }

    /**
     * Does nothing until the views are bound. Otherwise it appends countText after the fixed
     * waiting prompt, separated by one space.
     */
    public void updateCount(String countText) {
        if (tv_count != null) {
            tv_count.setText("已选择连麦，等待对方响应" + " " + countText);
        }
    }

    //设置Switch Button是否可用
    public void updateSwithState(boolean enabled) {
        if (ivSwitch != null) {
            ivSwitch.setEnabled(enabled);
        }
    }

    /**
     * Binds every view, attaches the adapter and handlers, and draws the initial state. The
     * content is set on the window only at the end.
     */
    private void setDialogContentView() {
        @SuppressLint("InflateParams")
        View layout = View.inflate(mActivity, R.layout.dialog_mic_config, null);
        tv_count = layout.findViewById(R.id.tv_count);
        tvMicStatus = layout.findViewById(R.id.tv_mic_status);


        status_text = layout.findViewById(R.id.tv_mic_status_text);

        connect_img = layout.findViewById(R.id.connect_img);
        connect_msg = layout.findViewById(R.id.connect_msg);
        connect_view = layout.findViewById(R.id.start_connnect_view);



        connect_phone = layout.findViewById(R.id.connect_phone);
        rvUserLv = layout.findViewById(R.id.rv_user);
        tvOpenLinkMic = layout.findViewById(R.id.tv_open_link_mic);
        connect_deny = layout.findViewById(R.id.connect_deny);

        // The applicant row scrolls horizontally.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserLv.setLayoutManager(manager);
        ivSwitch = layout.findViewById(R.id.iv_switch);
        ivSwitch.setSelected(isMix());
        // The adapter receives the list from getVoList. The reject handler edits the list that
        // getVoList returns, then calls notifyDataSetChanged.
        mConnectPersonAdapter = new ConnectPersonAdapter(mActivity, mDialogConnectCallBack.getVoList(), this);
        rvUserLv.setAdapter(mConnectPersonAdapter);
        // With link mode on, updateUI chooses between the applicant list and the empty message.
        // With it off, only the off-state message is shown.
        if (isMix()) {
            updateUI();
        } else {
            updateMicLink();
        }
        // Requests the opposite of the current mode. The visible state changes only after the
        // server answers.
        ivSwitch.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                if (isMix()) {
                    operatorMixSwitch("0");
                } else {
                    operatorMixSwitch("1");
                }
            }
        });

        connect_view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // The label set by showMicLinkUser decides the action first. With the disconnect
                // label, the link is closed and the dialog dismissed whatever the type. Any other
                // label falls through to the type switch.
                if ("开始连接".equals(tvOpenLinkMic.getText().toString())) {
                    connect_view.setClickable(true);
                    connect_view.setEnabled(true);
                } else if ("断开连接".equals(tvOpenLinkMic.getText().toString())) {
                    mDialogConnectCallBack.onCloseConnect();
                    dialogDismiss();
                    return;
                }
                // Type 0 asks for the stream only when a user is selected. Type 1 and unknown
                // types do nothing here.
                int type = mDialogConnectCallBack.getConnectType();
                switch (type) {
                    case 0://开始连接
                        if (mDialogConnectCallBack.getSelectUser() != null) {
                            getStreamB();
                        }
                        break;
                    case 2://断开连接
                        mDialogConnectCallBack.onCloseConnect();
                        dialogDismiss();
                        break;
                    default:
                        break;
                }
            }
        });


        connect_deny.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {

                // Removes the first entry whose userid matches the recorded applicant; the break
                // stops after one match, even if there are duplicates. Nothing happens when no
                // applicant has been recorded or its userid is empty.
                ArrayList<MsgVo> voList = mDialogConnectCallBack.getVoList();
                if (msgVo != null && !StringUtil.isEmpty(msgVo.getUserid())) {
                    if(voList != null && voList.size() != 0){
                        for (int i = 0; i < voList.size(); i++) {
                            if (voList.get(i).getUserid().equals(msgVo.getUserid())) {
                                voList.remove(i);
                                break;
                            }
                        }

                    }

                    // Example: rejecting the only applicant leaves size 0, so the sheet returns to
                    // the empty message and the switch is enabled again.
                    if(voList != null && voList.size() == 0){

                        rvUserLv.setVisibility(View.GONE);
                        tvMicStatus.setVisibility(View.VISIBLE);
                        connect_view.setVisibility(View.GONE);
                        connect_img.setVisibility(View.VISIBLE);
                        connect_msg.setVisibility(View.VISIBLE);
                        connect_deny.setVisibility(View.GONE);
                        status_text.setVisibility(View.GONE);
                        updateMicLink();
                        updateSwithState(true);
                    }

                    // The callback is told about the rejection and the row is redrawn, whether or
                    // not the list became empty.
                    mDialogConnectCallBack.onDenyConnect();
                    mConnectPersonAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.getWindow().setContentView(layout);

    }


    /**
     * Requests the second stream for this show. On response it passes the stream to agreeConnect
     * and redraws through updateUI, which changes nothing while link mode is off. entity.data is
     * used without a null check.
     */
    private void getStreamB(){
        LivegetStreamBRequestModel mLivegetStreamBRequestModel = new LivegetStreamBRequestModel();
        mLivegetStreamBRequestModel.showid = StringUtil.string2int(showid);
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getStreamB(RequestJsonBody.getInstance().getRequestBody(mLivegetStreamBRequestModel))
        ).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> entity) {
                VideoVo data = entity.data;
                mDialogConnectCallBack.agreeConnect(data.getStreamB());
                updateUI();
            }
        });
    }

    /**
     * Resting state with no applicants: the switch is visible and reflects mix, the list and
     * action buttons are hidden, and the image and prompt are chosen by mix.
     */
    private void updateMicLink() {
        tvMicStatus.setVisibility(View.VISIBLE);
        connect_img.setVisibility(View.VISIBLE);
        connect_msg.setVisibility(View.VISIBLE);
        ivSwitch.setVisibility(View.VISIBLE);
        ivSwitch.setSelected(isMix());
        status_text.setVisibility(View.GONE);


        rvUserLv.setVisibility(View.GONE);
        connect_view.setVisibility(View.GONE);
        connect_deny.setVisibility(View.GONE);
        tv_count.setVisibility(View.GONE);
        if(isMix()){
            connect_img.setImageResource(R.drawable.connect_open);
            connect_msg.setText("您已开启连麦，暂无小伙伴连麦请求");
        }else {
            connect_img.setImageResource(R.drawable.connect_close);
            connect_msg.setText("点击开关，开启连麦互动");
        }
    }


    /**
     * Base layout for the applicant state. Hiding the switch keeps the mode from being changed
     * while applicants are listed.
     */
    private void showHasUserConnect() {
        status_text.setVisibility(View.VISIBLE);
        rvUserLv.setVisibility(View.VISIBLE);
        tvMicStatus.setVisibility(View.VISIBLE);
        connect_view.setVisibility(View.VISIBLE);

        connect_img.setVisibility(View.GONE);
        connect_msg.setVisibility(View.GONE);

        tv_count.setVisibility(View.GONE);
        ivSwitch.setVisibility(View.GONE);
    }

    /**
     * Ends with updateMicLink, which sets the final visibility, image and prompt.
     */
    private void showNoUserConnect() {
        connect_img.setVisibility(View.VISIBLE);
        connect_msg.setVisibility(View.VISIBLE);
        tvMicStatus.setVisibility(View.VISIBLE);

        status_text.setVisibility(View.GONE);
        rvUserLv.setVisibility(View.GONE);

        updateMicLink();
    }

    /**
     * Starts from showHasUserConnect and then adjusts by connect type. The label text set here is
     * what the connect_view click handler compares against.
     */
    private void showMicLinkUser() {
        showHasUserConnect();
        int type = mDialogConnectCallBack.getConnectType();
        switch (type) {
            case 0://开始连接
                if (connect_view != null) {
                    connect_view.setVisibility(View.VISIBLE);
                    connect_phone.setVisibility(View.GONE);

                    tvOpenLinkMic.setText("开始连接");
                    connect_deny.setVisibility(View.VISIBLE);
                }
                break;
            case 2://连接成功
                // The second setText wins, so the label ends as the disconnect text and the next
                // tap closes the link.
                if (tvOpenLinkMic != null) {
                    tvOpenLinkMic.setVisibility(View.VISIBLE);
                    tvOpenLinkMic.setText("开始连接");
                    tvOpenLinkMic.setText("断开连接");
                }
                break;
            case 1://等待对方响应
                // Shows the countdown instead of the status, and sets the disconnect label so that
                // tapping cancels the pending request through onCloseConnect.
                tv_count.setVisibility(View.VISIBLE);
                tvMicStatus.setVisibility(View.GONE);

                status_text.setVisibility(View.GONE);
                connect_deny.setVisibility(View.GONE);
                if (connect_view != null) {
                    connect_view.setVisibility(View.VISIBLE);
                    connect_phone.setVisibility(View.VISIBLE);
                    tvOpenLinkMic.setText("断开连接");

                }
                break;
            default:
                break;
        }
    }


    //回调连麦申请的用户
    @Override
    public void postDateCallBack(MsgVo msgVo) {
        // Stored before forwarding, so that the reject button can find this applicant later.
        this.msgVo = msgVo;
        mDialogConnectCallBack.postDateCallBack(msgVo);
    }


    /**
     * Has no effect while link mode is off. Example: with mix "1" and two applicants, the switch
     * is disabled and the list is shown; with zero applicants, the empty message returns and the
     * switch is enabled. getVoList must not return null here, and the views must already be bound.
     */
    public void updateUI() {
        if (isMix()) {
            if (mDialogConnectCallBack.getVoList().size() > 0) {
                updateSwithState(false);
                showMicLinkUser();
                if (mConnectPersonAdapter != null)
                    mConnectPersonAdapter.notifyDataSetChanged();
            } else {
                updateMicLink();
                updateSwithState(true);
            }
        }
    }

    /**
     * The reference is cleared only when a showing dialog is dismissed, so isShowing then reports
     * false.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }


    /**
     * Supplies the connect state this dialog reads (type, selected user, applicant list) and
     * receives every action the dialog triggers.
     */
    public interface DialogConnectCallBack {

        int getConnectType();

        MsgVo getSelectUser();

        ArrayList<MsgVo> getVoList();

        void postDateCallBack(MsgVo msgVo);

        void onDenyConnect();

        void onCloseConnect();

        void agreeConnect(String streamb);

        void mixSwithcCallBack(String mix);
    }

}
