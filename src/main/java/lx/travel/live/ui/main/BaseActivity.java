/*
 * Sets up every screen that extends this class: push registration for a logged-in user, the
 * content layout from getLayoutId(), and a translucent status bar that the top bar is stretched to
 * fill. The status bar work runs only after setContentView, because it looks up the top bar inside
 * the inflated layout.
 */
package lx.travel.live.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.um.UmPushUtil;

public abstract class BaseActivity extends TopBarBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already in place while the parent's
        // onCreate runs.
        setOpenUm(false);
        super.onCreate(savedInstanceState);

        // userInfo is read after super.onCreate returns, so push setup is done only for a user
        // whose id is not empty. Guests skip it entirely.
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getUserid())) {
            UmPushUtil.getInstance().init(this);
            UmPushUtil.getInstance().onAppStart(this);
            UmPushUtil.getInstance().enable(this);
        }

        setContentView(getLayoutId());
        //设置沉浸式状态栏
        View statusBar = findViewById(R.id.ll_top_bar);
        // Runs only on API 21 and above, where setStatusBarColor exists, and only when the layout
        // contains ll_top_bar. Layouts without that view keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusBar != null) {
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素可见性，全屏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //重新添加状态栏透明 Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0x11000000);
            window.setNavigationBarColor(0xff000000);
            // With a fullscreen layout the content starts under the status bar. Giving the top bar
            // the status bar's height keeps the real toolbar content below it.
            int statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this);
            statusBar.getLayoutParams().height = statusBarHeight;
        }
    }

}
