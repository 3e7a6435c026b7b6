/*
 * Builds and shows two bottom sheets over a full-screen PopupWindow: one for another user's home
 * page, with house-manager, blacklist and report rows, and one for a video, with delete and report
 * rows. Each method inflates its layout and sets row text or visibility from its arguments. It
 * then wires the clicks, slides the content panel up from the bottom and shows the popup anchored
 * to parent. Action rows pass the clicked view to the caller's listener and then dismiss; cancel
 * and the backdrop only dismiss. The only shared state is the static userInfo, overwritten on each
 * call to the first method.
 */
package lx.travel.live.mine.view.popup;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class OtherHomeReportPopupWindow
{
    /**
     * Logged-in user read from preferences on each call of showReportBlackPopupWinidow; it is
     * static, so it keeps the last read value between calls.
     */
    private static UserVo userInfo;

    /**
     * vo must be non-null, as must its user id once a logged-in user exists, because both are
     * dereferenced before any check. listener receives the clicked TextView, so the caller tells
     * the settings, blacklist and report rows apart by that view.
     */
    public static void showReportBlackPopupWinidow(final View parent, Context context, final View.OnClickListener listener, UserVo vo)
    {
        View view = View.inflate(context, R.layout.pop_other_home_report, null);
        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        LinearLayout llMain = view.findViewById(R.id.pop_other_ll_main);
        LinearLayout settingMain = view.findViewById(R.id.pop_other_ll_set);
        TextView settingTextView = view.findViewById(R.id.pop_other_tv_set);
        TextView blackTextView = view.findViewById(R.id.pop_other_tv_black);
        TextView RepostTextView = view.findViewById(R.id.pop_other_tv_report);
        TextView cancelTextView = view.findViewById(R.id.pop_other_tv_cancel);

        // Only the exact value "1" shows the blocked label; null, empty or any other value shows
        // the plain block label.
        if (!StringUtil.isEmpty(vo.getBlack()) && "1".equals(vo.getBlack()))
        {
            blackTextView.setText("已拉黑");
        } else
        {
            blackTextView.setText("拉黑");
        }
        //根据是否为房管设置文字
        if(vo.getControl()==1){
            settingTextView.setText(R.string.cancle_housemanage);
        }else{
            settingTextView.setText(R.string.setting_housemanage);
        }
        // The settings row is shown only when a logged-in user exists, is not the profile's own
        // user and has identify code "1". If no user is stored, the layout's own visibility is
        // left unchanged.
        userInfo = UserInfoUtil.getUserInfo(context);
        if (userInfo != null)
        {
            if (vo.getUserid().equals(userInfo.getUserid()))
            {
                settingMain.setVisibility(View.GONE);
            } else
            {
                if ("1".equals(userInfo.getIdentifycode()))
                {
                    settingMain.setVisibility(View.VISIBLE);
                }else{
                    settingMain.setVisibility(View.GONE);
                }
            }
        }

        // The three action rows share one pattern: report the click to VdsAgent, hand the view to
        // listener, then dismiss. The listener therefore runs while the popup is still showing.
        settingTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                popupWindow.dismiss();
            }
        });
        blackTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                popupWindow.dismiss();
            }
        });
        RepostTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                popupWindow.dismiss();
            }
        });

        // Cancel does not reach listener, so the caller is never told that the sheet was closed
        // this way.
        cancelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });

        // The popup is MATCH_PARENT in both directions, so this backdrop view covers the area
        // outside the panel; tapping it closes the sheet.
        view.findViewById(R.id.pop_other_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        //从底部滑入的动画
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        // The animation moves the panel's Y from one full panel height below its place (1.0
        // relative to self) up to 0. It accelerates over 500 ms, so the panel starts slowly and
        // reaches its place at full speed.
        mHiddenAction.setInterpolator(new AccelerateInterpolator());
        mHiddenAction.setDuration(500);
        //使其可聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //设置半透明背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#60000000"));
        // The colour's alpha byte 0x60 (96 of 255) dims the screen behind the sheet to about 38%
        // black.
        popupWindow.setBackgroundDrawable(dw);
        // 刷新状态
        popupWindow.update();
        // 从底部弹出
        if (!(popupWindow instanceof PopupWindow))
        {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else
        {
            // popupWindow is a non-null PopupWindow, so the instanceof test is false and this
            // branch shows the popup at the bottom of parent's window.
            VdsAgent.showAtLocation(popupWindow, parent, Gravity.BOTTOM, 0, 0);
        }
        // The animation starts after the popup is shown, so the panel is attached when it slides
        // in.
        llMain.startAnimation(mHiddenAction);
    }

    /**
     * type 0 shows only the report row and type 1 only the delete row; any other value leaves both
     * rows as the layout sets them. Delete and report go to listener then dismiss, while cancel
     * and the backdrop only dismiss.
     */
    public static void showReportPopupWinidow(final View parent, Context context, final View.OnClickListener listener, int type)
    {
        View view = View.inflate(context, R.layout.pop_video_report, null);

        final PopupWindow popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.pop_other_ll_main);
        TextView delTextView = (TextView) view.findViewById(R.id.pop_tv_delete);
        TextView RepostTextView = (TextView) view.findViewById(R.id.pop_tv_report);
        TextView cancelTextView = (TextView) view.findViewById(R.id.pop_tv_cancel);
        if(type==0){
            delTextView.setVisibility(View.GONE);
            RepostTextView.setVisibility(View.VISIBLE);
        }else if(type==1){
            delTextView.setVisibility(View.VISIBLE);
            RepostTextView.setVisibility(View.GONE);
        }
        delTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                popupWindow.dismiss();
            }
        });
        RepostTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                listener.onClick(v);
                popupWindow.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.pop_other_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        //从底部滑入的动画
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setInterpolator(new AccelerateInterpolator());
        // Same slide-up as the profile sheet: from one panel height below to its place,
        // accelerating over 500 ms.
        mHiddenAction.setDuration(500);
        //使其聚焦
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //设置半透明背景
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#60000000"));
        popupWindow.setBackgroundDrawable(dw);
        // 刷新状态
        popupWindow.update();
        // 从底部弹出
        if (!(popupWindow instanceof PopupWindow))
        {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else
        {
            VdsAgent.showAtLocation(popupWindow, parent, Gravity.BOTTOM, 0, 0);
        }
        // Started after showing, so the panel is attached when it animates.
        llMain.startAnimation(mHiddenAction);
    }
}
