/*
 * Runs a comment input bar that switches between the soft keyboard and an emoji panel shown in a
 * PopupWindow, sizing a placeholder view below the bar to whichever one is up. A global layout
 * listener on the root view watches the visible display frame to detect the keyboard closing. The
 * focus, click and emoji-button handlers swap the button icon, dismiss or show the popup and
 * resize the placeholder. Text is measured in GBK bytes on every change and on send, with 60 bytes
 * as the ceiling. Sending converts the editable's spans to HTML, lets EmojiUtil turn that into the
 * outgoing string and hands it to the CommonInputBarDelegate, which is also told when the keyboard
 * opens or closes.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.UnsupportedEncodingException;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.MyEditText;
import lx.travel.live.widgets.SlideSwitchView;

/**
 * Acts as the emoji view's callback, so EmojiRootView can push picked emoji or delete requests
 * into the edit box, and as the slide switch listener that recolors the text.
 */
public class VideoNoCommonInputBar implements InterfaceEmojiViewDelegate, SlideSwitchView.OnSwitchChangedListener, LiveConstants {
    private Activity mFActivity;

    private CommonInputBarDelegate commonInputBarDelegate;

    private LinearLayout mVHoldPosition;

    private EmojiRootView commonEmojiView;
    private View mllInputView;
    private int mPopViewHeight;
    private PopupWindow popupWindow;
    private ImageView buttonEmoji;
    private View msgSendBtn;//发送按钮

    private MyEditText msgContentEdit;
    /**
     * Set by the layout listener from the height threshold and cleared when the back key is caught
     * before the IME.
     */
    private boolean isKeyBoardVisible;//标记软键盘是否可见.

