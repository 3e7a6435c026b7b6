/*
 * Builds the home screen: a tab strip over a pager holding a hot-list page, a short-video page
 * and, when the "enableMedia" preference is true, a Flutter page running on a cached engine.
 * onCreateView registers a local broadcast receiver that forwards "flutter.channel.message"
 * intents to this fragment's Handler. The Handler shows or hides the top bar, switches swiping on
 * or off, or starts a WeChat payment. The payment outcome comes back through the EventBus
 * subscriber, which answers the pending Flutter result stored on the application object. The
 * receiver and EventBus registrations made in onCreateView are undone in onDestroy.
 */
package lx.travel.live.ui.main.fragment;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterFragment;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.UMFragment;
import lx.travel.live.event.PayResultEvent;
import lx.travel.live.model.TitleVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.adapter.HomeFrVpAdapter;
import lx.travel.live.ui.main.fragment.home.MainHotFragment;
import lx.travel.live.ui.main.fragment.home.MainVideoFragment;
import lx.travel.live.ui.newMedia.WxPayBean;
import lx.travel.live.ui.scanning.HomeScanningActivity;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.LabelTitleView;
import lx.travel.live.widgets.ForbidSlideViewPager;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks on the search, publish and scan icons, and implements the focus callback that
 * toggles a red marker on tab 0.
 */
public class HomeFragment extends UMFragment implements View.OnClickListener, FocusFragment.FocusFragmentCallBack{

    /**
     * Request code passed to startActivityForResult when the scanner starts after camera
     * permission is granted.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Header style currently applied, 1 or 2; setVpTabsStyle2 reads it to skip work when style 2
     * is already set.
     */
    private int flagStyle = 1;
    /**
     * Set to true when the scan icon is tapped; this class never resets it.
     */
    public static boolean clickScan = false;

    private ImageView icon_change_right;
    private ImageView icon_search_left;
    private ImageView iv_publish_btn;
    private LabelTitleView vp_tabs;
    private ForbidSlideViewPager home_viewpager;
    private View line_top;
    private HomeFrVpAdapter homeFrVpAdapter;
    private AnimationDrawable mAnimationDrawable;

    private LiveSwitchWrap mLiveSwitchWrap;
    private View mRootView;
    /**
     * Guards against repeated publish taps: the first tap clears it, and onCreateView and onResume
     * set it back to true.
     */
    public static boolean critClick = false;
    private ImageView icon_scan_zxing;

    private RelativeLayout topBar;
    private FlutterBroadcastReceive receive;
    private LocalBroadcastManager localBroadcastManager;
    private IWXAPI wxAPI = null;

