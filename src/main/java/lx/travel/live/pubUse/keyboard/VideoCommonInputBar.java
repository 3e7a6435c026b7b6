/*
 * Runs the comment input bar of a video screen: a text field, an emoji button that switches
 * between the soft keyboard and an emoji panel held in a PopupWindow, and a send button. A global
 * layout listener works out whether the keyboard is up by comparing the root view with the visible
 * display frame, and tells the delegate when the keyboard closes. Touches and emoji taps first
 * check typeCommon and a stored phone-binding flag, showing a toast or a bind-phone dialog when
 * input is not allowed. Length is measured in GBK bytes with a limit of 60, and sending turns the
 * text into HTML, passes it through EmojiUtil and hands it to the delegate.
 */
package lx.travel.live.pubUse.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.UnsupportedEncodingException;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.MyEditText;
import lx.travel.live.widgets.SlideSwitchView;

public class VideoCommonInputBar implements InterfaceEmojiViewDelegate, SlideSwitchView.OnSwitchChangedListener, LiveConstants {

    /**
     * Set right after the emoji button hides the keyboard with closeSoftInputForce(false); the
     * next closeSoftInputForce(true) then keeps the bar open and skips the delegate callback once,
     * because every call resets this flag at its end.
     */
    private boolean isJustHideKeyboad = false;

    private Activity mFActivity;
    private CommonInputBarDelegate commonInputBarDelegate;

    private PopupWindow popupWindow;
    private ImageView buttonEmoji;
    private MyEditText msgContentEdit;
    private View msgSendBtn;
    private LinearLayout mVHoldPosition;
    /**
     * Height of the emoji popup in pixels; it starts from popheight_v and UpdateView switches it
     * between the two dimens.
     */
    private int mPopViewHeight;
    private View mllInputView;
    private EmojiRootView commonEmojiView;
    /**
     * Written by the layout listener (true when more than 100 px is covered) and cleared early by
     * the back-key hook before the IME handles it.
     */
    private boolean isKeyBoardVisible;
    /**
     * Value 1 shows a toast that comments are closed, 2 shows a toast that only fans may comment,
     * and any other value lets input go ahead.
     */
    private int typeCommon;
    /**
     * The emoji path builds a new dialog each time and stores it here, so the instance created in
     * the constructor can be replaced.
     */
    private DialogBindPhone certificationDialog = null;
    public VideoCommonInputBar(final Activity mFActivity, final View rootView, CommonInputBarDelegate commonInputBarDelegate) {
        this.mFActivity = mFActivity;
        this.mllInputView = rootView.findViewById(R.id.ll_input_bar);
        this.commonInputBarDelegate = commonInputBarDelegate;
        commonEmojiView = new EmojiRootView(mFActivity, this);
        certificationDialog = new DialogBindPhone(mFActivity, new DialogBindPhone.BindPhoneCallBack() {
            @Override
            public void bindPhoneSuccess() {
                // Stores "1", which is exactly the value every phone-binding check in this class
                // compares against.
                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                certificationDialog.dialogDismiss();
            }
        });
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);

                        int screenHeight = rootView.getRootView()
                                .getHeight();
                        // Pixels of the root view that lie below the visible frame, usually the
                        // keyboard height; e.g. screen height 2000 with r.bottom 1200 gives 800.
                        int heightDifference = screenHeight - r.bottom;
                        int rTop = r.bottom;
                        int lTop = r.top;
                        int heightNew = rootView.getHeight();
                        // Positive when the covered area shrinks; e.g. previous 800 and now 0
                        // gives 800, which is over 50 and so reports softInputClose, while changes
                        // of 50 px or less are ignored.
                        int heightDrop = previousHeightDiffrence - heightDifference;
                        if (heightDrop > 50) {
                            isKeyBoardVisible = false;
                            if (commonInputBarDelegate != null) {
                                commonInputBarDelegate.softInputClose();
                            }
                        }
                        // Recomputed after the drop check, so the final flag always comes from the
                        // current difference rather than from the assignment above.
                        isKeyBoardVisible = heightDifference > 100 ? true : false;

