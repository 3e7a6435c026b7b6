/*
 * Builds, shows and returns modal dialogs that all inflate one shared layout
 * (R.layout.dialog_custom) holding a title, a message, a left/right button pair and a single
 * button. The public overloads resolve string resource ids where needed and forward to a few
 * private or public builders, passing null for whichever labels they don't use. Each builder hides
 * the title when it is empty, hides the left/right pair when either label is empty, and hides the
 * single button (showing the divider instead) when its label is empty. The width is then set to
 * 80% of the screen's short side, or screen width minus 10dp for the bottom variant, and the
 * dialog goes to VdsAgent.showDialog. Button clicks reach the caller only through the
 * CustomDialogDouble or CustomDialogSingle callbacks.
 */
package lx.travel.live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

/**
 * Has no fields and no shared state; every call inflates a fresh view and creates a new Dialog, so
 * two calls give two independent dialogs.
 */
public class DialogCustom {
	/**
	 * Two-button, centered-message dialog with no title: each id is resolved with getString before
	 * forwarding, so an id that doesn't exist throws Resources.NotFoundException here rather than
	 * inside the builder. The ok label goes on the right button and cancel on the left.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context, int msgid, int ok, int cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, null, context.getResources().getString(msgid),
				context.getResources().getString(ok), context.getResources().getString(cancel), null, dialogClickListener);
	}

	/**
	 * Same as the untitled overload but with a title. The builder shows the title only when the
	 * resolved string is non-empty.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context, int titleId, int msgid, int ok, int cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, context.getResources().getString(titleId),
				context.getResources().getString(msgid), context.getResources().getString(ok),
				context.getResources().getString(cancel), null, dialogClickListener);
	}
	/**
	 * cancelColor and okColor are forwarded to TextView.setTextColor(int), so they must be ARGB
	 * color values such as one from ContextCompat.getColor. A raw R.color id passed here would be
	 * read as a color value.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context, int titleId, int msgid, int ok, int cancel,
			int cancelColor,int okColor,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, context.getResources().getString(titleId),
				context.getResources().getString(msgid), context.getResources().getString(ok),
				context.getResources().getString(cancel), null, cancelColor,okColor,dialogClickListener);
	}

	public static Dialog showAlignCenterDoubleDialog(Context context, int msgid, int ok, int cancel,
			int cancelColor,int okColor,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, null, context.getResources().getString(msgid),
				context.getResources().getString(ok), context.getResources().getString(cancel), null, cancelColor,okColor,dialogClickListener);
	}

	/**
	 * Passes 0 as the color, which the single-button builder treats as "keep the layout's own text
	 * color".
	 */
	public static Dialog showAlignCenterSingleDialog(Context context, int msgid, int ok,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, null, context.getResources().getString(msgid), null, null,
				context.getResources().getString(ok),0, dialogClickListener);
	}

	public static Dialog showAlignCenterSingleDialog(Context context, int titleId, int msgid, int ok,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, context.getResources().getString(titleId),
				context.getResources().getString(msgid), null, null, context.getResources().getString(ok),0,
				dialogClickListener);
	}

	/**
	 * Goes through ShowDialog rather than a centered builder, so the message keeps the layout's
	 * default gravity and colors.
	 */
	public static Dialog showSingleDialog(Context context, int titleId, int msgid, int ok,
			CustomDialogSingle dialogClickListener) {
		return ShowDialog(context, context.getResources().getString(titleId), context.getResources().getString(msgid),
				null, null, context.getResources().getString(ok), dialogClickListener);
	}

	/**
	 * Titled two-button dialog through ShowDialog: no gravity or color overrides are applied to
	 * the message.
	 */
	public static Dialog showTitleDialog(Context context, int titleId, int msgid, int ok, int cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, context.getResources().getString(titleId), context.getResources().getString(msgid),
				context.getResources().getString(ok), context.getResources().getString(cancel), null, dialogClickListener);
	}

	/**
	 * Untitled variant of showTitleDialog: the title view is hidden because null is passed as the
	 * title.
	 */
	public static Dialog showNOTitleDialog(Context context, int msgid, int ok, int cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, null, context.getResources().getString(msgid),
				context.getResources().getString(ok), context.getResources().getString(cancel), null, dialogClickListener);
	}
	/**
	 * From here on, the String overloads mirror the resource-id ones above without resolving
	 * anything. A null or empty label hides its element in the builders.
	 */
	public static Dialog showAlignCenterDoubleDialog(Context context, String msg, String ok, String cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, null, msg, ok, cancel, null, dialogClickListener);
	}

	public static Dialog showAlignCenterDoubleDialog(Context context, String title, String msg, String ok, String cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignCenterDialog(context, title, msg, ok, cancel, null, dialogClickListener);
	}

	public static Dialog showAlignCenterSingleDialog(Context context, String msg, String ok,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, null, msg, null, null, ok,0, dialogClickListener);
	}

	public static Dialog showAlignCenterSingleDialog(Context context, String title, String msg, String ok,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, title, msg, null, null, ok,0, dialogClickListener);
	}
	/**
	 * okColor is an ARGB value for the single button. 0 leaves the layout default, the same as the
	 * overloads without a color.
	 */
	public static Dialog showAlignCenterSingleDialog(Context context, String title, String msg, String ok,int okColor,
			CustomDialogSingle dialogClickListener) {
		return ShowAlignCenterDialog(context, title, msg, null, null, ok,okColor, dialogClickListener);
	}
	public static Dialog showSingleDialog(Context context, String title, String msg, String ok,
			CustomDialogSingle dialogClickListener) {
		return ShowDialog(context, title, msg, null, null, ok, dialogClickListener);
	}

	public static Dialog showTitleDialog(Context context, String title, String msg, String ok, String cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, title, msg, ok, cancel, null, dialogClickListener);
	}

	public static Dialog showNOTitleDialog(Context context, String msg, String ok, String cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowDialog(context, null, msg, ok, cancel, null, dialogClickListener);
	}
	/**
	 * Only entry point to the bottom-anchored layout. It has no title and no single button,
	 * because null is passed for both.
	 */
	public static Dialog showAlignBottomDoubleDialog(Context context, String msg, String ok, String cancel,
			CustomDialogDouble dialogClickListener) {
		return ShowAlignBottomDialog(context, null, msg, ok, cancel, null, dialogClickListener);
	}

	/**
	 * Two-button builder with no gravity or color changes. The single button gets neither text nor
	 * listener here; every caller in this class passes null for ok1, so it is hidden by the check
	 * below.
	 */
	private static Dialog ShowDialog(Context context, String title, String msg, String ok, String cancel, String ok1,
			final CustomDialogDouble dialogClickListener) {
		// R.style.DialogStyle supplies the window theme; width is overridden further down through
		// the window attributes.
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		// Back press and outside taps won't close the dialog. That is why every button listener
		// calls dismiss() itself.
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout root's own layout_ attributes;
		// setContentView then gives the view its size inside the dialog window.
		View changetime_statis_view = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changetime_statis_view);
		TextView textView = (TextView) changetime_statis_view.findViewById(R.id.dialgo_title);
		// Hiding with GONE rather than clearing the text leaves no empty gap above the message.
		if (StringUtil.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}
		TextView note = (TextView) changetime_statis_view.findViewById(R.id.toast);
		note.setText(msg);
		// With no single-button label the single button is hidden and the divider between the pair
		// is made visible. When ok1 is non-empty the divider keeps its layout default.
		if (StringUtil.isEmpty(ok1)) {
			changetime_statis_view.findViewById(R.id.single_button).setVisibility(View.GONE);
			changetime_statis_view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changetime_statis_view.findViewById(R.id.left_button);
		leftbtn.setText(cancel);
		// The left callback runs before dismiss(), the reverse of the right button below, so a
		// maintainer changing one order should check what callers do inside leftButtonClicked.
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
				mDialog.dismiss();
			}
		});
		TextView rightbtn = (TextView) changetime_statis_view.findViewById(R.id.right_button);
		rightbtn.setText(ok);
		// Dismisses first, then calls rightButtonClicked, so the dialog is already dismissed when
		// the callback runs.
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		// The pair is hidden as a unit: if only one of ok/cancel is given, neither button appears,
		// so a lone button with null text never shows.
		if (StringUtil.isEmpty(ok) || StringUtil.isEmpty(cancel)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// In landscape the width is taken from the screen height without the status bar, which
		// gives roughly the same physical width as in portrait.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Division comes before multiplication in int arithmetic, so the remainder is dropped
			// first. For example, 1085/10*8 = 108*8 = 864, while 1085*8/10 would give 868.
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		// No Dialog.show() call appears in this method, so displaying the dialog rests on
		// VdsAgent.showDialog. The dialog is returned so the caller can dismiss it or hold a
		// reference.
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Single-button builder sharing ShowDialog's layout and sizing. Here the left and right
	 * buttons receive neither text nor listeners; callers in this class pass null for ok and
	 * cancel, which hides them.
	 */
	private static Dialog ShowDialog(Context context, String title, String msg, String ok, String cancel, String ok1,
			final CustomDialogSingle dialogClickListener) {
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		if (StringUtil.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);
		note.setText(msg);
		if (StringUtil.isEmpty(ok1)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		// The pair stays visible only if both ok and cancel are non-empty. In that case the
		// buttons would show with no text and do nothing on click.
		if (StringUtil.isEmpty(ok) || StringUtil.isEmpty(cancel)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}

		TextView submit = (TextView) changeview.findViewById(R.id.single_button);
		submit.setText(ok1);
		// Dismisses before confirm(), so confirm() runs on an already dismissed dialog.
		submit.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.confirm();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Colored two-button builder. It is reached from the resource-id overloads that take
	 * cancelColor/okColor, and they pass null for ok1.
	 */
	private static Dialog ShowAlignCenterDialog(Context context, String title, String msg, String ok, String cancel, String ok1,
												int cancelColor,int okColor,final CustomDialogDouble dialogClickListener) {
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		// TextUtils.isEmpty treats both null and "" as empty, so either hides the title.
		if (TextUtils.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			// The title color is forced to the black resource here, unlike the plain builders that
			// keep the layout default.
			textView.setTextColor(ContextCompat.getColor(context, R.color.black));
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);
		note.setText(msg);
		// The message is turned grey and centered. Its text is a plain String, so it carries no
		// spans.
		note.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        note.setGravity(Gravity.CENTER);



        if (StringUtil.isEmpty(ok1)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		leftbtn.setText(cancel);
		// setTextColor(int) takes a color value, not a resource id; whatever int the caller passed
		// is used as-is.
		leftbtn.setTextColor(cancelColor);
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		rightbtn.setText(ok);
		rightbtn.setTextColor(okColor);
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		// Same all-or-nothing rule for the pair: an empty label on either side hides both.
		if (StringUtil.isEmpty(cancel) || StringUtil.isEmpty(ok)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		single_button.setText(ok1);
		// The single button reports through rightButtonClicked, because CustomDialogDouble has no
		// confirm method; callers can't tell it apart from the right button.
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Public variant that takes a SpannableString, so styled or colored ranges in the message are
	 * kept by the TextView. Otherwise it behaves like the private String builder with colors.
	 */
	public static Dialog ShowAlignCenterDialog(Context context, String title, SpannableString msg, String ok, String cancel,
												  String okText, int cancelColor,int okColor,final CustomDialogDouble dialogClickListener){
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(ContextCompat.getColor(context, R.color.black));
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);

		note.setText(msg);
		note.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        note.setGravity(Gravity.CENTER);



        // okText plays the role of ok1: empty hides the single button and shows the divider.
        if (StringUtil.isEmpty(okText)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		leftbtn.setText(cancel);
		leftbtn.setTextColor(cancelColor);
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		rightbtn.setText(ok);
		rightbtn.setTextColor(okColor);
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.rightButtonClicked();
			}
		});
		// Both pair buttons hide if either label is empty, even though their colors and listeners
		// are already set.
		if (StringUtil.isEmpty(cancel) || StringUtil.isEmpty(ok)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}

		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		single_button.setText(okText);
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.rightButtonClicked();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}


	/**
	 * Message plus one button only: the title and the pair are hidden unconditionally, and the
	 * divider keeps its layout default. The button's callback is rightButtonClicked;
	 * leftButtonClicked is never called from this dialog.
	 */
	public static Dialog ShowAlignCenterDialog(Context context, SpannableString msg, int color,
											   final CustomDialogDouble dialogClickListener){
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);

			textView.setVisibility(View.GONE);

		TextView note = (TextView) changeview.findViewById(R.id.toast);

		note.setText(msg);
		note.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        note.setGravity(Gravity.CENTER);


		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);

		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		// Both pair buttons are hidden without looking at any label, because this overload takes
		// none.
		rightbtn.setVisibility(View.GONE);
		leftbtn.setVisibility(View.GONE);
		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		// the int argument is a string resource id for the button text
		single_button.setText(color);
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Dismiss comes first, then the callback, matching the other centered builders.
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.rightButtonClicked();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Pair-only variant: the single button is always hidden and the divider always shown. The
	 * message color is not overridden, so it keeps the layout default rather than the grey used by
	 * the other Spannable builders.
	 */
	public static Dialog ShowAlignCenterDialog(Context context, SpannableString msg, String ok, String cancel, int cancelColor,int okColor,
											   final CustomDialogDouble dialogClickListener){
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		textView.setVisibility(View.GONE);

		TextView note = (TextView) changeview.findViewById(R.id.toast);

		note.setText(msg);
        note.setGravity(Gravity.CENTER);


        // The single button is hidden and the divider shown without any check, since this overload
        // has no single-button label.
        changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
		changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);

		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		leftbtn.setText(cancel);
		leftbtn.setTextColor(cancelColor);
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		rightbtn.setText(ok);
		rightbtn.setTextColor(okColor);
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if(dialogClickListener != null) dialogClickListener.rightButtonClicked();
			}
		});
		// If either label is empty the pair is hidden too, which leaves only the message on
		// screen. Since the dialog is not cancelable, it can then only be closed from code.
		if (StringUtil.isEmpty(cancel) || StringUtil.isEmpty(ok)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}
	/**
	 * Uncolored two-button builder used by the centered overloads without color parameters. Title,
	 * message and buttons keep the layout's colors; only the message gravity changes.
	 */
	private static Dialog ShowAlignCenterDialog(Context context, String title, String msg, String ok, String cancel, String ok1,
			final CustomDialogDouble dialogClickListener) {
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);
		note.setText(msg);
        note.setGravity(Gravity.CENTER);



        // Callers pass null for ok1, so for them the single button is always hidden and the
        // divider shown.
        if (StringUtil.isEmpty(ok1)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		leftbtn.setText(cancel);
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		rightbtn.setText(ok);
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		if (StringUtil.isEmpty(cancel) || StringUtil.isEmpty(ok)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		single_button.setText(ok1);
		// The single button is still wired to rightButtonClicked, so it would act like the right
		// button if a caller ever gave it a label.
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Centered single-button builder behind all showAlignCenterSingleDialog overloads. As in the
	 * other single variant, the pair gets no text or listeners and is hidden when ok or cancel is
	 * empty.
	 */
	private static Dialog ShowAlignCenterDialog(Context context, String title, String msg, String ok, String cancel, String ok1,int color, final CustomDialogSingle dialogClickListener) {
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);
		note.setText(msg);
        note.setGravity(Gravity.CENTER);



        // With an empty ok1 the only button is hidden, which leaves a dialog with no visible
        // buttons.
        if (StringUtil.isEmpty(ok1)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		if (StringUtil.isEmpty(ok) || StringUtil.isEmpty(cancel)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		single_button.setText(ok1);
		// 0 serves as the "no color" marker: as an ARGB value it would be fully transparent. Any
		// other value, for example 0xFFFF0000, is applied directly.
		if(color != 0)single_button.setTextColor(color);
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Dismisses the dialog before calling confirm().
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.confirm();
			}
		});
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}
	/**
	 * Bottom-anchored two-button builder. The window is pinned to the bottom edge, lifted by a
	 * 10dp margin, and made nearly full width instead of 80%.
	 */
	private static Dialog ShowAlignBottomDialog(Context context, String title, String msg, String ok, String cancel, String ok1,
												final CustomDialogDouble dialogClickListener){
		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		mDialog.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View changeview = inflater.inflate(R.layout.dialog_custom, null);
		mDialog.setContentView(changeview);
		TextView textView = (TextView) changeview.findViewById(R.id.dialgo_title);
		if (TextUtils.isEmpty(title)) {
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		}
		TextView note = (TextView) changeview.findViewById(R.id.toast);
		note.setText(msg);
        note.setGravity(Gravity.CENTER);



        if (StringUtil.isEmpty(ok1)) {
			changeview.findViewById(R.id.single_button).setVisibility(View.GONE);
			changeview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		TextView leftbtn = (TextView) changeview.findViewById(R.id.left_button);
		// The button colors are fixed here: the left button and the single button use the
		// color_666666 resource, and the right button uses a color parsed from a hex string, so
		// caller colors aren't supported.
		leftbtn.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
		leftbtn.setText(cancel);
		leftbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.leftButtonClicked();
			}
		});
		TextView rightbtn = (TextView) changeview.findViewById(R.id.right_button);
		rightbtn.setTextColor(Color.parseColor("#f04343"));
		rightbtn.setText(ok);
		rightbtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		if (StringUtil.isEmpty(cancel) || StringUtil.isEmpty(ok)) {
			rightbtn.setVisibility(View.GONE);
			leftbtn.setVisibility(View.GONE);
		}
		// applyDimension returns a float and the cast truncates. For example, 10dp at density 3.0
		// is 30px, and at density 1.75 it is 17.5, which becomes 17px.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());


		// The only caller passes null for ok1, so this button is hidden above; its listener still
		// maps a click to rightButtonClicked.
		TextView single_button = (TextView) changeview.findViewById(R.id.single_button);
		single_button.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
		single_button.setText(ok1);
		single_button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mDialog.dismiss();
				if (dialogClickListener != null)
					dialogClickListener.rightButtonClicked();
			}
		});
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// With Gravity.BOTTOM, params.y below is measured up from the bottom edge, so the dialog
		// floats one margin above it.
		dialogWindow.setGravity(Gravity.BOTTOM);

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The full short side minus one margin rather than 80%. For example, a portrait width
			// of 1080px at density 3.0 gives 1080 - 30 = 1050px.
			params.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) - margin;
		} else {
			params.width = DeviceInfoUtil.getScreenWidth(context)  - margin;
		}
		params.y = margin;
		// The width and y offset only take effect once the modified params are written back with
		// setAttributes.
		dialogWindow.setAttributes(params);
		VdsAgent.showDialog(mDialog);
		return mDialog;
	}

	/**
	 * Callback for the two-button builders. leftButtonClicked comes from the cancel (left) button,
	 * and rightButtonClicked comes from both the ok (right) button and, where one is shown, the
	 * single button. Either may run before or after dismissal depending on the builder.
	 */
	public interface CustomDialogDouble {
		void leftButtonClicked(); 
		void rightButtonClicked();	
	}

	/**
	 * Callback for the single-button builders that take CustomDialogSingle. confirm() is called
	 * after the dialog is dismissed, and only from the single button.
	 */
	public interface CustomDialogSingle {
		void confirm(); 
	}
}
