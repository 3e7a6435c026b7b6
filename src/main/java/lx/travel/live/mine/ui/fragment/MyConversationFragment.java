/*
 * Wraps the Rong IM conversation screen. It can hide the input bar, warns once input passes 150
 * characters, and keeps longer text from being sent. Messages are shown through
 * MyMessageListAdapter, which gets the target id. For the official target only, it registers a
 * Rong listener and a receiver for system-dialog closing, and these two trigger one service-count
 * request. That request fires on the first send after the view is created, or after the user
 * leaves with the home key. setmTargetId and setShowInput must be called before onCreateView,
 * since both values are read there.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.lib.rongClouds.IRongListener;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.lib.rongClouds.RongManager;
import lx.travel.live.mine.adapter.MyMessageListAdapter;
import lx.travel.live.mine.model.request.CustomSererviceRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class MyConversationFragment extends ConversationFragment {

    private RongExtension mRongExtension;
    public boolean showInput = true;
    private String mTargetId;
    private HomeReceiver receiverHome;      //用于监听是否退到后台
    /**
     * Arms the service-count request. onCreateView and a home-key broadcast set it; the first send
     * clears it, so only one request goes out per arming.
     */
    private boolean isOnCreate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mRongExtension = mRootView.findViewById(R.id.rc_extension);
        if (showInput) mRongExtension.setVisibility(View.VISIBLE);
        else mRongExtension.setVisibility(View.GONE);
        isOnCreate = true;
        // The null check keeps a second onCreateView from registering the listener and receiver
        // again.
        if (RongIMHelper.OFFICE_ID.equals(mTargetId) && receiverHome == null) {     //平台才添加监听
            RongManager.getInstance().addRongListener(rongListener);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            receiverHome = new HomeReceiver();
            getContext().registerReceiver(receiverHome, intentFilter);
        }
        //限制输入
        mRongExtension.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                if (!TextUtils.isEmpty(inputStr)) {
                    // This only warns; the text is left as typed, and the length limit is enforced
                    // in onSendToggleClick.
                    if (inputStr.length() > 150)
                        ToastTools.showToast(getActivity(), "最大输入字数150~");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return mRootView;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        MyMessageListAdapter adapter = new MyMessageListAdapter(context);
        adapter.setmTargetId(mTargetId);
        return adapter;
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Example: 151 characters. The base handler gets an empty string instead, the text is put
        // back in the input with the cursor at its end, and a toast explains the limit.
        if (!TextUtils.isEmpty(text) && text.length() > 150) {        //最大输入字数150
            super.onSendToggleClick(v, "");
            mRongExtension.getInputEditText().setText(text);
            mRongExtension.getInputEditText().setSelection(text.length());
            ToastTools.showToast(getActivity(), "最大输入字数150~");
        } else super.onSendToggleClick(v, text);
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    /**
     * Only onSend matters here; it turns the armed flag into one service-count request for the
     * official target.
     */
    public IRongListener rongListener = new IRongListener() {
        @Override
        public void onSend(Message message) {
            if (isOnCreate) {
                isOnCreate = false;
                if (RongIMHelper.OFFICE_ID.equals(mTargetId)) {
                    requestCustomSerervice();
                }
            }
        }

        @Override
        public void onReceive(Message message) {

        }
    };

    /**
     * 接入客服计数
     */
    private void requestCustomSerervice() {
        CustomSererviceRequestModel requestModel = new CustomSererviceRequestModel();
        // The user is read through the current foreground activity. If no user is found, no
        // request is made.
        UserVo userVo = UserInfoUtil.getUserInfo(Foreground.currentActivity);
        if (userVo == null) return;
        requestModel.userId = userVo.getUserid();
        Observable requestService = RetrofitUtil.createService(MineApi.class)
                .requestService(RequestJsonBody.getInstance().getRequestBody(requestModel));
        // The response is ignored; only the request itself counts.
        RetrofitUtil.hull(requestService).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        });
    }

    class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The request is armed again only when the broadcast's "reason" extra is "homekey".
            // Other reasons for closing system dialogs are ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && "homekey".equals(reason)) {
                    //进入到后台再次
                    isOnCreate = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same target test as the one-time registration in onCreateView.
        if (RongIMHelper.OFFICE_ID.equals(mTargetId)) {
            RongManager.getInstance().removeRongListener(rongListener);
            getActivity().unregisterReceiver(receiverHome);
        }
    }
}