    private PermissionUtil mPermissionUtil;
    public static NotificationManager notificationManager;
    public static Notification.Builder builder1;
    public static NotificationCompat.Builder builder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPermissionUtil = new PermissionUtil(getActivity());
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // If the view is rebuilt while this fragment instance survives, the old receiver is
        // unregistered first, so only one receiver forwards broadcasts to the handler.
        if (receive != null) {
            localBroadcastManager.unregisterReceiver(receive);
        }
        // The receiver holds only the handler, so UI changes requested by broadcasts run in
        // handleMessage rather than inside onReceive.
        receive = new FlutterBroadcastReceive(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("flutter.channel.message");
        localBroadcastManager.registerReceiver(receive,intentFilter);

        critClick = true;
        mRootView = View.inflate(getContext(), R.layout.fragment_home_layout, null);
        topBar = mRootView.findViewById(R.id.top_bar);
        vp_tabs = (LabelTitleView) mRootView.findViewById(R.id.vp_tabs);
        home_viewpager = (ForbidSlideViewPager) mRootView.findViewById(R.id.home_viewpager);
        icon_change_right = (ImageView) mRootView.findViewById(R.id.icon_change_right);
        icon_search_left = (ImageView) mRootView.findViewById(R.id.icon_search_left);
        iv_publish_btn = (ImageView) mRootView.findViewById(R.id.iv_publish_btn);
        iv_publish_btn.setOnClickListener(this);
        icon_scan_zxing = (ImageView) mRootView.findViewById(R.id.icon_scan_zxing);
        icon_scan_zxing.setOnClickListener(this);
        // This cast needs the publish button's drawable to be an AnimationDrawable; onResume
        // starts the animation and onStop stops it.
        mAnimationDrawable = (AnimationDrawable) iv_publish_btn.getDrawable();
        line_top = mRootView.findViewById(R.id.line_top);
        mLiveSwitchWrap = new LiveSwitchWrap();
        initView(mLiveSwitchWrap.getLiveStats());

        // EventBus throws if the same subscriber registers twice, and onCreateView can run more
        // than once for one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        critClick = true;
        setPublishShow();
        // The animation starts only when it is not already running, so repeated resumes do not
        // restart it.
        if(mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    public void initView(boolean live) {
        icon_change_right.setOnClickListener(this);
        icon_search_left.setOnClickListener(this);

        // With at most three pages, an offscreen limit of 2 keeps every page alive. Saving is
        // disabled, so the starting page comes from the stored HOME_PAGE preference instead of
        // restored pager state.
        home_viewpager.setOffscreenPageLimit(2);
        home_viewpager.setSaveEnabled(false);
        home_viewpager.setPagingEnabled(true);
        List<TitleVo> titleList = new ArrayList<TitleVo>();
        titleList.add(new TitleVo("关注", false));
        titleList.add(new TitleVo("直播", false));
        titleList.add(new TitleVo("短视频", false));
        titleList.add(new TitleVo("新媒体人才", false));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainHotFragment());
        fragments.add(new MainVideoFragment());
        Log.e("dev",PreferencesUtils.getBoolean("enableMedia",false)+"");
        // FlutterFragment.withCachedEngine requires an engine already stored in FlutterEngineCache
        // under this id; otherwise creating the fragment fails.
        if(PreferencesUtils.getBoolean("enableMedia",false)) {
            FlutterFragment flutterFragment = FlutterFragment.withCachedEngine("my_engine_id").build();
            fragments.add(flutterFragment);
        }
        homeFrVpAdapter = new HomeFrVpAdapter(getChildFragmentManager(), fragments, titleList);
        home_viewpager.setAdapter(homeFrVpAdapter);
        // Tab labels are built in the same order and under the same preference check as the pages,
        // so tab index i selects page i.
        List<String> sTitleStr = new ArrayList<String>();
        sTitleStr.add("直播");
        sTitleStr.add("短视频");
        if(PreferencesUtils.getBoolean("enableMedia",false)) {
            sTitleStr.add("新媒体人才");
        }
        vp_tabs.init(0, sTitleStr, home_viewpager);

        // Restores the saved page index, which defaults to 0; ViewPager clamps an index beyond the
        // last page to the last page.
        int homepage = PreferencesUtils.getInt(PreferencesUtils.HOME_PAGE, 0);
        home_viewpager.setCurrentItem(homepage);
        setVpTabsStyle1();
        vp_tabs.setTitleListener(new LabelTitleView.ISubTitleSelectListener() {
            @Override
            public void titleSelect(int position) {
                // Analytics events are sent only for the first two tabs.
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "C_home_hot");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "C_home_video");
                }

                // Choosing tab 0 reloads the hot list and resets the header to style 1. Every
                // branch hides the divider line.
                if (position == 0) {
                    MainHotFragment hotFragment = (MainHotFragment) homeFrVpAdapter.getItem(0);
                    if (hotFragment != null) {
                        hotFragment.loadData();
                    }
                    setVpTabsStyle1();
                    line_top.setVisibility(View.GONE);
                } else {
                    line_top.setVisibility(View.GONE);
                }
                // Tab 2 holds the Flutter page when it is enabled. Selecting it turns pager
                // swiping off, and any other tab turns swiping back on.
                if(position==2){
                    home_viewpager.setPagingEnabled(false);
                }else{
                    home_viewpager.setPagingEnabled(true);
                }
                // The listener is optional and is told true only for tab 2, for example false
                // after a switch to tab 1.
                if(onMediaTalentsSelect!=null){
                    if(position==2){
                        onMediaTalentsSelect.onMediaTalentsSelect(true);
                    }else{
                        onMediaTalentsSelect.onMediaTalentsSelect(false);
                    }
                }
            }
        });

        home_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Rounds half up. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        // The receiver's handler reference is cleared before the receiver is unregistered and
        // before this fragment leaves EventBus.
        if (null != receive) {
            receive.destory();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receive);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.icon_search_left:
                MobclickAgent.onEvent(getActivity(), "C_home_search");

                IntentUtils.toSearchActivity(getActivity());


                break;
            case R.id.iv_publish_btn:
                // Only the first tap after a resume starts the publish flow; later taps do nothing
                // until critClick is reset.
                if (critClick) {
                    critClick = false;
                    PublicUtils.startPublishLogic(getActivity(), "", "", null);
                }
                break;

            // The scanner opens only if camera permission is granted in checkPermission.
            case R.id.icon_scan_zxing:
                clickScan = true;
                checkPermission();

                break;

            default:
                break;
        }
    }

    /**
     * The mapping is inverted: true shows the "small" icon and false shows the "big" icon.
     */
    public void setIsBig(boolean flagBig) {
        if (flagBig) {
            icon_change_right.setImageResource(R.drawable.icon_change_right_small_selected);
        } else {
            icon_change_right.setImageResource(R.drawable.icon_change_right_big_selected);
        }
    }


    public void setVpTabsStyle1() {
        flagStyle = 1;
        icon_change_right.setSelected(false);
        icon_search_left.setImageResource(R.drawable.home_head_search);
    }

    /**
     * Unlike setVpTabsStyle1, this returns early when style 2 is already applied.
     */
    public void setVpTabsStyle2() {
        if (flagStyle == 2) {
            return;
        }
        flagStyle = 2;
        icon_change_right.setSelected(true);
        icon_search_left.setImageResource(R.drawable.nav_search_cai);
    }

    /**
     * Loads the user info once if it is missing. The button is enabled only when the identify code
     * is "1", and both branches leave it hidden.
     */
    public void setPublishShow() {
        if (iv_publish_btn == null) {
            return;
        }
        if (userInfo == null) {
            userInfo = getUserInfo();
        }
        if (userInfo != null && "1".equals(userInfo.getIdentifycode())) {
            iv_publish_btn.setEnabled(true);
            iv_publish_btn.setVisibility(View.GONE);
        } else {
            iv_publish_btn.setEnabled(false);
            iv_publish_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 is the MainHotFragment page.
     */
    public void selectHot() {
        if (home_viewpager != null) {
            home_viewpager.setCurrentItem(0);
        }
    }

    //选中短视频页面
    public void selectShortVideo() {
        if (home_viewpager != null) {
            home_viewpager.setCurrentItem(1);
        }
    }

    /**
     * Needs at least two pages, because it casts items 0 and 1 to the hot and video fragments and
     * reloads both.
     */
    public void flushData() {
        if (home_viewpager == null || homeFrVpAdapter == null || homeFrVpAdapter.getCount() <= 1) {
            return;
        }

        MainHotFragment hotFragment = (MainHotFragment) homeFrVpAdapter.getItem(0);
        if (hotFragment != null) {
            hotFragment.loadData();
        }
        MainVideoFragment videoFragment = (MainVideoFragment) homeFrVpAdapter.getItem(1);
        if (videoFragment != null) {
            videoFragment.loadData();
        }
    }

    /**
     * Reloads the hot list only while page 0 is showing, so a refresh on another tab is skipped.
     */
    public void flushLiveData() {
        if (home_viewpager == null || home_viewpager.getCurrentItem() != 0) {
            return;
        }
        if (homeFrVpAdapter == null || homeFrVpAdapter.getCount() <= 1) {
            return;
        }

        MainHotFragment hotFragment = (MainHotFragment) homeFrVpAdapter.getItem(0);
        if (hotFragment != null) {
            hotFragment.loadData();
        }
    }

    /**
     * Returns 0 before the view exists.
     */
    public int currentSelectIndex() {
        return home_viewpager != null ? home_viewpager.getCurrentItem() : 0;
    }

    @Override
    public void FocusShowRedWarm(boolean haveRedWarm) {
        // Tab 0 is the first label in the tab strip, so this shows or hides its red marker.
        vp_tabs.setCircularStatus(0, haveRedWarm);
    }

    /**
     * Nothing happens on denial; the scanner starts only from onGranted.
     */
    public void checkPermission() {
        mPermissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getActivity(), HomeScanningActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    public interface OnMediaTalentsSelect{
        void onMediaTalentsSelect(boolean isMedia);
    }

    private OnMediaTalentsSelect onMediaTalentsSelect;

    public void setOnMediaTalentsSelect(OnMediaTalentsSelect onMediaTalentsSelect) {
        this.onMediaTalentsSelect = onMediaTalentsSelect;
    }

    /**
     * Message codes come from FlutterBroadcastReceive: 1 shows the top bar and enables swiping, 2
     * hides the bar and disables swiping, and 3 carries a payment bean in its data Bundle. Other
     * codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    topBar.setVisibility(View.VISIBLE);
                    home_viewpager.setPagingEnabled(true);

                    break;
                case 2:
                    topBar.setVisibility(View.GONE);
                    home_viewpager.setPagingEnabled(false);
                    break;
                case 3:
                    Bundle datas = msg.getData();
                    WxPayBean wxPayBean = datas.getParcelable("wxPayBean");
                    // A new API object is created and the app id is registered for each payment
                    // request, and doWXPay relies on wxAPI having been set here first.
                    wxAPI = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), null);
                    wxAPI.registerApp("YOUR_WECHAT_APP_ID");
                    doWXPay(wxPayBean);


                    break;
            }
        }
    };

    /**
     * Types map to outcomes: 0 is success, 1 is cancel with code 1005, and 2 is failure with code
     * 1006. The pending result is cleared after any event, so a Flutter call is answered at most
     * once; other types clear it without a reply.
     */
    @Subscribe
    public void wxPayResult(PayResultEvent event){
        if (event.type == 0){
            if (ThisApplication.getInstance().pendingFlutterResult!=null){
                ThisApplication.getInstance().pendingFlutterResult.success("1");
            }
        }else if (event.type == 1){
            if (ThisApplication.getInstance().pendingFlutterResult!=null){
                ThisApplication.getInstance().pendingFlutterResult.error("1005", "支付取消", "");
            }
            ToastTools.showToast(getActivity(),"支付已取消");
        }else if (event.type == 2){
            if (ThisApplication.getInstance().pendingFlutterResult!=null){
                ThisApplication.getInstance().pendingFlutterResult.error("1006", "支付失败", "");
            }
            ToastTools.showToast(getActivity(),"支付失败，请重试");
        }
        ThisApplication.getInstance().pendingFlutterResult = null;
    }

    private void doWXPay(WxPayBean wxPayBean) {
        PayReq payReq = new PayReq();
        payReq.appId = wxPayBean.getAppId();
        payReq.partnerId = wxPayBean.getPartnerId();
        payReq.prepayId = wxPayBean.getPrepayId();
        // The package value is a fixed constant, while every other field is copied from the bean.
        payReq.packageValue =  "Sign=WXPay";
        payReq.nonceStr = wxPayBean.getNonceStr();
        payReq.timeStamp=wxPayBean.getTimeStamp();
        payReq.sign = wxPayBean.getSign();
        wxAPI.sendReq(payReq);
    }


    /**
     * Being a static nested class, the receiver keeps no implicit reference to the fragment and
     * reaches it only through the handler it is given.
     */
    static class FlutterBroadcastReceive extends BroadcastReceiver {

        Handler handler;

        public FlutterBroadcastReceive(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "Top" extra is checked first. The "pay" extra is examined only when "Top" is
            // neither "openTop" nor "closeTop".
            if ("flutter.channel.message".equals(intent.getAction())) {
                        if ("openTop".equals(intent.getStringExtra("Top"))) {
                            handler.sendEmptyMessage(1);
                        } else if ("closeTop".equals(intent.getStringExtra("Top"))) {
                            handler.sendEmptyMessage(2);
                        } else if("wxPay".equals(intent.getStringExtra("pay"))){
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            // The parcelable bean is carried in a new Bundle, because a Message
                            // passes data through setData rather than through Intent extras.
                            bundle.putParcelable("wxPayBean", intent.getParcelableExtra("wxPayBean"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
            }
        }

        public void destory() {
            handler = null;
        }
    }

}