                        // Kept for the next layout pass; it starts at 0, so the first pass can
                        // only give a drop of zero or less.
                        previousHeightDiffrence = heightDifference;

                    }

                });

        this.mVHoldPosition = (LinearLayout) mllInputView.findViewById(R.id.ll_hold_position);
        mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
        this.msgContentEdit = (MyEditText) mllInputView.findViewById(R.id.msg_content_edit);
        msgContentEdit.setSoundEffectsEnabled(false);
        // Starts out not focusable so the first touch goes through the gate in the touch listener
        // before any keyboard can appear.
        msgContentEdit.setFocusable(false);
        msgContentEdit.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        msgContentEdit.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Called when a touch event is dispatched to a view. This allows listeners to
             * get a chance to respond before the target view.
             *
             * @param v     The view the touch event has been dispatched to.
             * @param event The MotionEvent object containing full information about
             *              the event.
             * @return True if the listener has consumed the event, false otherwise.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false so the field still handles the touch; only the bound-phone
                // default branch makes it focusable, so that same touch can then focus it and
                // raise the keyboard.
                switch (typeCommon) {
                    case 1:
                        ToastTools.showToast(mFActivity, "作者已关闭评论");
                        break;
                    case 2:
                        ToastTools.showToast(mFActivity, "作者已设置仅粉丝可评，请先关注");
                        break;
                    default:
                        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                            setIconEmoji();
                            if (isPopupWindowShowing()) {
                                HidePopupWindow();
                            }
                            msgContentEdit.setFocusable(true);
                            msgContentEdit.setFocusableInTouchMode(true);
                        } else {
                            if(!certificationDialog.isShowing()){
                                certificationDialog.showDialog();
                            }
                        }
                        break;
                }
                return false;
            }
        });
        msgContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // GBK uses one byte for ASCII and two for Chinese characters, so 60 bytes
                    // means 60 Latin characters or 30 Chinese ones; e.g. 31 Chinese characters
                    // give 62 bytes. If encoding fails, the previous byte array is kept.
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Over the limit, the text only turns red and a toast appears; nothing is cut, so
                // sending is blocked by the check on the send button instead.
                if (user_byte.length > 60) {
                    msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                    ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
                } else {
                    msgContentEdit.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.msgContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setIconEmoji();
                    // Once the field has focus the keyboard takes over, so the reserved space and
                    // the emoji popup are removed and the button shows the emoji icon again.
                    HideHoldPosition();
                    if (isPopupWindowShowing()) {
                        HidePopupWindow();
                    }
                }

            }
        });
        this.msgContentEdit.setKeyEventPreIme(new MyEditText.KeyEventPreIme() {
            @Override
            public void backListener() {
                // Marks the keyboard hidden as soon as back is pressed, without waiting for the
                // layout listener to notice the change.
                isKeyBoardVisible = false;
            }
        });
        this.msgSendBtn = mllInputView.findViewById(R.id.msg_send_btn);
        this.mllInputView.findViewById(R.id.fl_send).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                try {
                    // The length is measured again at send time rather than trusting the value the
                    // text watcher stored last.
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (user_byte.length > 60) {
                    ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
                    return;
                } else {
                    // The status string is passed unchanged through sendMessage to the delegate.
                    sendMessage("3");
                }
                // Over-limit text is kept so it can be shortened.
                msgContentEdit.setText("");
            }
        });
        // Has to run after mllInputView and mPopViewHeight are set, because it finds the emoji
        // button in the bar and sizes the popup from that height.
        createEmojiPopUpView();
    }

    public int getTypeCommon() {
        return typeCommon;
    }

    public void setTypeCommon(int typeCommon) {
        this.typeCommon = typeCommon;
    }

    /**
     * Java runs field initializers before the constructor body, so this array, mHandle and
     * previousHeightDiffrence already exist when the listeners above first use them.
     */
    byte[] user_byte = new byte[0];

    @Override
    public void onSwitchChanged(SlideSwitchView view, int status) {
        // Status 0 checks the byte length that was stored last, without encoding the text again.
        if (status == 0) {
            if (user_byte.length > 60) {
                msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
            } else {
                msgContentEdit.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    //主动调用 隐藏面板
    public void HideAll() {
        // Dismisses the popup, then forces the keyboard shut with the callback, which also hides
        // the bar unless the one-shot skip flag is set.
        HidePopupWindow();
        closeSoftInputForce(true);
    }

    public void ShowEmoji() {
        // Shows the bar, switches the icon to the keyboard so the next tap goes back to typing,
        // reserves space below the bar, then shows the popup at the bottom.
        if (mllInputView.getVisibility() == View.GONE) {
            mllInputView.setVisibility(View.VISIBLE);
        }
        setIconKeyBoard();
        ShowHoldPosition();
        ShowPopupWindow();
    }

    /**
     * 隐藏评论输入框
     */
    public void hideChatInputBar() {
        if (mllInputView != null && mllInputView.getVisibility() == View.VISIBLE) {
            mllInputView.setVisibility(View.GONE);
        }
        HideAll();
    }

    /**
     * 显示评论输入框
     */
    public void showChatInputBar() {
        // The field starts out not focusable, so focus must be enabled before requestFocus;
        // openSoftKeyboard(true) also tells the delegate softInputOpen.
        msgContentEdit.setClickable(true);
        msgContentEdit.setFocusable(true);
        msgContentEdit.setFocusableInTouchMode(true);
        msgContentEdit.requestFocus();

        openSoftKeyboard(true);
        if (mllInputView != null) {
            mllInputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取评论框状态  可见true 不可见FALSE
     */
    public boolean isBarVisable() {
        // True when any one of the three holds: the IME is targeting the field, the popup is
        // showing, or the bar is shown.
        return isInputMethodOpened() || isPopupWindowShowing() || mllInputView.isShown();
    }

    public int getChatInputBarStatus() {
        return mllInputView.getVisibility();
    }

    public EditText getMsgContentEdit() {
        return msgContentEdit;
    }

    public void closeSoftInputForce(boolean isNeedCallback) {
        setIconEmoji();
        SoftInputUtils.closeInput(mFActivity, msgContentEdit);
        // Skipped when the keyboard was just hidden to make room for emoji, so switching to the
        // panel does not collapse the bar.
        if (isNeedCallback && !isJustHideKeyboad) {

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

    public void closeInput() {
        // Closes whichever is in front: the keyboard when no popup is showing, otherwise the popup
        // alone.
        if (!isPopupWindowShowing()) {
            SoftInputUtils.closeInput(mFActivity, msgContentEdit);
        } else if (isPopupWindowShowing()) {
            HidePopupWindow();
        }
    }

    private void createEmojiPopUpView() {

        this.commonEmojiView.initEmojiView();
        this.buttonEmoji = (ImageView) this.mllInputView.findViewById(R.id.msg_emoji_btn);
        this.buttonEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no popup showing, the field gets focus and the keyboard is hidden right
                // away; the gates are checked 200 ms later in the runnable below.
                if (!isPopupWindowShowing()) {
                    inputBoxRequestFocus();
                    if (isKeyboardShowing()) {
                        closeSoftInputForce(false);
                        isJustHideKeyboad = true;
                    }

                    mHandle.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            switch (typeCommon) {
                                case 1:
                                    ToastTools.showToast(mFActivity, "作者已关闭评论");
                                    break;
                                case 2:
                                    ToastTools.showToast(mFActivity, "作者已设置仅粉丝可评，请先关注");
                                    break;
                                default:
                                    if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                                        // Popup state is checked again because it may have changed
                                        // during the 200 ms delay.
                                        if (!isPopupWindowShowing()) {
                                            inputBoxRequestFocus();
                                            if (isKeyboardShowing()) {
                                                closeSoftInputForce(false);
                                                isJustHideKeyboad = true;
                                            }
                                        } else {
                                            setIconEmoji();
                                            HidePopupWindow();
                                            if (!isKeyboardShowing()) {
                                                inputBoxRequestFocus();
                                                openSoftKeyboard(false);
                                            }
                                        }
                                        // Every bound-phone case ends here: the keyboard is asked
                                        // to close and ShowEmoji is posted 500 ms later, so the
                                        // panel appears after that request.
                                        SoftInputUtils.closeInput(mFActivity, msgContentEdit);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowEmoji();
                                            }
                                        }, 500);
                                    } else {
                                        // A new dialog is built and shown each time, unlike the
                                        // touch path, which reuses the existing one if it is not
                                        // already showing.
                                        certificationDialog = new DialogBindPhone(mFActivity, new DialogBindPhone.BindPhoneCallBack() {
                                            @Override
                                            public void bindPhoneSuccess() {
                                                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                                certificationDialog.dialogDismiss();
                                            }
                                        });
                                        certificationDialog.showDialog();
                                    }
                                    break;
                            }
                        }
                    }, 200);
                } else {
                    // With the popup already showing, the emoji button works as a keyboard toggle:
                    // it closes the panel and opens the keyboard if the keyboard is not up.
                    setIconEmoji();
                    HidePopupWindow();
                    if (!isKeyboardShowing()) {
                        inputBoxRequestFocus();
                        openSoftKeyboard(false);
                    }
                }
            }
        });
        // Created with focusable false, so the popup does not take input focus away from the text
        // field.
        this.popupWindow = new PopupWindow(this.commonEmojiView.getEmojiView(), ViewGroup.LayoutParams.MATCH_PARENT, mPopViewHeight, false);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // However the popup is dismissed, the reserved space under the bar is removed and
                // the keyboard is also asked to close.
                HideHoldPosition();
                closeInput();
                SoftInputUtils.closeInput(mFActivity, msgContentEdit);
            }
        });
    }

    public ImageView getButtonEmoji() {
        return buttonEmoji;
    }

    private void inputBoxRequestFocus() {
        msgContentEdit.requestFocus();
    }

    private void openSoftKeyboard(boolean isNeedCallback) {
        // Always forces the keyboard open; the delegate hears about it only when the caller asks
        // for the callback.
        SoftInputUtils.openInputForced(mFActivity, msgContentEdit);
        if (isNeedCallback) {
            if (commonInputBarDelegate != null) {
                commonInputBarDelegate.softInputOpen();
            }
        }
    }

    private boolean isKeyboardShowing() {
        return isKeyBoardVisible;
    }

    private boolean isPopupWindowShowing() {
        if (this.popupWindow != null) {
            return this.popupWindow.isShowing();
        }
        return false;
    }

    public void HidePopupWindow() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    private void ShowPopupWindow() {
        // Height is applied again on each show because UpdateView may have changed mPopViewHeight
        // since the popup was built.
        this.popupWindow.setHeight(mPopViewHeight);
        VdsAgent.showAtLocation(popupWindow, mllInputView, Gravity.BOTTOM, 0, 0);
    }

    private void ShowHoldPosition() {
        if (this.mVHoldPosition != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mVHoldPosition.getLayoutParams();
            // A fixed 185 dp is used here, so it replaces any height UpdateView put on this view
            // the next time the panel is shown.
            layoutParams.height = DeviceInfoUtil.dip2px(mFActivity, 185);
            this.mVHoldPosition.setLayoutParams(layoutParams);
            this.mVHoldPosition.setVisibility(View.VISIBLE);
            this.mVHoldPosition.setVisibility(View.VISIBLE);
        }
    }

    private void HideHoldPosition() {
        this.mVHoldPosition.setVisibility(View.GONE);
    }

    private void setIconEmoji() {
        if (this.buttonEmoji != null) {
            this.buttonEmoji.setImageResource(R.drawable.video_massage_smileface);
        }
    }

    private void setIconKeyBoard() {
        if (this.buttonEmoji != null) {
            this.buttonEmoji.setImageResource(R.drawable.video_massage_keyboard);
        }
    }

    @Override
    public void inputEmojiToBox(String emojiname) {
        if (this.msgContentEdit != null) {
            // The delete token removes the one character before the cursor; with the cursor at 0
            // the range starts at -1, and that exception is caught below.
            if ("common_chat_emoji_delete".equals(emojiname)) {
                if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
                    try {
                        this.msgContentEdit.getText().delete(this.msgContentEdit.getSelectionStart() - 1, this.msgContentEdit.getSelectionStart());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Builds an img tag named after the emoji; EmojiUtil's image getter supplies its
                // drawable, and the resulting span is inserted at the cursor.
                Spanned span = Html.fromHtml("<img src='" + emojiname + "'/>", EmojiUtil.getInstance()
                        .getImageGetterStr(), null);
                this.msgContentEdit.getText().insert(this.msgContentEdit.getSelectionStart(), span);

            }
        }
    }

    @Override
    public void sendFashionEmoji(String filePath) {
    }

    private void sendMessage(String status) {
        // Text that is empty after trim, such as only spaces, is refused with a toast and never
        // reaches the delegate.
        if (StringUtil.isEmpty(this.msgContentEdit.getText().toString().trim())) {
            ToastTools.showToast(mFActivity, "评论内容不能为空");
        } else {
            // Html.toHtml turns image spans back into img tags, which EmojiUtil then converts into
            // the string that is sent.
            String html = Html.toHtml(this.msgContentEdit.getText());
            commonInputBarDelegate.sendMessage(EmojiUtil.getInstance()
                    .getSendMsgStr(html)
                    .toString(), status);
        }
    }

    /**
     * 横竖屏切换
     */
    public void UpdateView(int isBigScreen) {

        if (commonEmojiView != null) {
            commonEmojiView.UpdateView(isBigScreen);
        }

        LinearLayout.LayoutParams layoutParams = null;
        if (mVHoldPosition != null) {
            layoutParams = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        }

        if (layoutParams != null) {
            // 0 selects popheight_h and any other value selects popheight_v; the hold view and the
            // popup both take the new height.
            if (isBigScreen == 0) {
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_h);
                layoutParams.height = mPopViewHeight;
            } else {
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
                layoutParams.height = mPopViewHeight;
            }
        }

        if (popupWindow != null) {
            popupWindow.setHeight(mPopViewHeight);
        }
    }

    /**
     * A Handler made with no arguments posts to the looper of the thread that builds this object,
     * and the emoji button's delays use it.
     */
    private Handler mHandle = new Handler();

    public boolean isInputMethodOpened() {
        InputMethodManager imm = (InputMethodManager) mFActivity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether the field is the input method's current target, which can hold
        // even when no keyboard is visible.
        return imm.isActive(msgContentEdit);
    }

    int previousHeightDiffrence = 0;
}
