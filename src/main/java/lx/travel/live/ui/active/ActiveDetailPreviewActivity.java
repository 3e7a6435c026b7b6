/*
 * Shows a single-page preview of one activity: its photo, title, participant count and start time,
 * description, and buttons to set a reminder, share, or open a user's home page. onCreate builds
 * the views and requests the detail once through ActiveRequestWrap. resolveCallBackEvent stores
 * the returned body in a field and renders it with updateActivityView, or shows the error view,
 * which retries when tapped. The body field is the shared state: reminder taps send a request
 * through activeNotify, the 100/-100 result flips or reports its attention flag and refreshes the
 * label, and finish returns that flag with the caller's list position.
 */
package lx.travel.live.ui.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.ActiveDetailModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.widgets.DialogCustom;

public class ActiveDetailPreviewActivity extends UMActivity implements RequestWrapCallBack {

    /**
     * Stays null until the first successful load; the click handlers and finish read it.
     */
    private ActiveDetailModel.Body body;
    private String activityid = "";
    private ActiveRequestWrap mActiveRequestWrap;
    private TextView expandable_text_all;
    private SimpleImageView iv_activity_photo;
    private TextView tv_share_btn;
    private ImageView lable_notify_me;
    private ImageView btn_left;
    private TextView tv_review;
    private TextView tv_active_title;
    private TextView tv_num_time_desc;
    private EmptyLayout mEmptyLayout;
    private ShareDialog shareDialog;
    /**
     * Caller's list position from the intent; -1 means none was given, and then finish sets no
     * result.
     */
    private int intentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views inside it.
        setContentView(R.layout.act_active_detail_preview_layout);
        mActiveRequestWrap = new ActiveRequestWrap(this);
        activityid = getIntent().getStringExtra("activityid");
        intentPosition = getIntent().getIntExtra("active_position", -1);
        initView();
        mEmptyLayout.showLoading();
        loadData();
    }


    public void initView() {
        expandable_text_all = (TextView) findViewById(R.id.expandable_text_all);
        iv_activity_photo = (SimpleImageView) findViewById(R.id.iv_activity_photo);

        tv_share_btn = (TextView) findViewById(R.id.tv_share_btn);
        lable_notify_me = (ImageView) findViewById(R.id.lable_notify_me);

        tv_review = (TextView) findViewById(R.id.tv_review);
        tv_active_title = (TextView) findViewById(R.id.tv_active_title);
        tv_num_time_desc = (TextView) findViewById(R.id.tv_num_time_desc);

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Both the error view and the empty view retry the same request after showing the loading
        // state.
        mEmptyLayout.setErrorOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
        mEmptyLayout.setEmptyOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
    }


    public void loadData() {
        // No pager map is sent: this screen makes a single request keyed only by activityid.
        mActiveRequestWrap.getActiveDetailData("F00.41", getRequestBodyMap(), null);
    }

    public HashMap<String, String> getRequestBodyMap() {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("activityid", activityid);
        return paramsMap;
    }


    @Override
    public void resolveCallBackEvent(int status, Object obj) {
        switch (status) {
            case 1:
                // If the model is null, body keeps its previous value. updateActivityView then
                // returns early when body is still null, but the loading view is hidden anyway.
                final ActiveDetailModel activeDetailModel = (ActiveDetailModel) obj;
                if (activeDetailModel != null) {
                    body = activeDetailModel.getBody();
                }
                updateActivityView();
                mEmptyLayout.hideAll();
                break;
            case -1:
                mEmptyLayout.showError();
                break;
            case 100:
                // The server accepted the change, so the flag flips between "1" and "0" and the
                // label's selected state is refreshed to match.
                if (body != null && body.getIsAttention() != null) {
                    if ("1".equals(body.getIsAttention())) {
                        body.setIsAttention("0");
                        ToastTools.showToast(ActiveDetailPreviewActivity.this, "取消成功");
                    } else {
                        body.setIsAttention("1");
                        ToastTools.showToast(ActiveDetailPreviewActivity.this, "设置成功，我会提醒你！");
                    }
                    setActiveNotifyLabel();
                }
                break;
            case -100:
                // The flag is unchanged on failure, so its current value picks whether the cancel
                // or set failure message is shown.
                if (body != null && body.getIsAttention() != null) {
                    if ("1".equals(body.getIsAttention())) {
                        ToastTools.showToast(ActiveDetailPreviewActivity.this, "取消失败");
                    } else {
                        ToastTools.showToast(ActiveDetailPreviewActivity.this, "设置失败");
                    }
                }
                break;
        }
    }


    public void updateActivityView() {
        // With no body, nothing is rendered and no click listeners are attached.
        if (body == null) {
            return;
        }
        iv_activity_photo.setImageUrl(body.getUrl(), false);
        tv_active_title.setText(body.getName());
        String numTimeDesc = "已有参与：";
        // The participant count and start time go straight into HTML markup. Html.fromHtml turns
        // &nbsp; into spaces and draws the start-time part in the font color.
        numTimeDesc += body.getSubscribeNum() + "人 &nbsp;|&nbsp; <font color='#fc751d'> 开始时间：";
        numTimeDesc += body.getBegintime() + "</font>";
        tv_num_time_desc.setText(Html.fromHtml(numTimeDesc));
        // The description view is hidden when there is no content, instead of showing an empty
        // block.
        if (!StringUtil.isEmpty(body.getContent())) {
            expandable_text_all.setVisibility(View.VISIBLE);
            expandable_text_all.setText(body.getContent());
        } else {
            expandable_text_all.setVisibility(View.GONE);
        }

        // The reminder label is shown only for body status "1" or "2".
        if ("1".equals(body.getStatus()) || "2".equals(body.getStatus())) {
            lable_notify_me.setVisibility(View.VISIBLE);
        } else {
            lable_notify_me.setVisibility(View.GONE);
        }

        setActiveNotifyLabel();
        // Listeners are attached again on each successful load, replacing the previous ones, so
        // they always read the current body.
        lable_notify_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(ActiveDetailPreviewActivity.this, "C_activitydetails_remind");
                // When reminders are already on ("1"), the user must confirm before type "-1" is
                // sent. Otherwise type "0" is sent without asking. Either way the reply comes back
                // as status 100 or -100.
                if (body.getIsAttention() != null && "1".equals(body.getIsAttention())) {
                    DialogCustom.showAlignCenterDoubleDialog(ActiveDetailPreviewActivity.this, "确认取消活动提醒吗？",
                            getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no),
                            new DialogCustom.CustomDialogDouble() {

                                @Override
                                public void rightButtonClicked() {
                                    activeNotify(activityid, "-1", 0);
                                }

                                @Override
                                public void leftButtonClicked() {

                                }
                            });
                } else {
                    activeNotify(activityid, "0", 0);
                }
            }
        });

        tv_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Share opens only when a body exists, using the body's share URL, image, share
                // title and content.
                if (body != null) {
                    MobclickAgent.onEvent(ActiveDetailPreviewActivity.this, "C_activitydetails_share");
                    showShareDialog(body.getShareurl(), body.getUrl(), body.getSharetitle(), body.getContent());
                }
            }
        });

        tv_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(ActiveDetailPreviewActivity.this, "C_activitydetails_review");
                PublicUtils.goUserHome(ActiveDetailPreviewActivity.this, body.getUserid(), true, 2);
            }
        });
    }


    /**
     * Reads body without a null check; both callers reach it only after body has been checked to
     * be non-null.
     */
    public void setActiveNotifyLabel() {
        if (body.getIsAttention() != null && "1".equals(body.getIsAttention())) {
            lable_notify_me.setSelected(true);
        } else {
            lable_notify_me.setSelected(false);
        }
    }


    protected void showShareDialog(String loadUrl, String imgUrl, String title, String detail) {
        // The dialog is built once and reused. Its callback shows toasts and sends share
        // statistics tagged with activityid, and a failure toast appears only for status 0.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ActiveDetailPreviewActivity.this, new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA platform, String flag) {
                    ToastTools.showToast(ActiveDetailPreviewActivity.this, "分享成功");
                    PublicUtils.shareSuccessStatistics(ActiveDetailPreviewActivity.this, activityid, "", "", platform, flag);
                }

                @Override
                public void shareFailed(int status) {
                    if (status == 0) {
                        ToastTools.showToast(ActiveDetailPreviewActivity.this, "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(ActiveDetailPreviewActivity.this, "分享取消");
                }
            });
        }
        shareDialog.showDiglog(loadUrl, imgUrl, title, detail, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            // Passes the result on to the share dialog's SSO handler so that platform logins
            // started from the dialog can finish.
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    /**
     * Null arguments are sent as empty strings. The outcome arrives in resolveCallBackEvent as
     * status 100 or -100.
     */
    public void activeNotify(String aid, String type, int flag) {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("aid", aid == null ? "" : aid);
        paramsMap.put("type", type == null ? "" : type);
        mActiveRequestWrap.activeNotify("F00.42", paramsMap, null, flag);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.onPause();
        }
    }

    @Override
    public void finish() {
        // A result is set only when a caller position was given and the attention flag is known,
        // so the caller can update that row's reminder state.
        if (intentPosition >= 0 && body != null && !StringUtil.isEmpty(body.getIsAttention())) {
            final String isAttention = body.getIsAttention();
            final Intent intent = new Intent();
            intent.putExtra("active_position", intentPosition);
            intent.putExtra("active_is_attention", isAttention);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
