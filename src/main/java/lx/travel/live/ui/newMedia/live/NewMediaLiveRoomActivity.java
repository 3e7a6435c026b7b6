/*
 * Runs a viewer's screen for one live class room. It reads the room bean from the launching
 * intent, logs the Zego manager into a channel named by the room id, joins the RongIM chat room
 * with the same id, and loads past chat messages over Retrofit. Once the channel login succeeds,
 * onLoginChannelSucceed calls startWatch, which plays the room's two streams into the
 * NewMediaViewManager views. Text messages from the chat room carry a JSON extra whose type field
 * drives three things: the chat list, the mic-link (co-host) flow, and the start and end of the
 * broadcast. publishLiveBean holds the current co-host and decides whether this user publishes or
 * watches. onDestroy tears down streams, channel and chat room, and adds the watched time to a
 * stored total.
 */
package lx.travel.live.ui.newMedia.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.lib.zego.LiveCallBack;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.ui.newMedia.LiveRoomInfoBean;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * Acts as its own listener for four callback sources: RongCloudEvent chat messages, RongIMClient
 * chat room actions, and the two LiveCallBack interfaces handed to ZegoLiveManager in onCreate.
 */
public class NewMediaLiveRoomActivity extends UMActivity implements RongCloudEvent.ChatMsgListener, LiveCallBack.MediaLiveCallBack, RongIMClient.ChatRoomActionListener, LiveCallBack {
    String TAG = "NewMediaLiveRoomActivity";
    /**
     * Created once in onCreate and set to null as the last step of closeWatchLive. Every stream,
     * publish, channel and show/hide call in between goes through this one instance.
     */
    ZegoLiveManager mZegoLiveManager;
    /**
     * Parcelable room data taken from the "roomBean" extra. onCreate calls methods on it right
     * away without a null check, so the activity expects to be launched through start or with the
     * same extra.
     */
    private LiveRoomInfoBean liveRoomBean;
    private CheckBox mCheckBox;
    /**
     * Holds the big and small video views inside frPlayContainer. It is passed to every watch and
     * stop-watch call and to show/hide. Its small view 1 is the target when this user publishes
     * its own stream.
     */
    private NewMediaViewManager mNewMediaViewManager;
    protected TextView tv1;
    protected TextView tv_end_toast;
    protected ImageButton back;
    protected TextView mTextView;
    protected RelativeLayout rl_1;
    protected LinearLayout bar;
    protected FrameLayout frPlayContainer;
    protected RelativeLayout rl_bottom;
    protected RelativeLayout rl_controller;
    protected FrameLayout fr_view;
    protected ImageView ivMediaFull;
    private View mView;
    private RecyclerView mRecyclerMessage;
    private NewMediaLiveAdapter mNewMediaLiveAdapter;
    /**
     * Backing list for the chat adapter. getData fills it with history, room chat messages append
     * to it, and sendMessage appends to it after the server accepts the message.
     */
    private ArrayList<MessageBean> mData = new ArrayList<>();
    private EditText mEtMessage;
    protected TextView tv_mic_num;
    protected LinearLayout mLlMic;
    private ImageView mIvJoinMic;
    private TextView mTvCancelMic;
    private TextView mTvJoinMicList;
    /**
     * Current co-host, taken from the latest agree-to-link message; it stays null until such a
     * message arrives. It is set back to null when a stop or end message concerns another user.
     * isThis compares its studentId with the stored studentId to choose between publishing and
     * watching.
     */
    PublishLiveBean publishLiveBean;

