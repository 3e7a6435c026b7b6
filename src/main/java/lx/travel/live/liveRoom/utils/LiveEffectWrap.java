/*
 * Plays live-room effects through four first-in, first-out lanes: big gift animations, middle gift
 * animations, entrance banners and platform notices. Each lane has a busy flag, and next() starts
 * the head of every idle lane. The add methods queue their work through runnables posted to the
 * main-thread handler. A lane frees itself when its Lottie animation ends or its timed runnable
 * fires, and then calls next() again. next() does nothing while the wrapper is stopped or paused
 * or the activity is finishing. reset clears the queues, pending timers and visible views.
 */
package lx.travel.live.liveRoom.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.pubUse.softupdate.FileUtil;

/**
 * Gift and entrance effects of a live room.
 * <ul>
 * <li>addItem: a gift message goes into the chat list and its animation (unpacked by
 * GiftUpdateUtil into FileUtil.getPath() as NAME.json with images/NAME/) is queued: combo gifts
 * (gift type "1") play one after another on the middle view, the others on the big view.</li>
 * <li>addPerson: a welcome banner for a VIP or high-level viewer entering.</li>
 * <li>addGiftNotification: the platform bar (platform_btn_click) shows a notice for a few seconds;
 * tapping it hands the message to the LivePlatformCallBack (jump to that room).</li>
 * </ul>
 */
public class LiveEffectWrap {
    public static final String TAG = "LiveEffectWrap";
    /**
     * An entrance banner stays up for 3 s and a platform notice for 5 s before its lane frees up.
     */
    private static final long BANNER_TIME = 3000;
    private static final long NOTIFY_TIME = 5000;

    public interface LivePlatformCallBack {
        void LivePlatFormCallBack(MsgVo msg);
    }

    private final Activity mActivity;
    private final View uiView;
    private final LottieAnimationView lottieBigGift;
    private final LottieAnimationView lottieMiddleGift;
    private final ReplyWrap mReplyWrap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each queue pairs with the busy flag below it; a flag stays true from the moment its item
     * starts until its end listener or timer clears it.
     */
    private final LinkedList<MsgVo> bigGifts = new LinkedList<>();
    private final LinkedList<MsgVo> middleGifts = new LinkedList<>();
    private final LinkedList<MsgVo> persons = new LinkedList<>();
    private final LinkedList<MsgVo> notifications = new LinkedList<>();
    private boolean bigPlaying;
    private boolean middlePlaying;
    private boolean personShowing;
    private boolean notifyShowing;

    private boolean isLandscape;
    private boolean isRunning = true;
    private boolean isPaused;
    private LivePlatformCallBack mCallBack;
    private TextView enterBanner;

    /**
     * If owner implements LivePlatformCallBack it becomes the click callback for notices;
     * otherwise there is none until setOnCallBackListener is called.
     */
    public LiveEffectWrap(Activity activity, boolean isLandscape, View uiView, LottieAnimationView lottieBigGift,
                          LottieAnimationView lottieMiddleGift, ReplyWrap replyWrap, Object owner) {
        this.mActivity = activity;
        this.isLandscape = isLandscape;
        this.uiView = uiView;
        this.lottieBigGift = lottieBigGift;
        this.lottieMiddleGift = lottieMiddleGift;
        this.mReplyWrap = replyWrap;
        if (owner instanceof LivePlatformCallBack) {
            mCallBack = (LivePlatformCallBack) owner;
        }
    }

    public void setOnCallBackListener(LivePlatformCallBack callBack) {
        mCallBack = callBack;
    }

    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /**
     * Passing reset=true clears every queued and playing effect through reset().
     */
    public void UpdateView(int orientation, boolean reset) {
        if (reset) {
            reset();
        }
    }

    /**
     * Setting running to true drains the queues at once. Setting it to false only stops new
     * effects from starting; effects already playing run to their end.
     */
    public void setIsRunning(boolean running) {
        isRunning = running;
        next();
    }

    /**
     * Pausing does not stop what plays. When the current effects end their handlers call next(),
     * which returns early, so queued items wait until onResume.
     */
    public void onPause() {
        isPaused = true;
    }

