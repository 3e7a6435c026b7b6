/*
 * Shows the list of upcoming live-broadcast trailers and lets the user turn a start reminder on or
 * off for each. getRequestType gives the base list class the request code "F00.44", and bindView
 * fills rows from voList. Clicking a row's reminder icon posts "F00.45" and, on success, flips
 * that item's local status and refreshes the list. The publish button checks the user's identity
 * flags before opening PublishTrailerActivity for a result. A RESULT_OK return resets paging and
 * reloads the list.
 */
package lx.travel.live.ui.Trailer;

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
import lx.travel.live.model.trailer_vo.TrailerVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl;

/**
 * 写直播预告 订阅列表
 */
public class LiveTrailerListActivity extends RefreshingListBaseActivity {

    private ArrayList<TrailerVo> voList = new ArrayList<>();

    /**
     * Matches the publish screen's result back in onActivityResult.
     */
    private int REQUEST_CODE = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_trailer_list;
    }

    @Override
    protected String getViewTitle() {
        return "直播预告";
    }

    @Override
    public String getRequestType() {
        return "F00.44";
    }

    //初始化
    private void initView() {
        // containerView is assigned before loadListData, so the list view has a parent when it is
        // added.
        containerView = findViewById(R.id.container_view);

        TextView btnRight = findViewById(R.id.btn_right);
        btnRight.setText("发预告");
        btnRight.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                isHasRightLive();
            }
        });

        // Starts the first load only after the header button is wired.
        loadListData();
    }


    @Override
    public void addViewToContainer(View contextView) {
        // Removes any previous content so only one list view fills the container.
        containerView.removeAllViews();
        containerView.addView(contextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; bindView sets all row
        // content.
        return inflater.inflate(R.layout.item_trailer_list_layout, null);
    }


    @Override
    public void bindView(View view, final int position) {

        // Rows past the end of voList are hidden instead of bound, so get(position) never goes out
        // of range.
        if (position >= voList.size()) {
            view.setVisibility(View.GONE);
            return;
        } else view.setVisibility(View.VISIBLE);
        final TrailerVo vo = voList.get(position);

        SimpleImageView ivUserHead = view.findViewById(R.id.user_photo);
        ivUserHead.setImageUrl(vo.getPhoto());
        ivUserHead.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (!StringUtil.isEmpty(vo.getUserid()))
                    PublicUtils.goUserHome(mActivity, vo.getUserid());
            }
        });

        ImageView ivUseVIcon = view.findViewById(R.id.iv_use_v);
        PublicUtils.setUserV(ivUseVIcon, vo.getStar());

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvName = view.findViewById(R.id.tv_name);
        final ImageView ivTrailer = view.findViewById(R.id.iv_remind);
        TextView tvTrailerTime = view.findViewById(R.id.tv_time);

        if (!StringUtil.isEmpty(vo.getDate())) {
            tvTrailerTime.setText(vo.getDate() + " " + "即将开始");
        } else tvTrailerTime.setText("");
        if (!StringUtil.isEmpty(vo.getTitle())) {
            tvTitle.setText(vo.getTitle());
        } else tvTitle.setText("");
        if (!StringUtil.isEmpty(vo.getNickname())) {
            tvName.setText(vo.getNickname());
        } else tvName.setText("");

        // The reminder icon is hidden on the user's own trailers; with no logged-in user it is
        // always shown.
        if (userInfo != null && !StringUtil.isEmpty(vo.getUserid()) && vo.getUserid().equals(userInfo.getUserid())) {
            ivTrailer.setVisibility(View.GONE);//自己预约自己不显示
        } else ivTrailer.setVisibility(View.VISIBLE);

        // Status "1" means subscribed and shows the remove icon; any other value, null included,
        // counts as not subscribed.
        if ("1".equals(vo.getStatus())) {//默认有预约
            ivTrailer.setImageResource(R.drawable.ic_remind_delete);
        } else {//默认没预约
            ivTrailer.setImageResource(R.drawable.ic_remind_add);
        }
        ivTrailer.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {//点击预约
                // Passes the status captured when the row was bound; the position is used again
                // when the response arrives.
                openAndCloseTrailer(vo.getId(), vo.getStatus(), position);
            }
        });
    }

    private void openAndCloseTrailer(String id, String status, final int position) {

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // type "-1" cancels an existing reminder and "1" creates one.
        if ("1".equals(status)) {//关闭预约
            params.put("type", "-1");
        } else {//开启预约
            params.put("type", "1");
        }
        new RequestWrap(mActivity, "F00.45", params).postCommonRequest(new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The status is flipped locally instead of reloading: "1" becomes "0", anything
                // else becomes "1".
                TrailerVo vo = voList.get(position);
                vo.setStatus("1".equals(vo.getStatus()) ? "0" : "1");
                if ("1".equals(vo.getStatus())) {
                    // The notice is considered only when a reminder was just turned on.
                    openToast();
                }
                updateListView();
            }
        });
    }

    private void openToast() {
        // A stored "1" means the first-time notice hasn't been shown; it is then set to "0", so
        // the toast appears once.
        if ("1".equals(ProjectSettingInfoPreUtl.getInstance(mActivity).getSpTrailerOpenNotice())) {//开启预约第一次弹出提示
            ToastTools.showToast(mActivity, "预约成功，开播前将收到提醒通知");
            ProjectSettingInfoPreUtl.getInstance(mActivity).setSpTrailerOpenNotice("0");
        }
    }


    @Override
    public List getList() {
        // Returns the same list that bindView reads, not a copy.
        return voList;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed publish leaves the list untouched.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Paging is reset so the reload starts from the first page after a trailer is
            // published.
            resetPageVo();
            loadListData();
        }
    }

    /**
     * Checks run in order: an idcard of "0" shows the certification notice first, then an
     * identifycode of "0" shows the invite-code notice. Only when both are "1" does the publish
     * screen open. Any other combination, or no user, does nothing; e.g. idcard "1" with
     * identifycode "0" shows the invite-code notice.
     */
    private void isHasRightLive() {

        if (userInfo != null && "0".equals(userInfo.getIdcard())) {
            ToastTools.showToast(this, "本功能仅对认证艺人开放");
        } else if (userInfo != null && "0".equals(userInfo.getIdentifycode())) {
            ToastTools.showToast(this, "您尚未绑定直播邀请码");
        } else if (userInfo != null && "1".equals(userInfo.getIdentifycode()) && "1".equals(userInfo.getIdcard())) {
            startActivityForResult(new Intent(mActivity, PublishTrailerActivity.class), REQUEST_CODE);
        }
    }
}
