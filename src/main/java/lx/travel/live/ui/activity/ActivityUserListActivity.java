/*
 * Shows a refreshable list of users for the activity id passed in the launching intent, with a
 * follow button and a profile link on each row. The base class drives loading and rendering:
 * getRequestType and getRequestBodyMap supply the request, getList exposes voList, and getView
 * plus bindView build each row. Follow and unfollow go through FocusPersonWrap, which reports back
 * through focusPersonCallback with the row position so only that row's contact state changes. A
 * result from request code 111 patches the contact and black fields of the matching user in the
 * same way.
 */
package lx.travel.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

public class ActivityUserListActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {
    /**
     * Rows are looked up by position, so the bindView guard and every click handler check position
     * < voList.size() before reading, because the list can shrink between binding a row and a
     * later click.
     */
    private ArrayList<UserVo> voList = new ArrayList<>();
    private FocusPersonWrap focusPersonWrap;
    /**
     * getStringExtra returns null when the extra is absent, so after onCreate this can be null as
     * well as a real id.
     */
    private String activityid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_page_with_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "参与用户";
    }

    @Override
    public String getRequestType() {
        return "F00.43";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voList != null) {
            voList.clear();
        }
        if (focusPersonWrap != null) {
            focusPersonWrap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so the id is already set before any base-class setup
        // runs.
        activityid = getIntent().getStringExtra("activityid");
        super.onCreate(savedInstanceState);
        // The activity is passed as the FocusPersonInterface, so follow results come back into
        // focusPersonCallback below.
        focusPersonWrap = new FocusPersonWrap(this, this);
        initView();
        resetPageVo();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    @Override
    public void addViewToContainer(View view) {
        // Clears the container first so repeated calls leave exactly one child.
        containerView.removeAllViews();
        containerView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a fresh row for bindView to fill.
        return inflater.inflate(R.layout.item_person_list, null);
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> parameters = new HashMap<>();
        // The request body carries only the activity id; a missing intent extra sends a null value
        // under this key.
        parameters.put("activityid", activityid);
        return parameters;
    }

    @Override
    public void bindView(View itemView, final int position) {
        // Positions past the end of voList hide the row instead of throwing on get.
        if (position >= voList.size()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        final UserVo vo = voList.get(position);
        LinearLayout focusLiveLayout = (LinearLayout) itemView.findViewById(R.id.focus_live_layout);
        // The live-status area of the shared row layout is always hidden in this list.
        focusLiveLayout.setVisibility(View.GONE);
        SimpleImageView userPhoto = (SimpleImageView) itemView.findViewById(R.id.user_photo);
        userPhoto.setImageUrl(vo.getPhoto());
        TextView userid = (TextView) itemView.findViewById(R.id.user_id);
        userid.setText("ID:" + vo.getUserid());

        TextView nickName = (TextView) itemView.findViewById(R.id.user_name);
        PublicUtils.setNickName(nickName, vo.getNickname());

        TextView leveltv = (TextView) itemView.findViewById(R.id.tv_level);
        PublicUtils.setLevel(leveltv, vo.getLevel());
        ImageView userV = (ImageView) itemView.findViewById(R.id.iv_use_v);
        PublicUtils.setUserV(userV, vo.getStar());
        ImageView vip = (ImageView) itemView.findViewById(R.id.iv_user_vip);
        PublicUtils.setVip(vip, vo.getVip());

        TextView remarkTv = (TextView) itemView.findViewById(R.id.user_remark);
        PublicUtils.setTextWithEmptyGone(remarkTv, vo.getRemark());

        final TextView addFocusView = (TextView) itemView.findViewById(R.id.add_fouces);
        // Button state priority: black "1" wins over any contact value, showing the blocked label
        // in grey. Otherwise contact "0" shows the red follow button, while "1" (followed) and "2"
        // (mutual) show grey labels. Example: black "1" with contact "0" still shows the blocked
        // label. Any other contact value leaves the text and background from the inflated layout.
        if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
            addFocusView.setText("已拉黑");
            addFocusView.setBackgroundResource(R.drawable.shape_r2_cccccc);
        } else if ("0".equals(vo.getContact())) {
            addFocusView.setText(mActivity.getResources().getString(R.string.add_focues));
            addFocusView.setBackgroundResource(R.drawable.shape_r2_df3031);
        } else if ("1".equals(vo.getContact())) {
            addFocusView.setText(mActivity.getResources().getString(R.string.add_focuesed));
            addFocusView.setBackgroundResource(R.drawable.shape_r2_cccccc);
        } else if ("2".equals(vo.getContact())) {
            addFocusView.setText(mActivity.getResources().getString(R.string.add_focues_each));
            addFocusView.setBackgroundResource(R.drawable.shape_r2_cccccc);
        }
        // On the signed-in user's own row the button is INVISIBLE, so it keeps its space in the
        // layout but cannot be tapped.
        if (userInfo != null && userInfo.getUserid().equals(vo.getUserid())) {
            addFocusView.setVisibility(View.INVISIBLE);
        } else {
            addFocusView.setVisibility(View.VISIBLE);
        }
        addFocusView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Tapping a blocked user's button shows a toast. Contact "1" or "2" asks for
                // confirmation and then unfollows. Contact "0" follows at once.
                if (position < voList.size() && !StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
                    ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                } else if (position < voList.size()) {
                    if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {
                        // The dialog is skipped while the activity is finishing, so no window is
                        // attached to an activity that is going away.
                        if (!mActivity.isFinishing())
                            DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + vo.getNickname() + "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                @Override
                                public void leftButtonClicked() {
                                }

                                @Override
                                public void rightButtonClicked() {
                                    if (position < voList.size()) {
                                        // The third WrapParams argument is 0 here to unfollow and
                                        // 1 below to follow. The position comes back in
                                        // focusPersonCallback to find the row again.
                                        focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 0), mActivity);
                                    }
                                }
                            });
                    } else if ("0".equals(vo.getContact())) {
                        focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 1), mActivity);
                    }
                }
            }
        });

        // A row tap opens the user's home page unless that user is blocked, in which case the same
        // toast as the button is shown.
        itemView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (position < voList.size()) {
                    if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
                        ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                    } else {
                        PublicUtils.goUserHome(mActivity,vo.getUserid());
                    }
                }
            }
        });
    }

    @Override
    public List getList() {
        return voList;
    }

    @Override
    public void focusPersonCallback(int position, FocusActionVo vo) {
        // Only the contact field is copied from the response. A null response or a position that
        // no longer exists is ignored, and the list is redrawn only after an actual change.
        if (vo != null && position < voList.size()) {
            voList.get(position).setContact(vo.getContact());
            updateListView();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK and a non-null USERVO extra updates rows. Any
        // exception while reading the extra, such as a failed cast, is swallowed and the list is
        // left unchanged.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        UserVo userVo = (UserVo) data.getSerializableExtra("USERVO");
                        if (userVo != null) {
                            updateNumbers(userVo);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * This does a linear search by user id and changes only the first match. Example: for ids A, B
     * and C, a returned B updates index 1's contact and black fields, redraws once and stops. No
     * match leaves the list untouched.
     */
    private void updateNumbers(UserVo userVo) {
        for (int i = 0; i < this.voList.size(); ++i) {
            if (userVo.getUserid().equals(this.voList.get(i).getUserid())) {
                this.voList.get(i).setContact(userVo.getContact());
                this.voList.get(i).setBlack(userVo.getBlack());
                this.updateListView();
                break;
            }
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is always set before finishing, so the caller receives OK however this screen
        // is closed.
        setResult(RESULT_OK);
        super.finish();
    }
}