    /**
     * Stores the bean under the "roomBean" key, which onCreate reads back with getParcelableExtra.
     */
    public static void start(Context context, LiveRoomInfoBean liveRoomBean) {
        Intent intent = new Intent(context, NewMediaLiveRoomActivity.class);
        intent.putExtra("roomBean", liveRoomBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; the title a few lines below already needs getCourseName
        // from it.
        liveRoomBean = getIntent().getParcelableExtra("roomBean");
        setContentView(R.layout.activity_new_media_live_room);

        frPlayContainer = findViewById(R.id.fr_play_container);
        rl_controller = findViewById(R.id.rl_controller);
        tv_end_toast = findViewById(R.id.tv_end_toast);
        tv_mic_num = findViewById(R.id.tv_mic_num);
        mLlMic= findViewById(R.id.ll_mic);
        bar = findViewById(R.id.top_bar_media);
        rl_1 = findViewById(R.id.rl_1_media);
        rl_bottom = findViewById(R.id.rl_bottom_media);
        mView = findViewById(R.id.view_line);
        ivMediaFull = findViewById(R.id.iv_media_full);
        back = findViewById(R.id.btn_left);
        mTextView = findViewById(R.id.title);
        tv1 = findViewById(R.id.tv1);
        mTextView.setText(liveRoomBean.getCourseName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvJoinMic=  findViewById(R.id.iv_join_mic);
        mTvJoinMicList=  findViewById(R.id.tv_join_mic_list);
        mTvCancelMic=  findViewById(R.id.tv_cancel_mic);
        mCheckBox = findViewById(R.id.checkbox);
        // This activity is passed to the constructor and again through setMediaLiveCallBack, so
        // both the LiveCallBack and the MediaLiveCallBack methods below receive the manager's
        // events.
        mZegoLiveManager = new ZegoLiveManager(this, frPlayContainer, 0, this, true);
        mZegoLiveManager.setMediaLiveCallBack(this);
        mNewMediaViewManager = new NewMediaViewManager(this, frPlayContainer);
        // Start background shown until the broadcast runs. It is cleared to transparent by a
        // start-live message or by onLiveSuccess, and replaced by the end background when an end
        // message arrives.
        rl_controller.setBackgroundResource(R.drawable.icon_live_start_bg);

        // The channel and the chat room share the room id as a string. The channel login reports
        // back through onLoginChannelSucceed, which starts watching.
        mZegoLiveManager.loginChannel(liveRoomBean.getLiveRoom().getId() + "");
        enterChatRoom();

       // A checked box hides the media views and an unchecked box shows them again. The flag
       // passed along is true when a co-host exists, either from the room bean's join record or
       // from a received agree message.
       mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(!isChecked){
                   mZegoLiveManager.showMediaView(mNewMediaViewManager,liveRoomBean.getJoin()!=null||publishLiveBean!=null);
               }else{
                   mZegoLiveManager.hideMediaView(mNewMediaViewManager,liveRoomBean.getJoin()!=null||publishLiveBean!=null);
               }
           }
       });
        //初始化聊天
        mNewMediaLiveAdapter = new NewMediaLiveAdapter(this, mData);
        mRecyclerMessage = findViewById(R.id.recycler_message);
        mRecyclerMessage.setHasFixedSize(true);
        mRecyclerMessage.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerMessage.setAdapter(mNewMediaLiveAdapter);
        mEtMessage = findViewById(R.id.et_message);
        // Only the IME send action posts the field's text; returning true consumes that action,
        // and every other action falls through to the default handling.
        mEtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(mEtMessage.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Registers this activity as the chat message listener; its ChatMsgCall and
        // ChatPrivateMsgCall methods below parse incoming message extras.
        RongCloudEvent.getInstance().setChatMsgListener(this);
        // Join, quit and error events for the chat room only reach the four logging callbacks
        // below.
        RongIMClient.setChatRoomActionListener(this);
        //连麦呼叫
        mIvJoinMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the server to queue this user for a mic link in this room. Both result
                // branches hide the join icon and show the cancel text "取消连麦" (cancel link). The
                // size of the returned list is shown as the queue position: a list of three gives
                // "第3位·排队中" (third, waiting), while an empty list shows no queue text.
                RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).joinMic("/app-api/liveroom/join/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<ArrayList<Object>>>() {
                    @Override
                    public void onResponse(BaseResponse<ArrayList<Object>> response) {
                        if (response.data.size() == 0) {
                            mTvCancelMic.setText("取消连麦");
                            mTvCancelMic.setVisibility(View.VISIBLE);
                            mTvJoinMicList.setVisibility(View.GONE);
                            mIvJoinMic.setVisibility(View.GONE);
                        } else {
                            mTvCancelMic.setText("取消连麦");
                            mTvCancelMic.setVisibility(View.VISIBLE);
                            mTvJoinMicList.setVisibility(View.VISIBLE);
                            mTvJoinMicList.setText("第" + response.data.size() + "位·排队中");
                            mIvJoinMic.setVisibility(View.GONE);
                        }
                    }

                    // Both failure overloads only log and then defer to the base observer, so the
                    // mic controls keep their current state after a failed request.
                    @Override
                    public int onFailure(String code, String message) {
                        Log.e("debug", message);
                        return  super.onFailure(code, message);
                    }

                    @Override
                    public int onFailure(BaseResponse<ArrayList<Object>> response) {
                        Log.e("debug", response.message);
                        return  super.onFailure(response);
                    }
                });


            }
        });
        mTvCancelMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel text doubles as a mode flag. "取消连麦" means the user is still waiting
                // in the queue and sends the cancel request. Any other text, such as "结束连麦" or
                // "取消", sends the leave request in the else branch.
                if (mTvCancelMic.getText().toString().equals("取消连麦")) {

                    // Drops the queued request. On success it resets the controls to the join
                    // icon. If this user is the current co-host it stops its own publish;
                    // otherwise it stops watching the co-host stream.
                    RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).cancelJoinMic("/app-api/liveroom/join/cancel/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<Object>>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {

                            mTvCancelMic.setText("取消");
                            mTvCancelMic.setVisibility(View.GONE);
                            mTvJoinMicList.setVisibility(View.GONE);
                            mIvJoinMic.setVisibility(View.VISIBLE);
                            if(isThis(publishLiveBean)){
                                mTvCancelMic.setVisibility(View.GONE);
                                mTvJoinMicList.setVisibility(View.GONE);
                                mIvJoinMic.setVisibility(View.VISIBLE);
                              mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
                            }else {
                                // An empty stream id is passed when no co-host has been announced.
                                mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
                            }
                        }

                        @Override
                        public int onFailure(String code, String message) {
                            Log.e("debug", message);
                            return  super.onFailure(code, message);
                        }

                        @Override
                        public int onFailure(BaseResponse<Object> response) {
                            Log.e("debug", response.message);
                            return  super.onFailure(response);
                        }
                    });

                } else {
                    // Leaves an active link. It reuses the same cancelJoinMic API method with the
                    // leave path, and on success shows only the join icon.
                    RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).cancelJoinMic("/app-api/liveroom/join/leave/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<Object>>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {
                            mTvCancelMic.setVisibility(View.GONE);
                            mTvJoinMicList.setVisibility(View.GONE);
                            mIvJoinMic.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public int onFailure(String code, String message) {
                            Log.e("debug", message);
                            return  super.onFailure(code, message);
                        }

                        @Override
                        public int onFailure(BaseResponse<Object> response) {
                            Log.e("debug", response.message);
                            return  super.onFailure(response);
                        }
                    });
                }
            }
        });
        // History is requested after the adapter is attached, so the notifyDataSetChanged in its
        // response reaches the list.
        getData();
        //全屏切换
        ivMediaFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("debug,", mNewMediaViewManager.getVlBigViewMedia().getChildCount() + "");
                // Branches on the orientation requested at the end of the previous tap. Portrait
                // switches to full-screen landscape; any other value returns to portrait with the
                // bars and the chat shown again.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//切换为横屏
                    //隐藏标题栏
                    bar.setVisibility(View.GONE);
                    //隐藏ll_1
                    mView.setVisibility(View.GONE);
                    rl_1.setVisibility(View.GONE);
                    //隐藏rl_message
                    mRecyclerMessage.setVisibility(View.GONE);
                    //隐藏rl_bottom
                    rl_bottom.setVisibility(View.GONE);
                    //隐藏状态栏
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //初始化Fr布局
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            // In landscape the player container takes the full reported screen
                            // height and width, with zero padding and margins.
                            params.height = DeviceInfoUtil.getScreenHeight(NewMediaLiveRoomActivity.this);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            frPlayContainer.setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(params);
                        }
                    });
                    //初始化大视图
                    mNewMediaViewManager.getVlBigViewMedia().post(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNewMediaViewManager.getVlBigViewMedia().getLayoutParams();
                            params.height = DeviceInfoUtil.getScreenHeight(NewMediaLiveRoomActivity.this);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            mNewMediaViewManager.getVlBigViewMedia().setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            mNewMediaViewManager.getVlBigViewMedia().setLayoutParams(params);
                        }
                    });
                    //初始化小视图
                    mNewMediaViewManager.getVlSmallViewMedia().post(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNewMediaViewManager.getVlSmallViewMedia().getLayoutParams();
                            // The small view keeps a fixed 104 by 70 dp in both orientations. Its
                            // top margin is the screen height minus 70 dp, which pins it to the
                            // bottom edge. For example, a 1080 px tall screen at density 3 gives
                            // 210 px for 70 dp and a margin of 870 px.
                            params.height = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 70.0f);
                            params.width = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 104.0f);
                            mNewMediaViewManager.getVlSmallViewMedia().setPadding(0, 0, 0, 0);
                            params.setMargins(0, DeviceInfoUtil.getScreenHeight(NewMediaLiveRoomActivity.this) - DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 70.0f), 0, 0);
                            mNewMediaViewManager.getVlSmallViewMedia().setLayoutParams(params);
                        }
                    });
                    //初始化rl_controll布局
                    rl_controller.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_controller.getLayoutParams();
                            params.height = DeviceInfoUtil.getScreenHeight(NewMediaLiveRoomActivity.this);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            rl_controller.setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            rl_controller.setLayoutParams(params);
                        }
                    });
                    //切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {//切换为竖屏
                    //显示标题栏
                    bar.setVisibility(View.VISIBLE);
                    //显示ll_1
                    mView.setVisibility(View.VISIBLE);
                    rl_1.setVisibility(View.VISIBLE);
                    //显示留言板
                    mRecyclerMessage.setVisibility(View.VISIBLE);
                    //显示rl_bottom
                    rl_bottom.setVisibility(View.VISIBLE);
                    //显示状态栏
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //初始化Fr布局
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            // In portrait the player area is 220 dp tall at full screen width. The
                            // big view and the controller overlay below use the same 220 dp, so
                            // all three line up.
                            params.height = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 220.0f);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            frPlayContainer.setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(params);
                        }
                    });
                    //初始化大视图
                    mNewMediaViewManager.getVlBigViewMedia().post(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNewMediaViewManager.getVlBigViewMedia().getLayoutParams();
                            params.height = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 220.0f);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            mNewMediaViewManager.getVlBigViewMedia().setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            mNewMediaViewManager.getVlBigViewMedia().setLayoutParams(params);
                        }
                    });
                    //初始化rl_controll布局
                    rl_controller.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_controller.getLayoutParams();
                            params.height = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 220.0f);
                            params.width = DeviceInfoUtil.getScreenWidth(NewMediaLiveRoomActivity.this);
                            rl_controller.setPadding(0, 0, 0, 0);
                            params.setMargins(0, 0, 0, 0);
                            rl_controller.setLayoutParams(params);
                        }
                    });
                    //初始化小视图
                    mNewMediaViewManager.getVlSmallViewMedia().post(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNewMediaViewManager.getVlSmallViewMedia().getLayoutParams();
                            params.height = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 70.0f);
                            params.width = DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 104.0f);
                            mNewMediaViewManager.getVlSmallViewMedia().setPadding(0, 0, 0, 0);
                            // In portrait the small view's top margin is 150 dp; with its 70 dp
                            // height it ends exactly at the 220 dp bottom of the player area.
                            params.setMargins(0, DeviceInfoUtil.dip2px(NewMediaLiveRoomActivity.this, 150.0f), 0, 0);
                            mNewMediaViewManager.getVlSmallViewMedia().setLayoutParams(params);
                        }
                    });
                    //切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        //查询是否开启连麦
        RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).sysONorOFF("lianmai")).subscribe(new DefaultObserversFlutter<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                mLlMic.setVisibility(response.data?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public int onFailure(String code, String message) {
                LogApp.e("初始化错误",code+message);
                return  super.onFailure(code, message);
            }
        });
        // Sets the first state of the mic controls from the room bean. An isjoin of "1" shows only
        // the join icon. Otherwise, with no join record, the "取消" text and the queue text are
        // shown; with a join record, only "结束连麦" (end link) is shown. enterChatRoom may overwrite
        // this once the chat room is joined.
        if (liveRoomBean.getIsjoin().equals("1")) {
            mTvCancelMic.setVisibility(View.GONE);
            mTvJoinMicList.setVisibility(View.GONE);
            mIvJoinMic.setVisibility(View.VISIBLE);
        } else {
            if(liveRoomBean.getJoin()==null) {
                mTvCancelMic.setText("取消");
                mTvCancelMic.setVisibility(View.VISIBLE);
                mTvJoinMicList.setVisibility(View.VISIBLE);
                mIvJoinMic.setVisibility(View.GONE);
            }else{
                mTvCancelMic.setText("结束连麦");
                mTvCancelMic.setVisibility(View.VISIBLE);
                mTvJoinMicList.setVisibility(View.GONE);
                mIvJoinMic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加入聊天室
     */
    protected void enterChatRoom() {
        // Joins the room's chat with a retry loop. onError calls this method again while
        // CountConnect is below maxCount, so at most eight retries follow the first attempt over
        // the whole life of the activity.
        RongIMClient.getInstance().joinChatRoom(liveRoomBean.getLiveRoom().getId() + "", -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogApp.e(RongIMHelper.TAG, "进入直播间成功_线程继续监听_____9");
                // When the room bean already records an active link, there are two cases. If the
                // linked studentId matches the stored "flutter.studentId", this user publishes
                // into small view 1. Otherwise this user watches the linked stream and also
                // fetches the queue.
                if (liveRoomBean.getJoin() != null) {
                    if(PreferencesUtils.getFlutterString("flutter.studentId").equals(liveRoomBean.getJoin().getStudentId())){
                        mTvCancelMic.setText("结束连麦");
                        mTvCancelMic.setVisibility(View.VISIBLE);
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.GONE);
                        mZegoLiveManager.startPublish(liveRoomBean.getJoin().getStream(), mNewMediaViewManager.getVlSmallViewMedia1());
                    }else{
                        mZegoLiveManager.startWatch(liveRoomBean.getJoin().getStream(), mNewMediaViewManager);
                        // The queue comes back as a list of user ids. If it contains this user,
                        // the shown position is the index plus one, so index 0 gives "第1位·排队中".
                        // Otherwise only the count line "N人申请连麦" (N requests to link) is set, and
                        // that line is hidden when the list is empty.
                        RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).getJoinQueue("/app-api/liveroom/getJoinQueue/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<ArrayList<String>>>() {
                            @Override
                            public void onResponse(BaseResponse<ArrayList<String>> response) {
                                if(response.data.contains(userInfo.getUserid())){
                                    tv_mic_num.setVisibility(View.INVISIBLE);
                                    mTvCancelMic.setText("取消连麦");
                                    mTvCancelMic.setVisibility(View.VISIBLE);
                                    mTvJoinMicList.setVisibility(View.VISIBLE);
                                    mIvJoinMic.setVisibility(View.GONE);
                                    mTvJoinMicList.setText("第" + (response.data.indexOf(userInfo.getUserid())+1) + "位·排队中");
                                }else {
                                    if(response.data.size()==0) {
                                        tv_mic_num.setVisibility(View.GONE);
                                    }
                                    else {
                                        tv_mic_num.setVisibility(View.VISIBLE);
                                    }
                                    tv_mic_num.setText(response.data.size()+"人申请连麦");
                                }
                            }

                            @Override
                            public int onFailure(String code, String message) {
                                Log.e("debug", message);
                                return  super.onFailure(code, message);
                            }

                            @Override
                            public int onFailure(BaseResponse<ArrayList<String>> response) {
                                Log.e("debug", response.message);
                                return  super.onFailure(response);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogApp.e(RongIMHelper.TAG, "进入直播间失败_继续重试_____10 errorCode= " + errorCode);
                // CountConnect is never reset, so the retry budget is shared by every join attempt
                // of this activity.
                if (CountConnect < maxCount) {
                    CountConnect++;
                    enterChatRoom();
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Small view 1 is where this user's own publish renders. Each resume makes it invisible
        // while neither the room bean nor a received message names a co-host.
        if(liveRoomBean.getJoin()==null&&publishLiveBean==null) {
            mNewMediaViewManager.getVlSmallViewMedia1().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keep-screen-on is added in onResume and cleared here, so it applies only while the
        // activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onJoining(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoining   s= " + s);
    }

    @Override
    public void onJoined(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoined   s= " + s);
    }

    @Override
    public void onQuited(String s) {
        LogApp.d(RongIMHelper.TAG, "  onQuited   s= " + s);
    }

    @Override
    public void onError(String s, RongIMClient.ErrorCode errorCode) {
        LogApp.d(RongIMHelper.TAG, "  onError   s= " + s + " value= " + errorCode.getValue() + " message= " + errorCode.getMessage());
    }
    /**
     * Returns true only when a co-host bean exists and its studentId equals the stored
     * "flutter.studentId". A null bean gives false, which sends callers into their watch or
     * stop-watch branch.
     */
    private boolean isThis(PublishLiveBean publishLiveBean) {
        if(publishLiveBean==null) {
            return false;
        }
        if (PreferencesUtils.getFlutterString("flutter.studentId").equals(publishLiveBean.getStudentId())) {
            return true;
        }
        return false;
    }
    @Override
    public void ChatMsgCall(Message message) {
        // The JSON extra is parsed twice. Here it becomes a raw Map used to read the type; inside
        // the branches it is parsed again into typed beans. Parsing happens on the calling thread,
        // and only the view work is moved to the UI thread.
        TextMessage mMsgcon = (TextMessage) message.getContent();
        Map  map = new Gson().fromJson(mMsgcon.getExtra(), Map.class);
        LogApp.e(TAG, "-----ChatMsgCall---收到融云扩展消息" + mMsgcon.getExtra());
        // All changes to the list, the adapter and the views happen inside this runnable on the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A room chat message also needs a non-null data field. Its nested data becomes
                // one MessageBean, which is appended at the end of the list, inserted into the
                // adapter and scrolled to.
                if(map.get("data")!=null&&map.get("type").equals("房间消息")){
                    RongImMessageBean bean = new Gson().fromJson(mMsgcon.getExtra(), RongImMessageBean.class);
                    mData.add(bean.getData());
                    mNewMediaLiveAdapter.notifyItemInserted(mData.size() - 1);
                    mRecyclerMessage.smoothScrollToPosition(mData.size() - 1);
                }else if(map.get("type").equals("同意连麦")){//如果是老师同意连麦
                    if(mZegoLiveManager!=null) {
                        // The data value comes out of the Map as a generic structure, so it is
                        // written back to JSON and read again as a PublishLiveBean. The result
                        // replaces any earlier co-host before the publish-or-watch decision.
                        publishLiveBean =  new Gson().fromJson(new Gson().toJson(map.get("data")), PublishLiveBean.class);
                        if(isThis(publishLiveBean)) {//如果是自己
                            mZegoLiveManager.startPublish(publishLiveBean.getStream(), mNewMediaViewManager.getVlSmallViewMedia1());

                        }else{
                            mZegoLiveManager.startWatch(publishLiveBean.getStream(), mNewMediaViewManager);
                        }
                    }
                }else if(map.get("type").equals("连麦人数")){
                }
               else if (map.get("type").equals("学生发起停止连麦")) {
                    if(isThis(publishLiveBean)) {//如果是自己
                        mTvCancelMic.setVisibility(View.GONE);
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.VISIBLE);
                        mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
                    }else{
                        mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
                        publishLiveBean = null;
                    }

                }else if(map.get("type").equals("教师发起停止连麦")){//教师端关闭连麦端推流
                    if(isThis(publishLiveBean)) {//如果是自己
                        mTvCancelMic.setVisibility(View.GONE);
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.VISIBLE);
                        mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
                    }else{
                        mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
                        publishLiveBean = null;
                    }
                }else if (map.get("type").equals("学生端异常停止连麦")) {
                    if(isThis(publishLiveBean)) {//如果是自己
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.VISIBLE);
                        mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
                    }else{
                        mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
                        publishLiveBean = null;
                    }
                }else if(map.get("type").equals("房间人数")){
                }
                else if(map.get("type").equals("开始直播")){
                    rl_controller.setBackgroundColor(0x00000000);
                    if(isFail){
                     if(isLoginChannel){
                         startWatch();
                     }else{
                         mZegoLiveManager.loginChannel(liveRoomBean.getLiveRoom().getId() + "");
                     }
                    }
                }
                else if(map.get("type").equals("直播结束")) {
                    if(isThis(publishLiveBean)) {//如果是自己
                        mTvCancelMic.setVisibility(View.GONE);
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.VISIBLE);
                        mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
                    }else{
                        mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
                        publishLiveBean = null;
                    }
                    tv_end_toast.setVisibility(View.INVISIBLE);
                    rl_controller.setBackgroundResource(R.drawable.icon_live_end_bg);

                }
            }
        });
    }

    @Override
    public void ChatPrivateMsgCall(Message message) {
        if (message.getContent() instanceof TextMessage) {
            TextMessage mMsgcon = (TextMessage) message.getContent();
            Map  map = new Gson().fromJson(mMsgcon.getExtra(), Map.class);
            LogApp.e(TAG, "-----ChatPrivateMsgCall---收到融云扩展消息" + mMsgcon.getExtra());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(map != null && "拒绝连麦".equals(map.get("type"))){
                        mTvCancelMic.setVisibility(View.GONE);
                        mTvJoinMicList.setVisibility(View.GONE);
                        mIvJoinMic.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    /**
     * Leaves the chat room; both the success and the error result are ignored.
     */
    protected void QuitChatRoom() {
        RongIMClient.getInstance().quitChatRoom(liveRoomBean.getLiveRoom().getId() + "", new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Plays stream A and stream B of the room into the view manager. It is called after channel
     * login, and from a start message after an earlier play failure.
     */
    protected void startWatch() {
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startWatch(liveRoomBean.getLiveRoom().getStreamA(), liveRoomBean.getLiveRoom().getStreamB(),mNewMediaViewManager);
        }
        LogApp.e(TAG, "开始连接");
        isStartWatch(true);
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap localViewSnapShot) {

    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap remoteViewSnapShot) {

    }

    /**
     * Sets isLoginChannel so a later start message can call startWatch directly instead of logging
     * in again.
     */
    @Override
    public void onLoginChannelSucceed() {
        isLoginChannel = true;
        startWatch();
    }

    @Override
    public void onStarLoading() {

    }

    @Override
    public void onStopLoading() {

    }

    @Override
    public void onPublishSucceed() {

    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {

    }

    /**
     * Shows a toast saying the network is poor and the link is cut, then calls onCloseConnect,
     * which only logs.
     */
    @Override
    public void onPublishFailed(boolean isTeacher) {
        LogApp.e(ZegoLiveManager.TAG, "onPublishFailed_publicsh_call");

        ToastTools.showToast(this, "网络状态不佳,中断连麦");
        onCloseConnect(true, null);
    }

    /**
     * Clears the start background only once; isSuccess stops later calls from repeating it.
     */
    @Override
    public void onLiveSuccess() {
        if(!isSuccess){
            rl_controller.setBackgroundColor(0x00000000);
            isSuccess = true;
        }
    }
    /**
     * Records when playback started. Each success overwrites this, so onDestroy measures from the
     * last successful play.
     */
    @Override
    public void onPlaySucceed() {
        Log.e(TAG, "播放成功");
        startTime = new Date().getTime();
    }
    /**
     * Set by onLoginChannelSucceed and read by the start-live message branch.
     */
    boolean isLoginChannel = false;
    @Override
    public void onPlayFailed(boolean isTeacher) {
        LogApp.e(TAG, "onPlayFailed：");
        isFail = true;
    }
    /**
     * Upper bound on the chat room join retries made by enterChatRoom.
     */
    final int maxCount = 8;
    /**
     * Retry counter for enterChatRoom; it is never reset.
     */
    int CountConnect = 0;
    boolean isFail = false;
    boolean isSuccess = false;
    @Override
    public void onCloseConnect(boolean isTeacher, SendMessageCallback messageCallback) {
        LogApp.e(ZegoLiveManager.TAG, "onCloseConnect_watch_call");
    }
    /**
     * Replaces the whole chat list with the server history for this room and jumps to the last
     * item without animation.
     */
    private void getData() {
        RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).getMsg("app-api/liveroom/getMsg/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<ArrayList<MessageBean>>>() {
            @Override
            public void onResponse(BaseResponse<ArrayList<MessageBean>> response) {
                mData.clear();
                mData.addAll(response.data);
                mNewMediaLiveAdapter.notifyDataSetChanged();
                mRecyclerMessage.scrollToPosition(mData.size() - 1);
            }

            @Override
            public int onFailure(String code, String message) {
                Log.e("debug", message);
                return  super.onFailure(code, message);
            }

            @Override
            public int onFailure(BaseResponse<ArrayList<MessageBean>> response) {
                Log.e("debug", response.message);
                return  super.onFailure(response);
            }
        });
    }

    /**
     * The sender name is the stored "flutter.studentName", or the inherited userInfo nickname when
     * that name is empty. The sender id is "flutter.userId" and showId is the room id. The message
     * is added to the local list and the input is cleared only after the server accepts it, so on
     * failure the text stays in the field.
     */
    private void sendMessage(String msg) {
        MessageBean messageBean = new MessageBean();
        messageBean.setFromName(PreferencesUtils.getFlutterString("flutter.studentName","").isEmpty()? userInfo.getNickname():PreferencesUtils.getFlutterString("flutter.studentName",""));
        messageBean.setFrom(PreferencesUtils.getFlutterString("flutter.userId"));
        messageBean.setMsg(msg);
        messageBean.setShowId(liveRoomBean.getLiveRoom().getId()+"");
        // The keyboard is hidden before the request, whatever its result.
        hideSoftKeyboard(NewMediaLiveRoomActivity.this);
        RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).sendMsg(messageBean)).subscribe(new DefaultObserversFlutter<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                mData.add(messageBean);
                mNewMediaLiveAdapter.notifyItemInserted(mData.size() - 1);
                mRecyclerMessage.smoothScrollToPosition(mData.size() - 1);
                mEtMessage.setText("");
            }

            @Override
            public int onFailure(String code, String message) {
                Log.e("debug", message);
                return  super.onFailure(code, message);
            }

            @Override
            public int onFailure(BaseResponse<Object> response) {
                Log.e("debug", response.message);
                return  super.onFailure(response);
            }
        });
    }

    /**
     * 关闭软键盘
     *
     * @param activity 当前获得焦点的页面
     */
    public static void hideSoftKeyboard(Activity activity) {
        // A focused view is needed for its window token; with no focused view nothing happens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void isStartWatch(boolean isStart) {
    }
    /**
     * Zero means playback never succeeded, and onDestroy then skips the time accounting.
     */
    private long startTime=0;
    private long endTime=0;

    @Override
    protected void onDestroy() {
        // Elapsed time is cut to whole seconds and added to the stored string total. For example,
        // a start of 1000000 ms and an end of 1125500 ms give 125 s, which turns a stored "300"
        // into "425".
        endTime = new Date().getTime();
        if(startTime>0){
           Log.e("debug", ((endTime-startTime)/1000)+"");
            String flutterString = PreferencesUtils.getFlutterString("flutter.videoTotalTime","0");
            PreferencesUtils.putFlutterString("flutter.videoTotalTime",((endTime-startTime)/1000+Long.parseLong(flutterString))+"");
        }
        // The pending result held by the application is answered with "1" once and then cleared,
        // so it cannot be answered twice.
        if(ThisApplication.getInstance().pendingFlutterResult!=null) {
            ThisApplication.getInstance().pendingFlutterResult.success("1");
            ThisApplication.getInstance().pendingFlutterResult = null;
        }
        // Streams, channel and chat room are shut down before the logout request, and
        // super.onDestroy runs last.
        closeWatchLive();
        // Tells the server this user left the room. Success is ignored and failures are only
        // logged.
        RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).cancelJoinMic("/app-api/liveroom/logout/" + liveRoomBean.getLiveRoom().getId())).subscribe(new DefaultObserversFlutter<BaseResponse<Object>>() {
            @Override
            public int onFailure(String code, String message) {
                Log.e("debug", message);
                return  super.onFailure(code, message);
            }

            @Override
            public int onFailure(BaseResponse<Object> response) {
                Log.e("debug", response.message);
                return  super.onFailure(response);
            }

            @Override
            public void onResponse(BaseResponse<Object> response) {

            }
        });
        super.onDestroy();
    }

    /**
     * Stops everything this activity started. It quits the chat room, stops both room streams,
     * logs out of the channel, and stops the join stream recorded in the room bean (empty id when
     * there is none). It then either stops this user's own publish or stops watching the announced
     * co-host.
     */
    private void closeWatchLive() {
        onCloseConnect(false, null);
        QuitChatRoom();
        mZegoLiveManager.StopWatch(liveRoomBean.getLiveRoom().getStreamA(), mNewMediaViewManager);
        mZegoLiveManager.StopWatch(liveRoomBean.getLiveRoom().getStreamB(), mNewMediaViewManager);
        mZegoLiveManager.logOutChannel();
        mZegoLiveManager.StopWatch(liveRoomBean.getJoin()!=null?liveRoomBean.getJoin().getStream():"", mNewMediaViewManager);
        if(isThis(publishLiveBean)) {//如果是自己
            mTvCancelMic.setVisibility(View.GONE);
            mTvJoinMicList.setVisibility(View.GONE);
            mIvJoinMic.setVisibility(View.VISIBLE);
            mZegoLiveManager.stopPublishMedia(false,mNewMediaViewManager);
        }else{
            mZegoLiveManager.StopWatch(publishLiveBean!=null?publishLiveBean.getStream():"", mNewMediaViewManager);
        }


        // The manager reference is dropped only after every stop call above has used it.
        if (mZegoLiveManager != null) {
            mZegoLiveManager = null;
        }
    }
}
