/*
 * Particle animations built on the Leonids ParticleSystem for like bursts and gift rain.
 * startLikeAnimation fans ten directions and calls startLikeAnimationOne for each, which fires
 * several one-shot systems from the view. The gift-rain methods return the running system so the
 * caller can control it afterwards.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

public class LikeUtils {

    public static void startLikeAnimation(Activity activity, View view, int[] res) {
        for (int i = 0; i < 10; i++) {
            // The angle steps down by 10 degrees: i=0 gives -90 and i=9 gives -180. With six
            // systems per direction, one call creates 60 systems.
            startLikeAnimationOne(activity, view, -90 + i * (-10), 6, res);
        }
    }

    public static void startLikeAnimationOne(final Activity activity, final View view, int angle, int direcitonalShift, int[] res) {

        if (view == null) {
            return;
        }
        for (int i = 0; i < direcitonalShift; i++) {
            // The index comes from ToolUtils.getRandomNumber(0, 6), not from res.length, so res
            // must be indexable by every value that call can return.
            int nid = res[ToolUtils.getRandomNumber(0, 6)];
            // Each system holds up to 10 particles that live 1000 ms and emits one from the view.
            // Acceleration grows by 0.0001 per loop, from 0.002 at i=0 to 0.0025 at i=5.
            new ParticleSystem(activity, 10, nid, 1000)
                    .setAcceleration(0.002f + (float) i * 0.0001f, angle)
                    .setFadeOut(1000)
                    .addModifier(new ScaleModifier(0.5f, 1f, 0, 1000, new AccelerateInterpolator()))
                    .oneShot(view, 1);
        }
    }


    public static void setLikeAnimationOne(final Activity activity, final View view, int[] res) {
        if (res == null || activity == null || view == null) {
            return;
        }
        // Unlike startLikeAnimationOne, the index range here is tied to res.length.
        int nid = res[ToolUtils.getRandomNumber(0, res.length)];
        int angle = ToolUtils.getRandomNumber(90, 110);
        // A single particle, scaled to 0.75 and fading in its last 300 ms. The acceleration angle
        // is the negated random value, the opposite sign of the 90 used by gift rain.
        new ParticleSystem(activity, 1, nid, 1500)
                .setAcceleration(0.0003f, -angle)
                .addModifier(new ScaleModifier(0.75f, 0.75f, 0, 1300))
                .setFadeOut(300)
                .oneShot(view, 1);

    }


    public static ParticleSystem startGiftScreenRain(Activity activity, View giftCountView, int gid, int number, float rotation
            , Interpolator interpolator, long lifetime) {

        ParticleSystem ps = new ParticleSystem(activity, 1000, gid, lifetime)
                .setAcceleration(0.00013f, 90)
                .setSpeedByComponentsRange(0f, 0f, 0.3f, 0.3f)
                .setFadeOut(200, interpolator)
                .setRotationSpeed(rotation);
        // Emits `number` particles per second for 1000 ms at the bottom edge of giftCountView,
        // drawn from a pool of 1000.
        ps.emitWithGravity(giftCountView, Gravity.BOTTOM, number, 1000);

        return ps;
    }


    public static ParticleSystem startGiftScreenRain(Activity activity, View giftCountView, Bitmap gid, int number, float rotation
            , Interpolator interpolator, long lifetime) {

        // Same setup as the resource overload, except the acceleration is ten times smaller
        // (0.000013 vs 0.00013).
        ParticleSystem ps = new ParticleSystem(activity, 1000, gid, lifetime)
                .setAcceleration(0.000013f, 90)
                .setSpeedByComponentsRange(0f, 0f, 0.3f, 0.3f)
                .setFadeOut(200, interpolator)
                .setRotationSpeed(rotation);
        // Emission runs for 16000 ms here, against 1000 ms in the resource overload.
        ps.emitWithGravity(giftCountView, Gravity.BOTTOM, number, 16 * 1000);
        return ps;
    }
}
