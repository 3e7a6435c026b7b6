package lx.travel.live.pubUse.popupwindow;

public class VoicePopupWindow extends android.widget.PopupWindow {
}