    public VideoNoCommonInputBar(Activity mFActivity, final View rootView,
                                 CommonInputBarDelegate commonInputBarDelegate) {
        this.mFActivity = mFActivity;
        mllInputView = rootView.findViewById(R.id.ll_input_bar);
        this.commonInputBarDelegate = commonInputBarDelegate;
        commonEmojiView = new EmojiRootView(mFActivity, this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // The gap between the full root height and the bottom of the visible frame is the
                // space the keyboard takes; for example, a 2000 px root with the frame ending at
                // 1200 gives 800, while a closed keyboard gives about 0.
                int heightDiff = rootView.getRootView().getHeight() - r.bottom;

                // A drop of more than 50 px since the last layout counts as the keyboard closing;
                // for example, 800 then 0 gives 800 > 50 and softInputClose fires, while growth or
                // small changes notify nothing.
                if (previousHeightDiffrence - heightDiff > 50) {
                    isKeyBoardVisible = false;
                    if (null != commonInputBarDelegate) {
                        commonInputBarDelegate.softInputClose();
                    }
                }
                // The final flag comes from a 100 px threshold on the current gap, so it overrides
                // the false set above whenever the gap is still large.
                isKeyBoardVisible = heightDiff > 100;
                // Stored so the next layout pass compares against this one.
                previousHeightDiffrence = heightDiff;
            }
        });

        mVHoldPosition = (LinearLayout) mllInputView.findViewById(R.id.ll_hold_position);
        mVHoldPosition.setVisibility(View.VISIBLE);

        mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
        // The stored keyboard height is reset to 0 before it is read, so the placeholder starts at
        // height 0, and later reads of KEYBOARD_HEIGHT return 0 unless it is written again.
        PreferencesUtils.putInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
        LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        hlp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
        mVHoldPosition.setLayoutParams(hlp);

        msgContentEdit = (MyEditText) mllInputView.findViewById(R.id.msg_content_edit);
        msgContentEdit.setSoundEffectsEnabled(false);
        msgContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // GBK encodes each Chinese character in 2 bytes and ASCII in 1, so the 60-byte
                    // limit allows 30 Chinese characters or 60 ASCII ones; 31 Chinese characters
                    // give 62 bytes and turn the text red with a toast. On an encoding failure
                    // user_byte keeps its previous value.
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (user_byte.length > 60) {
                    msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                    ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
                } else {
                    msgContentEdit.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        msgContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus means the keyboard is taking over, so the icon goes back to emoji,
                // the panel is dismissed and the placeholder is resized to the stored keyboard
                // height.
                if (hasFocus) {
                    setIconEmoji();
                    if (isPopupWindowShowing()) {
                        HidePopupWindow();
                    }

                    LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
                    hlp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
                    mVHoldPosition.setLayoutParams(hlp);
                }
            }
        });
        // Repeats the focus steps on tap, since tapping an already focused box fires no focus
        // change.
        msgContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setIconEmoji();
                if (isPopupWindowShowing()) {
                    HidePopupWindow();
                }

                LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
                hlp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
                mVHoldPosition.setLayoutParams(hlp);
            }
        });

        // Pressing back while the IME is up only clears the flag; the bar and placeholder stay as
        // they are.
        msgContentEdit.setKeyEventPreIme(new MyEditText.KeyEventPreIme() {
            @Override
            public void backListener() {
                isKeyBoardVisible = false;
            }
        });

        // Returning false leaves the editor action to default handling, so no message is sent from
        // the IME action key here.
        msgContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        msgSendBtn = mllInputView.findViewById(R.id.msg_send_btn);

        mllInputView.findViewById(R.id.fl_send).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                try {
                    // The byte count is recomputed from the current text so the check does not
                    // depend on the last text-change callback.
                    user_byte = msgContentEdit.getText().toString().getBytes("gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (user_byte.length > 60) {
                    ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
                    return;
                } else {
                    // "3" is the message type passed to the delegate for messages sent from this
                    // bar.
                    sendMessage("3");
                }

                // The box is cleared after a send and after the empty-content toast. Over-limit
                // text is kept so it can be shortened.
                msgContentEdit.setText("");
            }
        });

        createEmojiPopUpView();
    }

    @Override
    public void onSwitchChanged(SlideSwitchView view, int isChecked) {
        // When the switch reports 0, the color is refreshed from the byte count of the last text
        // change; user_byte starts as an empty array, so before any typing the text stays black.
        if (isChecked == 0) {
            if (user_byte.length > 60) {
                msgContentEdit.setTextColor(Color.parseColor("#FF0000"));
                ToastTools.showToast(mFActivity, "评论不能超过30个字或者60个字符");
            } else {
                msgContentEdit.setTextColor(Color.parseColor("#000000"));
            }
        }

    }

    /**
     * Set after the emoji button closes the keyboard, it makes the next closeSoftInputForce(true)
     * keep the bar, popup and placeholder, and is then cleared.
     */
    private boolean isJustHideKeyboad = false;

    public void HideAll() {
        HidePopupWindow();
        closeSoftInputForce(true);
    }

    /**
     * Makes the bar visible, shows the keyboard icon on the button and pops the emoji panel at the
     * bottom of the bar.
     */
    public void ShowEmoji() {
        if (mllInputView.getVisibility() == View.GONE) {
            mllInputView.setVisibility(View.VISIBLE);
        }
        setIconKeyBoard();
        ShowHoldPosition();
        ShowPopupWindow();
    }

    public void hideChatInputBar() {
        if (mllInputView != null && mllInputView.getVisibility() == View.VISIBLE) {
            mllInputView.setVisibility(View.GONE);
        }
        HideAll();
    }

    private Handler mHandle = new Handler();

    public void showChatInputBar() {

        msgContentEdit.setClickable(true);
        msgContentEdit.setFocusable(true);
        msgContentEdit.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is forced open so the IME attaches to this edit
        // box; openSoftKeyboard(true) also notifies the delegate's softInputOpen.
        msgContentEdit.requestFocus();

        openSoftKeyboard(true);

        if (mllInputView != null) {
            mllInputView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        hlp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
        mVHoldPosition.setLayoutParams(hlp);
    }

    public boolean isBarVisable() {
        // True if the IME is active for the edit box, the emoji panel is up, or the bar itself is
        // shown.
        return isInputMethodOpened() || isPopupWindowShowing() || mllInputView.isShown();
    }

    public int getChatInputBarStatus() {
        // Returns a View visibility constant: VISIBLE, INVISIBLE or GONE.
        return this.mllInputView.getVisibility();
    }

    public EditText getMsgContentEdit() {
        return msgContentEdit;
    }

    public void closeSoftInputForce(boolean isNeedHideLayout) {
        // With isNeedHideLayout false, only the keyboard is closed and the icon reset. With true,
        // the bar, popup and placeholder are also hidden and the delegate gets softInputClose,
        // unless isJustHideKeyboad is set. The flag is cleared at the end in every case.
        setIconEmoji();
        SoftInputUtils.closeInput(mFActivity, msgContentEdit);

        if (isNeedHideLayout && !isJustHideKeyboad) {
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
        // Closes whichever input is up: the keyboard if the emoji panel is not showing, otherwise
        // the panel. The placeholder is hidden either way.
        if (!isPopupWindowShowing()) {
            SoftInputUtils.closeInput(mFActivity, msgContentEdit);
        } else {
            if (isPopupWindowShowing()) {
                HidePopupWindow();
            }
        }
        mVHoldPosition.setVisibility(View.GONE);
    }

    private void createEmojiPopUpView() {
        commonEmojiView.initEmojiView();

        buttonEmoji = (ImageView) mllInputView.findViewById(R.id.msg_emoji_btn);
        buttonEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isPopupWindowShowing()) {
                    // Opening the panel: isJustHideKeyboad is set after closeSoftInputForce(false)
                    // because that call clears it. ShowEmoji runs 200 ms later via mHandle, after
                    // the keyboard close request, while the placeholder is sized to the panel
                    // height at once.
                    inputBoxRequestFocus();
                    boolean isKeyboardShowing = isKeyboardShowing();
                    if (isKeyboardShowing) {
                        closeSoftInputForce(false);
                        isJustHideKeyboad = true;
                    }

                    mHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowEmoji();
                        }
                    }, 200);
                    LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
                    hlp.height = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
                    mVHoldPosition.setLayoutParams(hlp);
                } else {
                    // Closing the panel: the icon returns to emoji, and if isKeyboardShowing
                    // reports it hidden the keyboard is opened without notifying the delegate. The
                    // placeholder goes back to the stored keyboard height.
                    setIconEmoji();
                    HidePopupWindow();
                    if (!isKeyboardShowing()) {
                        inputBoxRequestFocus();
                        openSoftKeyboard(false);
                    }
                    LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
                    hlp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
                    mVHoldPosition.setLayoutParams(hlp);
                }
            }
        });
        // The last argument makes the popup non-focusable, so the edit box keeps input focus while
        // the panel is shown; its height starts at popheight_v.
        popupWindow = new PopupWindow(commonEmojiView.getEmojiView(), LinearLayout.LayoutParams.MATCH_PARENT, mPopViewHeight, false);
    }

    public ImageView getButtonEmoji() {
        return buttonEmoji;
    }

    int previousHeightDiffrence = 0;

    private void inputBoxRequestFocus() {
        msgContentEdit.requestFocus();
    }

    byte[] user_byte = new byte[0];

    private void openSoftKeyboard(boolean isDelegate) {
        SoftInputUtils.openInputForced(mFActivity, msgContentEdit);
        if (isDelegate) {
            if (null != commonInputBarDelegate) {
                commonInputBarDelegate.softInputOpen();
            }
        }
    }

    private boolean isKeyboardShowing() {
        // Decides from the placeholder, not the IME. It reports showing when the placeholder
        // height equals the stored KEYBOARD_HEIGHT, for example 0 and 0 after the constructor's
        // reset, and not showing while the emoji branch holds it at a different popheight_v.
        LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        int keyboardHeight = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
        return hlp.height == keyboardHeight;
    }

    private boolean isPopupWindowShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public boolean isInputMethodOpened() {
        InputMethodManager imm = (InputMethodManager) mFActivity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks InputMethodManager whether the edit box is the IME's active view, which reflects
        // the input binding rather than whether the keyboard is drawn.
        if (imm.isActive(msgContentEdit)) {
            return true;
        } else {
            return false;
        }
    }

    public void HidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void ShowPopupWindow() {
        // The height is reapplied before each show so a change from UpdateView takes effect; the
        // panel is anchored at Gravity.BOTTOM of the bar's window with zero offsets.
        popupWindow.setHeight(mPopViewHeight);
        VdsAgent.showAtLocation(popupWindow, mllInputView, Gravity.BOTTOM, 0, 0);
    }

    private void ShowHoldPosition() {
    }


    private void HideHoldPosition() {
        mVHoldPosition.setVisibility(View.GONE);
    }

    /**
     * 设置工具栏上的按钮
     */
    private void setIconEmoji() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.icon_input_emoji);
        }
    }

    private void setIconKeyBoard() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.icon_input_keyboard);
        }
    }

    @Override
    public void inputEmojiToBox(String str) {
        if (msgContentEdit != null) {
            //备注：当点击emoji表情工具类的删除按钮，会将被删除的str变成,：common_chat_emoji_delete
            if ("common_chat_emoji_delete".equals(str)) {
                if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
                    try {
                        msgContentEdit.getText().delete(msgContentEdit.getSelectionStart() - 1,
                                msgContentEdit.getSelectionStart());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Html.fromHtml turns the img tag into a single object replacement character
                // carrying the image from EmojiUtil's image getter, and that character is inserted
                // at the cursor. str goes into the src attribute unchanged.
                Spanned cs = Html.fromHtml("<img src='" + str + "'/>", EmojiUtil.getInstance().getImageGetterStr(),
                        null);
                msgContentEdit.getText().insert(msgContentEdit.getSelectionStart(), cs);
            }
        }
    }

    @Override
    public void sendFashionEmoji(String str) {

    }

    /**
     * 发送消息
     */
    private void sendMessage(String message_type) {
        // Whitespace-only text counts as empty and only shows a toast, so the delegate is called
        // only with non-blank text.
        if (StringUtil.isEmpty(msgContentEdit.getText().toString().trim())) {
            ToastTools.showToast(mFActivity, "评论内容不能为空");
            return;
        }
        // Html.toHtml keeps the emoji images as img tags, which getSendMsgStr turns into the
        // Spanned whose plain string is sent.
        String str = Html.toHtml(msgContentEdit.getText());
        Spanned sp = EmojiUtil.getInstance().getSendMsgStr(str);
        commonInputBarDelegate.sendMessage(sp.toString(), message_type);
    }

    public void UpdateView(int size) {
        if (commonEmojiView != null) {
            // Passes size on to the emoji view, then re-reads popheight_v into mPopViewHeight and
            // applies it to the placeholder params and the popup, so the next show uses the new
            // height.
            commonEmojiView.UpdateView(size);
        }
        LinearLayout.LayoutParams lpd = null;
        if (mVHoldPosition != null) {
            lpd = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        }
        if (lpd != null) {
            mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
            lpd.height = mPopViewHeight;
        }

        if (popupWindow != null) {
            popupWindow.setHeight(mPopViewHeight);
        }
    }
}
