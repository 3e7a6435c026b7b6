/*
 * Shows an about page with the app version and three tappable entries: user agreement, common
 * questions and a contact phone number. A single click-limited listener tells the taps apart by
 * view id and opens the agreement, the questions web page or a call dialog.
 */
package lx.travel.live.mine.ui.activity.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.ItemButton;

public class AboutActivity extends TopBarBaseActivity {
    private ItemButton contactPhoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_about_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.app_version)).setText("当前版本：V"+ StringUtil.getVersionName(getApplicationContext()));
        ((ItemButton) findViewById(R.id.user_agreement_layout)).setOnClickListener(mOnClickLimitListener);

        //常见问题
        ItemButton questionLayout = findViewById(R.id.question_layout);
        questionLayout.setOnClickListener(mOnClickLimitListener);

        contactPhoneView = ((ItemButton) findViewById(R.id.about_contact_phone));
        contactPhoneView.setOnClickListener(mOnClickLimitListener);
    }

    /**
     * A field initializer runs when the object is built, before onCreate, so the listener already
     * exists when onCreate registers it on each entry.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.about_contact_phone:
                    // The dialog shows the number string, and its left-button callback opens the
                    // system dialer with that same string; the right button does nothing.
                    DialogCustom.showAlignCenterDoubleDialog(mActivity,
                            getString(R.string.about_phone_number_number_string),
                            "取消", "呼叫", new DialogCustom.CustomDialogDouble() {
                                @Override
                                public void leftButtonClicked() {
                                    PublicUtils.goSystemCallPage(mActivity,getString(R.string.about_phone_number_number_string));
                                }

                                @Override
                                public void rightButtonClicked() {

                                }
                            });
                    break;

                case R.id.user_agreement_layout:
                    PublicUtils.goUserAgreement(mActivity);
                    break;

                case R.id.question_layout:
                    // Opens only when the base class's userInfo and its getQuarl value are both
                    // present; otherwise the tap does nothing.
                    if(userInfo!=null&&userInfo.getQuarl()!=null)
                        PublicUtils.goWebViewPage(mActivity,new
                        BannerVo("常见问题",userInfo.getQuarl()));
                    break;

            }
        }
    };

    @Override
    protected String getViewTitle() {
        return "关于我们";
    }
}
