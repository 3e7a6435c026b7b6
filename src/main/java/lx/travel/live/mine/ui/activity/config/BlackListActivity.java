/*
 * Shows the signed-in user's blocked users in a refreshing list and lets them unblock one. On
 * create it finds the container, resets paging and loads, sending the user's id as "fuid". The
 * list in voList is what getList exposes, what bindView reads by position, and what unblocking and
 * returned contact data change. Tapping a row asks for confirmation; confirming clears the
 * chat-side block, posts the change to the server, and drops the row only when the server
 * succeeds. Results from a user screen can patch a user's contact into the list.
 */
package lx.travel.live.mine.ui.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.model.request.BlackUserRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

/**
 * 我的黑名单
 */
public class BlackListActivity extends RefreshingListBaseActivity {
    /**
     * Backing rows for the list. Entries are removed by object after a successful unblock, patched
     * in place by updateNumbers, and cleared on destroy.
     */
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();
    /**
     * Request code that onActivityResult matches to pick out results carrying an updated UserVo.
     */
    public int request_code_for_ohter_user = 11;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        resetPageVo();
        loadListData();
    }

    private void initView() {
        // addViewToContainer null-checks this field, so content added before initView runs is
        // silently dropped.
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    @Override
    public void addViewToContainer(View contentView) {
        if (containerView != null) {
            // Whatever the container held is replaced, so only the latest content view fills the
            // area.
            containerView.removeAllViews();
            containerView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void LoadListEnd() {
        super.LoadListEnd();
        if (voList != null && voList.size() > 0) {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row with no parent is inflated on every call and convertView is not reused;
        // bindView fills it in.
        return inflater.inflate(R.layout.item_person_list, null);
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("fuid", userInfo.getUserid());
        return body;
    }

    @Override
    public void bindView(View convertViewm, final int position) {
        // A row whose position is past the end of voList (the list can shrink after an unblock) is
        // hidden instead of indexing out of range.
        if (position >= voList.size()) {
            convertViewm.setVisibility(View.GONE);
            return;
        } else {
            convertViewm.setVisibility(View.VISIBLE);
        }
        // Views are looked up once per row view and cached in its tag, so later binds skip
        // findViewById.
        ViewHolder holder = (ViewHolder) convertViewm.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.imgPhoto = (SimpleImageView) convertViewm.findViewById(R.id.user_photo);
            holder.imgV = (ImageView) convertViewm.findViewById(R.id.iv_use_v);
            holder.imgVIP = (ImageView) convertViewm.findViewById(R.id.iv_user_vip);
            holder.imgSex = (ImageView) convertViewm.findViewById(R.id.iv_user_sex);
            holder.imgDelete = (ImageView) convertViewm.findViewById(R.id.img_delete);
            holder.tvID = (TextView) convertViewm.findViewById(R.id.user_id);
            holder.tvName = (TextView) convertViewm.findViewById(R.id.user_name);
            holder.tvLevel = (TextView) convertViewm.findViewById(R.id.tv_level);
            holder.tvRemark = (TextView) convertViewm.findViewById(R.id.user_remark);
            holder.tvFouces = (TextView) convertViewm.findViewById(R.id.add_fouces);
            convertViewm.setTag(holder);
        }
        // The listener is re-attached on every bind and captures this bind's position, so a click
        // acts on whichever user the row last showed.
        convertViewm.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                DialogCustom.showAlignBottomDoubleDialog(
                        mActivity,
                        "确定移除“" + voList.get(position).getNickname() + "”的拉黑吗",
                        "确定",
                        "取消",
                        new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                // The list may have shrunk while the dialog was open, so the index
                                // is checked again before unblocking.
                                if (position < voList.size()) {
                                    BlackUser(position);
                                }
                            }

                            @Override
                            public void leftButtonClicked() {
                            }
                        });
            }
        });

        UserVo momentsVo = voList.get(position);
        holder.imgPhoto.setImageUrl(momentsVo.getPhoto());
        holder.tvID.setText("ID:" + momentsVo.getFakeidstr());
        PublicUtils.setNickName(holder.tvName, momentsVo.getNickname());
        PublicUtils.setLevel(holder.tvLevel, momentsVo.getLevel());
        PublicUtils.setUserV(holder.imgV, momentsVo.getStar());
        PublicUtils.setVip(holder.imgVIP, momentsVo.getVip());
        PublicUtils.setTextWithEmptyGone(holder.tvRemark, momentsVo.getRemark());
        // The follow button is always hidden in this list.
        holder.tvFouces.setVisibility(View.GONE);

        // Only a sex value of "1" shows the female icon; null, empty or any other value shows the
        // male icon.
        if (!TextUtils.isEmpty(momentsVo.getSex()) && "1".equals(momentsVo.getSex())) {
            holder.imgSex.setImageResource(R.drawable.user_femal);
        } else {
            holder.imgSex.setImageResource(R.drawable.user_male);
        }
        holder.imgDelete.setImageResource(R.drawable.ic_list_blacklist_more);
    }

    private void BlackUser(int position) {
        showProgressDialog(R.string.progress_dialog_tip_type1);
        BlackUserRequestModel model = new BlackUserRequestModel();
        // The user object is captured so that onResponse removes this exact entry even if indexes
        // have shifted by the time the reply arrives.
        final UserVo removedUser = voList.get(position);
        if (voList.get(position) != null) {
            model.fuid = voList.get(position).getUserid();
            // Type is set to 2 only when the user's black flag is "1"; otherwise it keeps the
            // value the model starts with.
            if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
                model.type = 2;
            }
            // The chat-side block is removed at once, before the server call is made.
            RongIMHelper.RemoveBlackList(model.fuid);
        }
        // The progress dialog stays up until the server answers; only a success takes the row off.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .blackOpt(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        hideProgressDialog();
                        voList.remove(removedUser);
                        updateListView();
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        // On failure the progress dialog is closed and the row stays in the list.
                        hideProgressDialog();
                        return super.onFailure(code, message);
                    }
                });
    }

    @Override
    public List getList() {
        // The live list is returned, not a copy, so edits to voList are what the list shows after
        // updateListView.
        return voList;
    }

    /**
     * Cached row views filled in by bindView.
     */
    class ViewHolder{
        TextView tvName;
        SimpleImageView imgPhoto;
        ImageView imgV;
        ImageView imgVIP;
        TextView tvRemark;
        ImageView imgSex;
        TextView tvID;
        TextView tvLevel;
        TextView tvFouces;
        TextView tvLive;
        ImageView imgDelete;
    }

    @Override
    public String getRequestType() {
        return "F00.33";
    }

    @Override
    public String getEmptyString() {
        return "暂时还没有黑名单~";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_page_with_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "黑名单";
    }

    @Override
    public boolean isShowEmpty() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code, RESULT_OK and a non-null "userVo" extra reach
        // updateNumbers; a bad cast, or any exception inside updateNumbers, is caught and printed.
        if (requestCode==request_code_for_ohter_user) {
            if (resultCode == RESULT_OK) {  //返回的用户信息中带有联系方式，将其更新到列表
                if (data != null) {
                    try {
                        UserVo updatedVo = (UserVo) data.getSerializableExtra("userVo");
                        if (updatedVo != null)
                            updateNumbers(updatedVo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 更新ListView中的号码
     *
     */
    private void updateNumbers(UserVo vo) {
        // Linear scan by user id: only the first match gets the new contact, the list is refreshed
        // once and the loop stops; with no match, nothing changes.
        for (int i = 0; i < voList.size(); i++) {
            if (vo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(vo.getContact());
                updateListView();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK when the user leaves with back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is emptied after the base teardown has run.
        if(voList!=null) voList.clear();
    }
}
