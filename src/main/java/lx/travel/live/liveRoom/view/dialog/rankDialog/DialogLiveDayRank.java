/*
 * Shows the daily rank dialog in the live room. showDialog stores the caller's rank summary, user
 * and coin text, then builds and shows an AlertDialog. It lays the dialog out by screen
 * orientation, inflates the matching layout, and only then requests the day rank list. The
 * response handler fills the RecyclerView through DialogLiveDayRankAdapter and writes distance
 * text into views that setDialogContentView stored in fields. The class is the adapter's click
 * callback: it closes the dialog and forwards each click to an optional outer listener.
 */
package lx.travel.live.liveRoom.view.dialog.rankDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class DialogLiveDayRank implements DialogLiveDayRankAdapter.LiveDayRankCallBack {
    private Activity mActivity;
    private AlertDialog dialog;
    private RecyclerView rv_day_rank;
    /**
     * May be null. Its getIsOnBoard value of 0 or 1 decides whether the not-in-rank row and
     * dialog_view are shown.
     */
    private LiveDayModel mDayRankData;
    /**
     * This field and the view fields below are assigned in setDialogContentView and later read by
     * the response handler in loadData.
     */
    private View rl_not_in_rank_day;
    private CircleImageView cir_photo_day_rank;
    private RelativeLayout outside;
    private TextView tv_nickname_day_rank;
    private TextView tv_level_day_rank;
    private TextView tv_distance_day_rank;
    private TextView tv_gift_number_day_rank;
    private View tv_not_in_day_rank;
    private UserVo userVo;
    private String showcoin;
    private View dialog_view;
    private final UserVo userInfo;
    /**
     * Holds the list from the latest response and is handed to the adapter as is.
     */
    private List<UserVo> dayList;
    /**
     * Optional listener set by the host. Clicks are forwarded to it only when it is non-null.
     */
    private DialogLiveDayRankAdapter.LiveDayRankCallBack mLiveDayRankCallBack;

    public DialogLiveDayRank(Activity activity) {
        this.mActivity = activity;
        userInfo = UserInfoUtil.getUserInfo(activity);
    }

    public void setLiveDialogDayRankBackListener(DialogLiveDayRankAdapter.LiveDayRankCallBack liveDayRankBackListener) {
        this.mLiveDayRankCallBack = liveDayRankBackListener;
    }

    /**
     * userVo must be non-null, because setDialogContentView reads its photo, nickname and level
     * unchecked. The request starts only after the dialog and its views exist, so it is not sent
     * when the activity is finishing.
     */
    public void showDialog(LiveDayModel data, UserVo userVo, String showcoin) {
        this.mDayRankData = data;
        this.userVo = userVo;
        this.showcoin = showcoin;
        // The response handler writes into views that setDialogContentView assigns, so the
        // request is started only after those views exist.
        if (mActivity.isFinishing()) {
            return;
        }
        dialog = generateLiveDayRankDialog();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        setDialogLayout();
        setDialogContentView();
        loadData();
    }

    /**
     * Sends the list request built by getRequestListBody(null, 0, 10) and fills the dialog when a
     * response arrives.
     */
    private void loadData() {
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .loadDayLiveRankResult(RequestJsonBody.getInstance().getRequestListBody(null, 0, 10)))
                .subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MyRankModel> response) {
                        LogApp.e("Marlow", response + "------");
                        // response.data is read without a check, so the handler relies on the
                        // response carrying a data object.
                        dayList = response.data.list;
                        if (dayList == null || dayList.isEmpty()) {
                            // With no entries, no adapter is attached and only the distance text
                            // changes.
                            tv_distance_day_rank.setText("距离上榜还差1礼");
                        } else {
                            // An off-board user gets the gap computed from the summary. An
                            // on-board user keeps the layout set by setDialogContentView.
                            if (mDayRankData != null && mDayRankData.getIsOnBoard() == 0) {
                                rl_not_in_rank_day.setVisibility(View.VISIBLE);
                                dialog_view.setVisibility(View.VISIBLE);
                                // Gap is previous count minus own count plus one. For example,
                                // preNums 120 and nums 100 give 120 - 100 + 1 = 21.
                                tv_distance_day_rank.setText("距离上榜还差" + (mDayRankData.getPreNums() - mDayRankData.getNums() + 1) + "礼");
                            }
                            // A new adapter is created on every response, with this dialog passed
                            // as its callback.
                            DialogLiveDayRankAdapter adapter = new DialogLiveDayRankAdapter(mActivity, DialogLiveDayRank.this);
                            rv_day_rank.setAdapter(adapter);
                            // One span in a vertical grid lays rows out as a single-column list.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
                            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            rv_day_rank.setLayoutManager(gridLayoutManager);
                            adapter.setList(dayList);
                            // Passes the user so the adapter can find and mark the user's own row.
                            // The notifyDataSetChanged below rebinds rows with it.
                            adapter.setUserInfo(userVo);
                            // The dialog itself stays the callback; it passes row clicks on to
                            // any listener that was set.
                            adapter.setLiveDayRankBackListener(DialogLiveDayRank.this);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setDialogLayout() {
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Landscape places the dialog at the right edge with a side animation. Other orientations
        // place it at the bottom.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = d.getHeight();
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);//右侧显示
            dialog.getWindow().setWindowAnimations(R.style.right_in_out);
        } else {
            lp.width = d.getWidth();
            dialog.getWindow().setGravity(Gravity.BOTTOM);//底部显示
            dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
        }
        // This later assignment sets the final width to the display width in both orientations.
        // Only gravity and animation differ between them.
        lp.width = d.getWidth();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕可取消
        dialog.getWindow().setAttributes(lp);
    }

    private AlertDialog generateLiveDayRankDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }


    private void setDialogContentView() {
        int resId;
        // Both layout variants must contain every id looked up below, since the results are cast
        // and used without null checks.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            resId = R.layout.dialog_live_day_rank_h;
        } else {
            resId = R.layout.dialog_live_day_rank;
        }
        View view = View.inflate(mActivity, resId, null);
        outside = (RelativeLayout) view.findViewById(R.id.outside);
        //点击消失dialog
        outside.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        rv_day_rank = (RecyclerView) view.findViewById(R.id.rv_day_rank);
        rl_not_in_rank_day = view.findViewById(R.id.rl_not_in_rank_day);
        cir_photo_day_rank = (CircleImageView) view.findViewById(R.id.cir_photo_day_rank);
        tv_nickname_day_rank = (TextView) view.findViewById(R.id.tv_nickname_day_rank);
        tv_level_day_rank = (TextView) view.findViewById(R.id.tv_level_day_rank);
        tv_distance_day_rank = (TextView) view.findViewById(R.id.tv_distance_day_rank);
        tv_gift_number_day_rank = (TextView) view.findViewById(R.id.tv_gift_number_day_rank);
        dialog_view = view.findViewById(R.id.dialog_view);
        LinearLayout ll_living_day_rank = (LinearLayout) view.findViewById(R.id.ll_living_day_rank);
        ImageView iv_living_day_rank = (ImageView) view.findViewById(R.id.iv_living_day_rank);
        iv_living_day_rank.setImageResource(R.drawable.video_liveing);
        // The cast holds only while video_liveing is an animation drawable. Otherwise it throws a
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) iv_living_day_rank.getDrawable();
        anim.start();
        // When mDayRankData is null, or getIsOnBoard is neither 0 nor 1, both views keep the
        // visibility the layout defines.
        if (mDayRankData != null && mDayRankData.getIsOnBoard() == 0) {
            rl_not_in_rank_day.setVisibility(View.VISIBLE);
            dialog_view.setVisibility(View.VISIBLE);
        } else if (mDayRankData != null && mDayRankData.getIsOnBoard() == 1) {
            rl_not_in_rank_day.setVisibility(View.GONE);
            dialog_view.setVisibility(View.GONE);
        }
        // Reads userVo without a check, so showDialog must receive a non-null user.
        PublicUtils.setUserPhoto(cir_photo_day_rank, userVo.getPhoto(), userVo.getSex());
        tv_nickname_day_rank.setText(userVo.getNickname());
        PublicUtils.setLevel(tv_level_day_rank, userVo.getLevel());
        // Java string concatenation turns a null showcoin into the text "null" before the suffix.
        tv_gift_number_day_rank.setText(showcoin + "礼");
        dialog.getWindow().setContentView(view);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Safe to call repeatedly. A dialog that is already hidden is left in the field.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The adapter has already opened the user's home page before calling this, so the dialog is
     * closed here and the click is passed on to any listener that was set.
     */
    @Override
    public void ItemOnClick() {
        dialogDismiss();
        if (mLiveDayRankCallBack != null) {
            mLiveDayRankCallBack.ItemOnClick();
        }
    }

    /**
     * This class closes the dialog and passes the userVo on to any listener that was set.
     */
    @Override
    public void jumpLiveOnClick(UserVo userVo) {
        dialogDismiss();
        if (mLiveDayRankCallBack != null) {
            mLiveDayRankCallBack.jumpLiveOnClick(userVo);
        }
    }
}
