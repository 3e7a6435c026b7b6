/*
 * Keeps the list of viewers asking to link up with the host and feeds it to a DialogConnectManage
 * dialog. addUser puts entries with a 20-tick countdown on voList and starts a worker thread whose
 * run loop posts messages to mHandler, where updateForSecond counts entries down and drops them
 * and updateUI redraws. setConnectType moves between states: TYPE_CHOICE clears the list and
 * selection, TYPE_CONNECTING cuts the list down to the selected user and starts a TimeHandleUtils
 * countdown, and TYPE_SUCESSED stops that countdown and dismisses the dialog. The dialog calls
 * back through DialogConnectCallBack, and host actions go out through ConnectManageCallBack.
 * Dialog updates are skipped while mDialogConnectManage is null, that is, until showDialog has
 * run.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;

/**
 * Manages the list of users asking to connect while in TYPE_CHOICE, counts each entry down on the
 * ticks of a worker thread, and runs a timer while in TYPE_CONNECTING.
 */
public class ConnectManageWrap implements Runnable, DialogConnectManage.DialogConnectCallBack {
    DialogConnectManage mDialogConnectManage;
    TimeHandleUtils mTimeHandleUtils;
    /**
     * Starts in TYPE_CHOICE, so addUser accepts entries before any call to setConnectType.
     */
    int connectType = TYPE_CHOICE;
    public final static int TYPE_CHOICE = 0;
    public final static int TYPE_CONNECTING = 1;
    public final static int TYPE_SUCESSED = 2;
    /**
     * isMix is true only when this holds "1"; it is written by showDialog, addUser and
     * mixSwithcCallBack.
     */
    String mix;
    MsgVo  mSelectUservo;
    /**
     * Gates the worker loop and keeps addUser from starting a second thread; it is cleared when
     * the list empties, the state leaves TYPE_CHOICE, or mix stops being "1", and the loop ends at
     * its next check.
     */
    boolean isRunning = false;
    /**
     * Holds at most 8 entries; getVoList hands this same list to the dialog, which reads it live.
     */
    ArrayList<MsgVo> voList = new ArrayList<>();
    ConnectManageCallBack mConnectManageCallBack;
    /**
     * Created on the constructing thread's looper. The worker thread posts what = 1 (the countdown)
     * and what = 0 here so that updateForSecond and updateUI run on that thread, with the list's
     * other users, and not on the worker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processHandler(msg.what);
        }
    };

    @Override
    public int getConnectType() {
        return connectType;
    }

    /**
     * The comparison with 0 is the TYPE_CHOICE case; for TYPE_CONNECTING the list keeps only the
     * selected user, or becomes empty if none is selected.
     */
    public void setConnectType(int connectType) {
        this.connectType = connectType;
        if (this.connectType == 0) {
            mSelectUservo = null;
            voList.clear();
        } else {
            isRunning = false;
            voList.clear();
            if (mSelectUservo != null)
                voList.add(mSelectUservo);
            if (this.connectType == TYPE_SUCESSED) {
                stopTimeHand();
                if (mDialogConnectManage != null)
                    mDialogConnectManage.dialogDismiss();
            } else if (this.connectType ==  TYPE_CONNECTING) {
                startTimeHand();
            }
        }

        // Runs after every branch so the dialog shows the rebuilt list.
        updateUI();
    }
    /**
     * Ends and drops the countdown, then blanks the count text in the dialog.
     */
    private void stopTimeHand() {
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
        if (mDialogConnectManage != null)
            mDialogConnectManage.updateCount("");
    }
    /**
     * When TimeIsUp fires, the connection is closed through the callback with (false, null), the
     * dialog is dismissed and its count text is cleared.
     */
    private void startTimeHand() {
         mTimeHandleUtils = new TimeHandleUtils(mAct,10,new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void TimeIsUp() {
                onCloseConnect();
                if (mDialogConnectManage != null)
                mDialogConnectManage.dialogDismiss();
                if (mDialogConnectManage != null)
                    mDialogConnectManage.updateCount("");

            }

            @Override
            public void UpdateStrTime(String strTime) {

            }

            // Each tick writes the remaining count into the dialog.
            @Override
            public void UpdateTime(int second) {
                if (mDialogConnectManage != null)
                    mDialogConnectManage.updateCount(String.valueOf(second));
            }
        });
    }

    @Override
    public ArrayList<MsgVo> getVoList() {
        return voList;
    }

    /**
     * Stores the selection first, so that agreeConnect and onDenyConnect later act on this user.
     */
    @Override
    public void postDateCallBack(MsgVo userVo) {
        mSelectUservo = userVo;
        mConnectManageCallBack.postDateCallBack(userVo);
    }

    Activity mAct;
    public ConnectManageWrap(Activity mAct, ConnectManageCallBack mConnectManageCallBack) {
        this.mAct = mAct;
        this.mConnectManageCallBack = mConnectManageCallBack;
    }

    private boolean isMix() {
        return "1".equals(mix);
    }

    /**
     * When mix is not "1", the worker stops, but the entries already on the list stay.
     */
    @Override
    public void mixSwithcCallBack(String isSwith) {
        this.mix = isSwith;
        if (!isMix())
            isRunning = false;
        mConnectManageCallBack.receiveMsgUpdateMix(isSwith);
    }

    /**
     * Needs a selected user, or it shows a toast and returns; remain is passed on unchanged with
     * the user id.
     */
    @Override
    public void agreeConnect(String remain) {
        if (mSelectUservo == null) {
            ToastTools.showToast(mAct, "请选择您想连麦的用户");
            return;
        }
        mConnectManageCallBack.sendMessageAgreeLive(mSelectUservo.getUserid(), remain);
    }

    @Override
    public void onDenyConnect() {
        if (mSelectUservo == null) {
            ToastTools.showToast(mAct, "请选择您想连麦的用户");
            return;
        }

        mConnectManageCallBack.sendMessageDenyConnect(mSelectUservo.getUserid());
    }

    @Override
    public void onCloseConnect() {
        if (mConnectManageCallBack != null)
            mConnectManageCallBack.onCloseConnect(false, null);
    }

    /**
     * Builds a new dialog on each call and keeps mix, so isMix reflects what the dialog was opened
     * with.
     */
    public void showDialog(String mix,String match) {
        this.mix = mix;
        mDialogConnectManage = new DialogConnectManage(mAct, this);
        mDialogConnectManage.showDialog(mix, match);
    }

    /**
     * Takes the user only when mix is "1", the state is TYPE_CHOICE and no entry has the same user
     * id. At 8 entries the oldest one, at index 0, is dropped, so a ninth user pushes out the
     * first.
     */
    public void addUser(MsgVo userVo, String mix) {
        this.mix = mix;
        if (!isMix()) {
            return;
        }
        if (getConnectType() != TYPE_CHOICE)
            return;
        boolean isHaveUser = false;
        for (int i = 0; i < voList.size(); i++) {
            if (userVo.getUserid().equals(voList.get(i).getUserid())) {
                isHaveUser = true;
                break;
            }
        }
        if (isHaveUser)
            return;
        if (voList.size() >= 8) {
            voList.remove(0);
        }
        // Each worker tick subtracts 1 about once per second, so 20 gives an entry roughly 20 seconds.
        userVo.setCountTime(20);
        voList.add(userVo);
        updateUI();
        // Starts a worker only when none is marked running.
        if (!isRunning) {
            isRunning = true;
            Thread thread = new Thread(this);
            thread.setName("connect_ui_update ");
            thread.start();
        }

    }

    private void updateUI() {
        if (mDialogConnectManage != null && mDialogConnectManage.isShowing())
            mDialogConnectManage.updateUI();
    }

    /**
     * what 0 redraws and what 1 runs one countdown step; any other value is ignored.
     */
    private void processHandler(int type) {
        switch (type) {
            case 0:
                updateUI();
                break;
            case 1:
                updateForSecond();
                break;
        }
    }

    /**
     * Runs on the handler's thread. An empty list ends the worker. An entry whose count is at or
     * below 0 is removed, and the selection is cleared if it is that user. Trace: 20 falls to 0
     * after 20 ticks and is removed on the 21st.
     */
    private void updateForSecond() {
        if (voList.size() <= 0) {
            isRunning = false;
            return;
        }
        for (int i = 0; i < voList.size(); i++) {
            MsgVo userVo = voList.get(i);
            if (userVo.getCountTime() <= 0) {
                if (mSelectUservo != null && userVo.getUserid().equals(mSelectUservo.getUserid())) {
                    mSelectUservo = null;
                }
                voList.remove(userVo);
            }
            userVo.setCountTime(userVo.getCountTime() - 1);
        }
        // Queues a redraw after the list has changed.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public MsgVo getSelectUser() {
        return mSelectUservo;
    }

    /**
     * Each pass posts the countdown step and then a redraw and sleeps 1000 ms; it leaves as soon
     * as isRunning is false or the state is not TYPE_CHOICE.
     */
    @Override
    public void run() {
        while (isRunning) {
            if (getConnectType() == TYPE_CHOICE) {
                mHandler.sendEmptyMessage(1);
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }

        }
    }
    /**
     * Actions that this class asks the host screen to carry out: sending agree or deny, closing
     * the connection, and passing on mix changes and selections.
     */
    public interface ConnectManageCallBack {
        void sendMessageAgreeLive(String userId, String remain);

        void sendMessageDenyConnect(String userId);

        void sendMultiMessageDenyConnect(String userId, String srand);

        void onCloseConnect(boolean isNeedSendMeg, SendMessageCallback mSendMessageCallback);

        void receiveMsgUpdateMix(String isSwith);

        void postDateCallBack(MsgVo vo);
    }
}
