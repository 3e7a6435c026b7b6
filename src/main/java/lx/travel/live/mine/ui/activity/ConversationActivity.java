package lx.travel.live.mine.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.ui.fragment.MyConversationFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.DeviceInfoUtil;

public class ConversationActivity extends TopBarBaseActivity {
    /**
     * mTargetId, mTitle and mConversationType are filled only from the Intent data URI in
     * getIntentDate.
     */
    private String mTargetId;

    private String mTitle;

    private Conversation.ConversationType mConversationType;

    protected TextView title;
    protected ImageButton back;
    private MyConversationFragment fragment;
    protected ImageView user_v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is read before super.onCreate, so mTitle and mTargetId are already set when
        // the base class runs and getViewTitle can build the title.
        getIntentDate(getIntent());
        super.onCreate(savedInstanceState);
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.btn_left);
        user_v = (ImageView) findViewById(R.id.user_v);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // A locally stored peer is cached at once under mTitle as its name; otherwise the nickname
        // is loaded asynchronously and cached on success, and a failed load leaves the cache
        // unchanged.
        UserVo userInfoVo = UserDataManager.getInstance(mActivity).getUserInfosByUserId(mTargetId);
        if (null==userInfoVo) {
            UserDataManager.getInstance(ConversationActivity.this).loadUserInfo(ConversationActivity.this, mTargetId, new UserDataManager.UserInfoCallBack() {
                @Override
                public void getUserInfoSucessed(UserVo userVo) {
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, userVo.getNickname(), userVo.getPhoto() == null ? null : Uri.parse(userVo.getPhoto())));
                }

                @Override
                public void getUserInfoFailed() {
                }

            });
        } else {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(mTargetId, mTitle, userInfoVo.getPhoto() == null ? null : Uri.parse(userInfoVo.getPhoto())));
        }

        // userInfo is the logged-in user kept by the base class; its cache entry is refreshed so
        // own messages show the current name and photo.
        if (null!=userInfo) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.getUserid(), userInfo.getNickname(), userInfo.getPhoto() == null ? null : Uri.parse(userInfo.getPhoto())));
        }
        enterFragment(mConversationType, mTargetId);

        // && binds tighter than ||, so the badge shows for a peer whose star field is "1", or for
        // the title "官方客服" even when no user record exists.
        if(userInfoVo !=null && "1".equals(userInfoVo.getStar()) || "官方客服".equals(mTitle)){
            user_v.setVisibility(View.VISIBLE);
        }

    }

    private void getIntentDate(Intent intent) {

        // The Intent must carry a data URI. A missing query parameter yields null, and valueOf
        // throws IllegalArgumentException if the upper-cased last segment is not a
        // ConversationType name; for example, "private" maps to PRIVATE.
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTitle = intent.getData().getQueryParameter("title");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话 Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        fragment = new MyConversationFragment();

        // The URI uses the app package as host and puts the lower-cased type name twice, once
        // after "conversation" and once after "subconversationlist", with targetId as the query
        // parameter.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendPath("subconversationlist").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
        // Only the target equal to RongIMHelper.NOTIFY_ID gets no input box; every other target
        // can be answered.
        if (RongIMHelper.NOTIFY_ID.equals(mTargetId)){
            fragment.setShowInput(false);
        } else {
            fragment.setShowInput(true);
        }
        fragment.setmTargetId(mTargetId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss lets the add go through even after the state has been saved,
        // accepting that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    private void reconnect(String token) {
        if (getApplicationInfo().packageName.equals(RongIMHelper.getCurProcessName(getApplicationContext()))) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_conversation;
    }

    @Override
    protected String getViewTitle() {
        // Without a title the screen shows the id instead; for example, target "123" gives
        // "ID:123".
        if (!TextUtils.isEmpty(mTitle)) {
            return mTitle;
        } else {
            return "ID:" + mTargetId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is stored in the screenWidth and screenHeight fields; on a 1080-pixel-wide
        // screen the tap lands at x = 540.
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
        setMouseClick(screenWidth / 2, screenHeight / 2);
    }
    /**
     * Builds a down event and then an up event at (x, y) and sends both through this activity's
     * dispatchTouchEvent, so views receive them as a real tap. Both events come from
     * MotionEvent.obtain's pool and are recycled once dispatched.
     */
    public void setMouseClick(int x, int y){
        //系统时间
        long downTime = System.currentTimeMillis();
        long eventTime = System.currentTimeMillis() + 100;
        //点击
        final MotionEvent ev = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        dispatchTouchEvent(ev);
        MotionEvent ev2 = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis() + 100,
                MotionEvent.ACTION_UP, x, y, 0);
        dispatchTouchEvent(ev2);
        ev.recycle();
        ev2.recycle();
    }
}