    public void onResume() {
        isPaused = false;
        next();
    }

    /** A gift message (types 4, 40, or a drawn big gift): chat line, then its animation. */
    public void addItem(final MsgVo msg) {
        if (msg == null) {
            return;
        }
        // The chat line is added at once on the caller's thread, and only for types "4" and "40";
        // the animation is queued later on the main looper.
        if (mReplyWrap != null && ("4".equals(msg.getType()) || "40".equals(msg.getType()))) {
            mReplyWrap.addData(msg);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A gift found in the gift pages with type "1" and isBigGiftType not 1 goes to the
                // middle lane; everything else goes to the big lane. For example, a type "1" gift
                // with isBigGiftType 0 goes to the middle lane, the same gift with 1 goes to the
                // big lane, and an unknown gift id goes to the big lane.
                GiftListModel gift = findGift(msg.getGift());
                if (gift != null && "1".equals(gift.getType()) && msg.getIsBigGiftType() != 1) {
                    middleGifts.add(msg);
                } else {
                    bigGifts.add(msg);
                }
                next();
            }
        });
    }

    /** Entrance banner for a viewer the room welcomes. */
    public void addPerson(final MsgVo msg) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                persons.add(msg);
                next();
            }
        });
    }

    /** Platform gift notices (types 32 to 35). */
    public void addGiftNotification(final MsgVo msg) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifications.add(msg);
                next();
            }
        });
    }

    /** Drops everything queued and stops what plays (a new room). */
    public void reset() {
        // Removing every callback also drops add runnables that have not run yet and the banner
        // and notice timers. Their busy flags would then never be cleared, so they are reset by
        // hand below.
        mHandler.removeCallbacksAndMessages(null);
        bigGifts.clear();
        middleGifts.clear();
        persons.clear();
        notifications.clear();
        stopLottie(lottieBigGift);
        stopLottie(lottieMiddleGift);
        bigPlaying = false;
        middlePlaying = false;
        personShowing = false;
        notifyShowing = false;
        if (enterBanner != null) {
            enterBanner.setVisibility(View.GONE);
        }
        Button platform = platformButton();
        if (platform != null) {
            platform.setVisibility(View.GONE);
        }
    }

    /**
     * After release, isRunning stays false, so anything added later is queued but never played.
     */
    public void release() {
        isRunning = false;
        reset();
        mCallBack = null;
    }

    /**
     * The gift lanes loop because play returns false when it cannot start. With a big queue of [A
     * without a json file, B with one], A is dropped, B starts, and bigPlaying becomes true.
     */
    private void next() {
        if (!isRunning || isPaused || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A gift with no unpacked animation is skipped.
        while (!bigPlaying && !bigGifts.isEmpty()) {
            bigPlaying = play(lottieBigGift, bigGifts.poll(), true);
        }
        while (!middlePlaying && !middleGifts.isEmpty()) {
            middlePlaying = play(lottieMiddleGift, middleGifts.poll(), false);
        }
        // Banners and notices take one item per call. If showEnter or showNotification cannot show
        // it, that item is used up and the lane stays free until the next call to next().
        if (!personShowing && !persons.isEmpty()) {
            showEnter(persons.poll());
        }
        if (!notifyShowing && !notifications.isEmpty()) {
            showNotification(notifications.poll());
        }
    }

    /** Starts the gift's animation on the view; false when there is nothing to play. */
    private boolean play(final LottieAnimationView view, MsgVo msg, final boolean big) {
        if (view == null) {
            return false;
        }
        // The animation name is the gift's name from the gift pages, or else the message's own
        // name. With the name "rose", the files read are FileUtil.getPath()/rose.json and the
        // images in FileUtil.getPath()/images/rose/.
        GiftListModel gift = findGift(msg.getGift());
        String name = gift != null ? gift.getName() : msg.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        File json = new File(FileUtil.getPath(), name + ".json");
        final File images = new File(FileUtil.getPath(), "images" + File.separator + name);
        if (!json.isFile()) {
            return false;
        }
        try {
            // Each image asset is decoded from the gift's images folder by its file name; a
            // missing file gives a null bitmap instead of an exception.
            view.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    return BitmapFactory.decodeFile(new File(images, asset.getFileName()).getPath());
                }
            });
            view.setAnimation(new FileInputStream(json), json.getPath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        // Old listeners are removed first so that a listener from an earlier play of this view
        // cannot free the lane a second time or call next() again.
        view.removeAllAnimatorListeners();
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (big) {
                    bigPlaying = false;
                } else {
                    middlePlaying = false;
                }
                next();
            }
        });
        view.loop(false);
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
        return true;
    }

    private void stopLottie(LottieAnimationView view) {
        if (view != null) {
            // Listeners are removed before cancelAnimation because cancelling ends the animator,
            // and the end listener would otherwise clear the lane flag and call next() in the
            // middle of reset.
            view.removeAllAnimatorListeners();
            view.cancelAnimation();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is built once and then reused. It is added to uiView with FrameLayout params,
     * centred vertically at the start edge, and only when uiView is a ViewGroup.
     */
    private void showEnter(MsgVo msg) {
        if (!(uiView instanceof ViewGroup)) {
            return;
        }
        if (enterBanner == null) {
            float density = mActivity.getResources().getDisplayMetrics().density;
            enterBanner = new TextView(mActivity);
            enterBanner.setTextColor(Color.WHITE);
            enterBanner.setTextSize(13);
            enterBanner.setSingleLine(true);
            int pad = (int) (8 * density);
            enterBanner.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xAAFF6A00);
            bg.setCornerRadius(12 * density);
            enterBanner.setBackground(bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            lp.leftMargin = pad;
            ((ViewGroup) uiView).addView(enterBanner, lp);
        }
        // With vip "1" the text reads "VIP " plus the nickname; otherwise it reads "Lv." plus the
        // level, so level 12 with nickname "abc" gives "Lv.12 abc 进入直播间".
        String who = TextUtils.isEmpty(msg.getNickname()) ? "" : msg.getNickname();
        enterBanner.setText(("1".equals(msg.getVip()) ? "VIP " : "Lv." + msg.getLevel() + " ") + who + " 进入直播间");
        enterBanner.setVisibility(View.VISIBLE);
        personShowing = true;
        // The timer hides the banner, frees the banner lane and pulls the next entrance.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterBanner.setVisibility(View.GONE);
                personShowing = false;
                next();
            }
        }, BANNER_TIME);
    }

    private void showNotification(final MsgVo msg) {
        Button platform = platformButton();
        if (platform == null) {
            return;
        }
        // The message's content is used when it is not empty; otherwise the text is built as
        // nickname, " 送出 ", then name, with null parts shown as empty.
        String text = !TextUtils.isEmpty(msg.getContent()) ? msg.getContent()
                : (msg.getNickname() == null ? "" : msg.getNickname()) + " 送出 " + (msg.getName() == null ? "" : msg.getName());
        platform.setText(text);
        platform.setVisibility(View.VISIBLE);
        // The listener is replaced on every notice and holds this msg, so a tap always refers to
        // the notice being shown. It does nothing without a callback or a showid.
        platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null && !TextUtils.isEmpty(msg.getShowid())) {
                    mCallBack.LivePlatFormCallBack(msg);
                }
            }
        });
        notifyShowing = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The button is looked up again when the timer fires instead of being captured,
                // and a null result only skips the hiding step.
                Button button = platformButton();
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                notifyShowing = false;
                next();
            }
        }, NOTIFY_TIME);
    }

    /**
     * The found view is cast to Button; the result is null when uiView is null or has no view with
     * that id.
     */
    private Button platformButton() {
        return uiView == null ? null : (Button) uiView.findViewById(R.id.platform_btn_click);
    }

    /** The gift with that id among the loaded free and paid gift pages, or null. */
    private static GiftListModel findGift(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<ArrayList<GiftListModel>> pages = new ArrayList<>();
        pages.addAll(GiftDateUtil.getInstace().getmPageGiftVo());
        pages.addAll(GiftDateUtil.getInstace().getmPagePayGiftVo());
        for (ArrayList<GiftListModel> page : pages) {
            for (GiftListModel gift : page) {
                if (id.equals(gift.getId())) {
                    return gift;
                }
            }
        }
        return null;
    }
}
