/*
 * Drives a live-room chat input bar: an edit box, a send control, a toggle between ordinary
 * comments and barrage comments, and an emoji panel shown in a PopupWindow at the bottom of the
 * bar. The constructor wires all the listeners. A global layout listener on the root infers
 * keyboard open and close from the visible window frame, and hides the whole bar when the keyboard
 * drops. Text length is measured in GBK bytes on every edit, every switch change and every send,
 * with a limit of 80 bytes for comments and 40 for barrage. Messages leave through the delegate
 * once emoji spans are turned into a send string, and taps on the root either close the bar or go
 * on to the delegate.
 */
package lx.travel.live.pubUse.keyboard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.MyEditText;
import lx.travel.live.widgets.SlideSwitchView;

public class CommonInputBar implements InterfaceEmojiViewDelegate, SlideSwitchView.OnSwitchChangedListener, LiveConstants {
    /**
     * Host callbacks: keyboard shown or closed, a tap on the root while the bar is hidden, and
     * outgoing messages; sendMessage here always receives -1L as timeOffset.
     */
    public interface CommonInputBarDelegate {
        void softInputOpen();
        void softInputClose();
        void onSingleTap(MotionEvent event);
        void sendMessage(String msg, String type, long timeOffset);
        void sendFashionMessage(String fashionId);
    }

    /**
     * Set from the layout listener (visible-frame gap over 100 px) and cleared on back; the emoji
     * button reads it instead of querying the input method.
     */
    private boolean isKeyBoardVisible;

    private Handler mHandle = new Handler();

    private FragmentActivity mFActivity;
    private int STATE_LIVE;
    private PopupWindow popupWindow;
    private View mllInputView;
    private ImageView buttonEmoji;
    private MyEditText msgContentEdit;
    private TextView msgSendBtn;
    private EmojiRootView commonEmojiView;
    private LinearLayout mVHoldPosition;
    /**
     * Popup and placeholder height in pixels, reloaded by UpdateView from the portrait or
     * landscape dimension.
     */
    private int mPopViewHeight;

    //Keyboard listener
    int previousHeightDiffrence = 0;
    GestureDetector mGestureDetector;
    private CommonInputBarDelegate commonInputBarDelegate;
    /**
     * Set when the emoji button closes the keyboard; the next closeSoftInputForce then skips
     * hiding the bar and clears the flag, so the emoji panel can take the keyboard's place.
     */
    private boolean isJustHideKeyboad = false;
    private VideoVo mLiveVo;
    private LinearLayout ll_fastcomment;

    /**
     * Applies the same limit colouring as the text watcher when the slide switch moves: position 0
     * means ordinary comment (80 bytes), position 1 means barrage (40 bytes).
     */
    @Override
    public void onSwitchChanged(SlideSwitchView v, int position) {
        switch (position){
            case 0:
                if (user_byte.length > 80) {
                    msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                    ToastTools.showToast(mFActivity,"评论不能超过40个字或者80个字符");
                } else {
                    msgContentEdit.setTextColor(Color.parseColor("#000000"));
                }
                isBarrage = false;
                break;
            case 1:
                isBarrage = true;
                if (user_byte.length > 40) {
                    msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                    ToastTools.showToast(mFActivity,"弹幕评论不能超过20个字或者40个字符");
                } else {
                    msgContentEdit.setTextColor(Color.parseColor("#000000"));
                }
                break;
        }
    }

    ToggleButton slide_switch;
    /**
     * GBK bytes of the current text, where ASCII takes 1 byte and each Chinese character takes 2,
     * e.g. "你好ab" is 6 bytes; refreshed on each edit and before each send.
     */
    byte[] user_byte = new byte[0];
    boolean isBarrage = false;

