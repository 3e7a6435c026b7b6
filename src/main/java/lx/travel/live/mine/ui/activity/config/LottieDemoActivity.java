/*
 * Plays one of ten bundled Lottie animations in a single shared view, chosen by which button is
 * tapped. Each button handler passes a JSON asset name and the matching image folder under
 * "images" to playBigAndMiddleAnimGift. That method reconfigures the shared view, plays the
 * animation once and attaches a listener that detaches itself when the run ends. Because every
 * button drives the same view, a later tap replaces whatever animation was loaded before.
 */
package lx.travel.live.mine.ui.activity.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.utils.OnClickLimitListener;

public class LottieDemoActivity extends TopBarBaseActivity {


    /**
     * The only animation view on the screen; every button reconfigures and replays this same
     * instance.
     */
    private LottieAnimationView iv_big_gift_yj;
    private Button btn;

    @Override
    protected int getLayoutId() {
        // The layout must contain iv_big_gift_yj, btn and btn_2 through btn_10, because onCreate
        // calls methods on each lookup result without checking for null.
        return R.layout.mod_lottie_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        iv_big_gift_yj = (LottieAnimationView) findViewById(R.id.iv_big_gift_yj);



         btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The folder path is built with File.separator, so this tap gives "images/jiaozi"
                // next to the asset "jiaozi.json"; every other button follows the same
                // name-to-folder pattern.
                playBigAndMiddleAnimGift("jiaozi.json", "images"+ File.separator+"jiaozi");
            }
        });



        findViewById(R.id.btn_2).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("zlw_gstx.json", "images"+ File.separator+"zlw_gstx");
            }
        });

        findViewById(R.id.btn_3).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("dlw_jxjs_hp.json", "images"+ File.separator+"dlw_jxjs_hp");
            }
        });

        findViewById(R.id.btn_4).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("dlw_jxjs.json", "images"+ File.separator+"dlw_jxjs");
            }
        });

        findViewById(R.id.btn_5).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("nvshen.json", "images"+ File.separator+"nvshen");
            }
        });

        findViewById(R.id.btn_6).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("yuanxiao.json", "images"+ File.separator+"yuanxiao");
            }
        });

        findViewById(R.id.btn_7).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("zlw_sxwz.json", "images"+ File.separator+"zlw_sxwz");
            }
        });

        findViewById(R.id.btn_8).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("jingjing.json", "images"+ File.separator+"jingjing");
            }
        });

        findViewById(R.id.btn_9).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("zlw_ws.json", "images"+ File.separator+"zlw_ws");
            }
        });

        findViewById(R.id.btn_10).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                playBigAndMiddleAnimGift("zhajiangmian.json", "images"+ File.separator+"zhajiangmian");
            }
        });

    }

    /**
     * Loads the named JSON animation, points it at its image folder, plays it once and adds a
     * one-shot listener. The two arguments must match, because the JSON refers to images inside
     * that folder.
     */
    private void playBigAndMiddleAnimGift(final String animationName, final String images) {

        iv_big_gift_yj.setAnimation(animationName);
        iv_big_gift_yj.setImageAssetsFolder(images);
        // Looping is switched off so each tap plays the animation a single time.
        iv_big_gift_yj.loop(false);

        // A new listener is added on every call, so it has to remove itself when its run ends.
        iv_big_gift_yj.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without this removal, listeners from earlier taps would stay attached to the
                // view and pile up.
                animation.removeListener(this);

            }
        });
        // Playback starts only after the asset, the image folder and the loop flag have all been
        // set.
        iv_big_gift_yj.playAnimation();

    }
}
