/*
 * Shows a bottom sheet listing five report reasons and routes the chosen one. The sheet is a fresh
 * AlertDialog built on each showDialog call and held in dialog, rather than this Dialog itself;
 * isShowing and dialogDismiss act on that field. A tap on one of the first four reasons either
 * hands the reason number to the ReportCallBack (type 1 with a callback) or submits it through
 * CommentPublicUtils. The last reason opens ReportOtherResultDialog for free text.
 */
package lx.travel.live.pubUse.ReportUser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.pubUse.CommentPublicUtils;
import lx.travel.live.utils.OnClickLimitListener;

/**
 * 主播操作或者用户操作
 */
public class DialogReportWrap extends Dialog {
    private AlertDialog dialog;
    private Activity mActivity;
    private int type;
    private int fuid;//用戶ID
    private int videoId;//直播ID
    /**
     * Order matters: a reason's code is its position plus one, so the last entry, 其他内容, maps to 5.
     */
    private String[] reports = {"广告欺骗", "淫秽色请", "骚扰谩骂", "反动政治", "其他内容"};
    private ReportOtherResultDialog mReportOtherResultDialog;
    public DialogReportWrap(Activity activity,ReportCallBack reportCallBack) {
        super(activity);
        mActivity = activity;
        this.reportCallBack=reportCallBack;
    }

    /**
     * Stores the ids used by later taps, displays the new dialog through VdsAgent.showDialog, and
     * only then sizes it and sets its content.
     */
    public  void showDialog(int type,int fuid,int videoId) {
        this.type=type;
        this.fuid=fuid;
        this.videoId=videoId;
        dialog=generateSettingPhotoDialog();
        VdsAgent.showDialog(dialog);
        setDialogLayout();
        setDialogContentView();
    }
    private void setDialogLayout() {
        Display d=mActivity.getWindowManager().getDefaultDisplay();
        Window window;
        window = dialog.getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = d.getWidth();
        // Assigns rather than adds, so FLAG_DIM_BEHIND is the only window flag left in these
        // attributes.
        lParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lParams.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lParams);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView() {
        View view = View.inflate(mActivity, R.layout.dialog_report, null);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.tv_cancel);
        iv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.lv_report);
        gridView.setAdapter(new ReportListAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                VdsAgent.onItemClick(this,parent, itemView, position, id);
                int mType=type;
                // The free-text dialog is created once and reused; it receives reason 5 together
                // with the stored type, fuid and videoId.
                if(position==reports.length-1){//其他举报
                    if(mReportOtherResultDialog==null)
                        mReportOtherResultDialog=new ReportOtherResultDialog(mActivity);
                    mReportOtherResultDialog.showDialog(type,fuid,5,videoId);
                }else {
                    // Example: tapping position 2 with type 1 and a callback passes the string
                    // "3"; any other type, or no callback, reports code 3 directly with no text.
                    if(type==1&&reportCallBack!=null){// 用户举报
                        reportCallBack.reportBack(""+(position+1));
                    }else
                        CommentPublicUtils.reportPublicFun(mActivity,type,fuid,position+1,null,videoId);
                }
                // Runs in every branch, so the picker closes even as the free-text dialog opens.
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(view);
    }

    private AlertDialog generateSettingPhotoDialog() {
        return  new AlertDialog.Builder(mActivity).create();
    }

    /**
     * The field is cleared only when the dialog was still showing; a sheet closed by an outside
     * touch keeps its reference until the next showDialog replaces it.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public boolean isShowing() {
        if(dialog==null){
            return false;
        }
           return dialog.isShowing();
    }
    public class ReportListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reports.length;
        }

        @Override
        public Object getItem(int i) {
            return reports[i];
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoler viewHoler;
            // Recycled rows reuse the holder stored in their tag, so only the text is rebound.
            if (null == view) {
                viewHoler = new ViewHoler();
                view = LayoutInflater.from(mActivity).inflate(R.layout.item_report_list, null);
                viewHoler.tvReport = (TextView) view.findViewById(R.id.tv_report);
                view.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) view.getTag();
            }
            viewHoler.tvReport.setText(reports[i]);
            return view;
        }

        public class ViewHoler {
            TextView tvReport;
        }
    }
    private ReportCallBack reportCallBack;
    public interface ReportCallBack{
        void reportBack(String reason);
    }

}