    public CommonInputBar(final FragmentActivity mAct, final View root, int STATE_LIVE, VideoVo mLiveVo,CommonInputBarDelegate commonInputBarDelegate) {
        mFActivity = mAct;
        this.STATE_LIVE = STATE_LIVE;
        this.mLiveVo=mLiveVo;
        mllInputView = root.findViewById(R.id.ll_input_bar);
        slide_switch = (ToggleButton) mllInputView.findViewById(R.id.slide_switch);
        ll_fastcomment= (LinearLayout) root.findViewById(R.id.ll_fastcomment);
        mGestureDetector = new GestureDetector(mFActivity,new GISGestureListener(mFActivity));
        // Barrage is not offered in push state, so the toggle is hidden there.
        if (STATE_LIVE == LiveConstants.STATE_PUSH){
            slide_switch.setVisibility(View.GONE);
        }else{
            slide_switch.setVisibility(View.VISIBLE);
        }
        this.commonInputBarDelegate = commonInputBarDelegate;
        // Must exist before createEmojiPopUpView, which initialises it and uses its view as the
        // popup content.
        commonEmojiView = new EmojiRootView(mAct, this);
        // The root consumes every touch and feeds it to the gesture detector, which only acts on
        // single taps.
        root.setOnTouchListener(listener);

        // 监听窗口的布局的改变
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                root.getWindowVisibleDisplayFrame(r);
                // With the keyboard up, the visible frame ends above the root bottom, so the
                // difference is roughly the keyboard height; with it down, the difference is near
                // 0.
                int heightDifference = root.getRootView().getHeight() - r.bottom;
                int forward = previousHeightDiffrence - heightDifference;

                // A drop of more than 50 px, e.g. from 800 to 0, means the keyboard closed, so the
                // whole input bar is hidden.
                if (forward > 50) {
                    hideChatInputBar();
                    isKeyBoardVisible=false;
                }
                // Overwrites the value just set: from now on visibility depends only on the
                // current gap exceeding 100 px.
                isKeyBoardVisible=(heightDifference>100? true : false);

                previousHeightDiffrence = heightDifference;
            }
        });

        mVHoldPosition = (LinearLayout) mllInputView.findViewById(R.id.ll_hold_position);
        mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);

        msgContentEdit = (MyEditText) mllInputView.findViewById(R.id.msg_content_edit);
        msgContentEdit.setSoundEffectsEnabled(false);

        msgContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label turns grey when the box is empty and takes the accent colour
                // otherwise.
                if (TextUtils.isEmpty(msgContentEdit.getText().toString())) {
                    msgSendBtn.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    msgSendBtn.setTextColor(Color.parseColor("#f45f5f"));
                }
                try {
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The text turns red and a toast appears once the byte count passes the active
                // mode's limit; under the limit it goes back to black.
                if (isBarrage){
                    if (user_byte.length > 40) {
                        msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                        ToastTools.showToast(mFActivity,"弹幕评论不能超过20个字或者40个字符");
                    } else {
                        msgContentEdit.setTextColor(Color.parseColor("#000000"));
                    }
                }else {
                    if (user_byte.length > 80) {
                        msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                        ToastTools.showToast(mFActivity,"评论不能超过40个字或者80个字符");
                    } else {
                        msgContentEdit.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Gaining focus, or a click as below, means the keyboard is wanted, so the emoji panel and
        // its placeholder are removed.
        msgContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setIconEmoji();
                    HideHoldPosition();
                    if (isPopupWindowShowing()) {
                        HidePopupWindow();
                    }
                }
            }
        });

        msgContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIconEmoji();
                HideHoldPosition();
                if (isPopupWindowShowing()) {
                    HidePopupWindow();
                }
            }
        });


        // The back key seen before the input method closes it clears the keyboard flag.
        msgContentEdit.setKeyEventPreIme(new MyEditText.KeyEventPreIme() {
            @Override
            public void backListener() {
                isKeyBoardVisible=false;
            }
        });

        msgSendBtn = (TextView) mllInputView.findViewById(R.id.msg_send_btn);
        // The byte count is taken again at click time so the limit check sees the text as it is
        // now.
        mllInputView.findViewById(R.id.fl_send).setOnClickListener(new OnClickLimitListener(){

            @Override
            public void onClickLimit(View view) {
                try {
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isBarrage){
                            MobclickAgent.onEvent(mAct, "C_room_floatingscreen");
                            // Emoji image spans are serialised to HTML and converted, so the
                            // custom-emoji check runs on the same string that would be sent.
                            String finalStr=EmojiUtil.getInstance().getSendMsgStr(Html.toHtml(msgContentEdit.getText())).toString();
                            if (EmojiUtil.isCustomEmjio(finalStr)){
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastTools.showToast(mFActivity,"暂不支持自定义表情");
                                    }
                                });
                                // This return leaves only the Runnable, so the switch and the
                                // typed text are kept.
                                return;
                            }
                            if (user_byte.length > 40) {
                                ToastTools.showToast(mFActivity,"弹幕评论不能超过20个字或者40个字符");
                            } else {
                                // Only a barrage send also closes the keyboard and hides the bar;
                                // both paths reset the switch to ordinary mode and clear the box.
                                sendMessage("13");
                                closeSoftInputForce(true);
                                slide_switch.setChecked(false);
                                msgContentEdit.setText("");
                            }
                        }else{
                            if (user_byte.length > 80) {
                                ToastTools.showToast(mFActivity,"评论不能超过40个字或者80个字符");
                            } else {
                                sendMessage("3");
                                slide_switch.setChecked(false);
                                msgContentEdit.setText("");
                            }
                        }
                    }
                });
            }
        });
        slide_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The hint embeds an img tag whose src is the drawable's resource id; the
                    // ImageGetter below parses that id back and sets the drawable's bounds to its
                    // intrinsic size, without which the image would not be laid out.
                    msgContentEdit.setHint(Html.fromHtml("发送弹幕消息，每条"+"<img src='"+R.drawable.my_list_zhi+"'>"+"5",new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                            Drawable d = mAct.getResources().getDrawable(id,null);
                            d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                            return d;
                        }
                    },null));
                    isBarrage = true;
                    if (user_byte.length > 40) {
                        msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                        ToastTools.showToast(mFActivity,"弹幕评论不能超过20个字或者40个字符");
                    } else {
                        msgContentEdit.setTextColor(Color.parseColor("#000000"));
                    }
                }else{
                    msgContentEdit.setHint(R.string.common_input_hit);
                    if (user_byte.length > 80) {
                        msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                        ToastTools.showToast(mFActivity,"评论不能超过40个字或者80个字符");
                    } else {
                        msgContentEdit.setTextColor(Color.parseColor("#000000"));
                    }
                    isBarrage = false;
                }
            }
        });

        // Runs after mPopViewHeight is loaded so the popup has a height, and before UpdateView so
        // the orientation-specific height reaches the popup as well.
        createEmojiPopUpView();
        UpdateView(mFActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1 : 0);
    }

    View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * 隐藏全部
     */
    public void HideAll() {
        HidePopupWindow();
        closeSoftInputForce(true);
    }

    /* 显示表情*/
    public void ShowEmoji() {
        // The bar may have been hidden by the layout listener when the keyboard closed on the way
        // to the emoji panel, so it is shown again.
        if (mllInputView.getVisibility() == View.GONE) {
            mllInputView.setVisibility(View.VISIBLE);
        }
        setIconKeyBoard();

        ShowHoldPosition();
        ShowPopupWindow();
    }

    //Hide chat input bar
    public void hideChatInputBar() {
        // Also hides the quick-comment row before dismissing the popup and closing the keyboard.
        if (mllInputView != null && mllInputView.getVisibility() == View.VISIBLE) {
            mllInputView.setVisibility(View.GONE);
        }
        if (ll_fastcomment != null && ll_fastcomment.getVisibility() == View.VISIBLE) {
            ll_fastcomment.setVisibility(View.GONE);
        }
        HideAll();
    }

    //Show chat input bar
    public void showChatInputBar() {
        // Re-enables focus on the box, requests it, then forces the keyboard open and notifies the
        // delegate through softInputOpen.
        msgContentEdit.setClickable(true);
        msgContentEdit.setFocusable(true);
        msgContentEdit.setFocusableInTouchMode(true);
        msgContentEdit.requestFocus();
        openSoftKeyboard(true);
        mllInputView.setVisibility(View.VISIBLE);

        if (mllInputView != null) {
            mllInputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True if the input method is active on the box, the emoji popup is up, or the bar is shown on
     * screen.
     */
    public boolean isBarVisable() {
        return isInputMethodOpened() || isPopupWindowShowing() || mllInputView.isShown();
    }

    public int getChatInputBarStatus() {
        return mllInputView.getVisibility();
    }

    public EditText getMsgContentEdit() {
        return msgContentEdit;
    }

    /**
     * Always resets the icon and closes the keyboard; hideLayout additionally hides the bar, popup
     * and placeholder and calls softInputClose, unless isJustHideKeyboad is set; the flag is
     * cleared either way.
     */
    public void closeSoftInputForce(boolean hideLayout) {
        setIconEmoji();
        SoftInputUtils.closeInput(mFActivity, msgContentEdit);

        if (hideLayout && !isJustHideKeyboad) {
            if (mllInputView != null && mllInputView.getVisibility() == View.VISIBLE) {
                mllInputView.setVisibility(View.GONE);
            }
            HidePopupWindow();
            HideHoldPosition();

            if (commonInputBarDelegate != null) {
                commonInputBarDelegate.softInputClose();
            }
        }

        isJustHideKeyboad = false;
    }

    private void createEmojiPopUpView() {
        commonEmojiView.initEmojiView();
        buttonEmoji = (ImageView) mllInputView.findViewById(R.id.msg_emoji_btn);
        buttonEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening: focus the box, close the keyboard without hiding the bar if it is up,
                // then show the panel 200 ms later, giving the keyboard time to leave. Closing:
                // dismiss the panel and reopen the keyboard without notifying the delegate.
                if (!isPopupWindowShowing()) {
                    inputBoxRequestFocus();
                    if (isKeyboardShowing()) {
                        closeSoftInputForce(false);
                        isJustHideKeyboad = true;
                    }
                    mHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowEmoji();
                        }
                    }, 200);

                } else {
                    setIconEmoji();
                    HidePopupWindow();
                    if (!isKeyboardShowing()) {
                        inputBoxRequestFocus();
                        openSoftKeyboard(false);
                    }
                }
            }
        });

        // Not focusable, so the edit box keeps focus while the panel is up; a dismiss for any
        // reason also hides the placeholder.
        popupWindow = new PopupWindow(commonEmojiView.getEmojiView(), LinearLayout.LayoutParams.MATCH_PARENT,
                mPopViewHeight, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HideHoldPosition();
            }
        });
    }

    public ImageView getButtonEmoji() {
        return buttonEmoji;
    }

    private void inputBoxRequestFocus() {
        msgContentEdit.requestFocus();
    }

    /**
     * The delegate hears of the keyboard only when hideLayout is true, as in showChatInputBar.
     */
    private void openSoftKeyboard(boolean hideLayout) {
        SoftInputUtils.openInputForced(mFActivity, msgContentEdit);
        if (hideLayout) {
            if (commonInputBarDelegate != null) {
                commonInputBarDelegate.softInputOpen();
            }
        }
    }

    private boolean isKeyboardShowing() {
       return isKeyBoardVisible;
    }

    public boolean isInputMethodOpened() {
        InputMethodManager imm = (InputMethodManager) mFActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method manager whether the edit box is the view it is currently serving.
        return imm.isActive(msgContentEdit);
    }

    private boolean isPopupWindowShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    private void HidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void ShowPopupWindow() {
        popupWindow.setHeight(mPopViewHeight);
        popupWindow.showAtLocation(mllInputView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The placeholder takes the popup's height inside the bar, so the bar sits above the panel.
     */
    private void ShowHoldPosition() {
        mVHoldPosition.setVisibility(View.VISIBLE);
    }

    private void HideHoldPosition() {
        mVHoldPosition.setVisibility(View.GONE);
    }

    /**
     * Shows the icon_input_keyboard drawable; called whenever the keyboard is being opened or
     * closed.
     */
    private void setIconEmoji() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.icon_input_keyboard);
        }
    }

    private void setIconKeyBoard() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.icon_input_emoji);
        }
    }

    @Override
    public void sendFashionEmoji(String fashionEmojiId) {

    }

    @Override
    public void inputEmojiToBox(String emojiText) {//把选中的表情，加入到输入框
        if (msgContentEdit != null) {
            // The delete token removes one character before the cursor; with the cursor at 0 the
            // range starts at -1 and the thrown exception is caught and printed.
            if ("common_chat_emoji_delete".equals(emojiText)) {
                if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
                    try {
                        msgContentEdit.getText().delete(msgContentEdit.getSelectionStart() - 1, msgContentEdit.getSelectionStart());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Other tokens become an img span, rendered through EmojiUtil's image getter and
                // inserted at the cursor.
                Spanned span = Html.fromHtml("<img src='" + emojiText + "'/>",EmojiUtil.getInstance().getImageGetterStr(),null);
                msgContentEdit.getText().insert(msgContentEdit.getSelectionStart(), span);
            }
        }
    }

    private void sendMessage(String cmd) {
        // Text that is blank after trimming is refused with a toast and nothing is sent.
        if (StringUtil.isEmpty(msgContentEdit.getText().toString().trim())){
            ToastTools.showToast(mFActivity,"评论内容不能为空");
            return;
        }
        // Converting to HTML turns the emoji spans into img tags, which EmojiUtil turns into the
        // string passed to the delegate with the given type.
        String str = Html.toHtml(msgContentEdit.getText());
        commonInputBarDelegate.sendMessage(EmojiUtil.getInstance().getSendMsgStr(str).toString(), cmd, -1L);
    }

    /**
     * ScreenMode 1 is landscape, as passed from the constructor; the switch returns to ordinary
     * mode and the placeholder and popup both take the new height.
     */
    public void UpdateView(int ScreenMode) {
        slide_switch.setChecked(false);
        if (commonEmojiView != null) {
            commonEmojiView.UpdateView(ScreenMode);
        }
        LinearLayout.LayoutParams ll = null;
        if (mVHoldPosition != null) {
            ll = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        }
        if (ll != null) {
            if (ScreenMode == 1) {
                //横屏高度
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_h);
                ll.height = mPopViewHeight;
            } else {
                //竖屏高度
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
                ll.height = mPopViewHeight;
            }
        }
        if (popupWindow != null) {
            popupWindow.setHeight(mPopViewHeight);
        }
    }

    /**
     * Handles single taps on the root: resets the switch, then closes the bar if any part of it is
     * visible, otherwise passes the tap to the delegate.
     */
    private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context mContext;

        GISGestureListener(Context context) {
            this.mContext = context;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            float mCurrentScreenX = event.getX();
            float mCurrentScreenY = event.getY();
            if (slide_switch!=null){
                slide_switch.setChecked(false);
            }
            if (isBarVisable()) {
                closeSoftInputForce(true);
            } else if (commonInputBarDelegate!=null){
                commonInputBarDelegate.onSingleTap(event);
            }

            // Returns false, but onTouch above still consumes the event.
            return false;
        }
    }

}
