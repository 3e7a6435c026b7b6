// Stand-in for the Leonids particle library: ParticleSystem, an emitter that draws particles in a view laid over the activity's content.
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final long FRAME_MS = 16;

    private final ViewGroup parent;
    private final int maxParticles;
    private final Bitmap image;
    private final long timeToLive;
    private final List<Particle> active = new ArrayList<Particle>();
    private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
    private final Random random = new Random();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float accelerationX, accelerationY;
    private float rotationSpeed;
    private long fadeOut;
    private Interpolator fadeInterpolator = new LinearInterpolator();
    private int emitLeft, emitRight, emitTop, emitBottom;
    private float perMillisecond;
    private long emitUntil;
    private long lastFrame;
    private float owed;
    private View overlay;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this(activity, maxParticles, toBitmap(activity.getResources().getDrawable(drawableRedId)), timeToLive);
    }

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
        this.maxParticles = maxParticles;
        this.image = bitmap;
        this.timeToLive = timeToLive;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Any drawable other than a BitmapDrawable is drawn once, as it looks now, into a still
        // bitmap, so every particle shows that one picture; Leonids itself gives particles the
        // frames of an AnimationDrawable, which this stub does not.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each particle starts with a speed picked in these ranges, in px/ms. */
    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        minSpeedX = speedMinX;
        maxSpeedX = speedMaxX;
        minSpeedY = speedMinY;
        maxSpeedY = speedMaxY;
        return this;
    }

    /** Acceleration in px/ms² towards angle degrees (0 is right, 90 is down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    /** Particles fade to nothing over the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long milliseconds) {
        return setFadeOut(milliseconds, new LinearInterpolator());
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOut = milliseconds;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        rotationSpeed = degreesPerSecond;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Sends numParticles particles at once from the centre of the emitter. */
    public void oneShot(View emitter, int numParticles) {
        setEmitter(emitter, Gravity.CENTER);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < numParticles; i++) {
            spawn(now);
        }
        start();
    }

    /**
     * Emits particlesPerSecond from the emitter's edge given by gravity (its centre otherwise)
     * for emittingTime milliseconds.
     */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        setEmitter(emitter, gravity);
        perMillisecond = particlesPerSecond / 1000f;
        emitUntil = SystemClock.uptimeMillis() + emittingTime;
        start();
    }

    public void stopEmitting() {
        emitUntil = 0;
    }

    private void setEmitter(View emitter, int gravity) {
        int[] at = new int[2];
        int[] base = new int[2];
        emitter.getLocationInWindow(at);
        parent.getLocationInWindow(base);
        int l = at[0] - base[0];
        int t = at[1] - base[1];
        int r = l + emitter.getWidth();
        int b = t + emitter.getHeight();
        int cx = (l + r) / 2;
        int cy = (t + b) / 2;
        emitLeft = l;
        emitRight = r;
        emitTop = t;
        emitBottom = b;
        // The edge named by gravity becomes a line; no gravity means the centre point.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                emitBottom = t;
                break;
            case Gravity.BOTTOM:
                emitTop = b;
                break;
            default:
                emitTop = emitBottom = cy;
        }
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                emitRight = l;
                break;
            case Gravity.RIGHT:
                emitLeft = r;
                break;
            default:
                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP
                        && (gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM) {
                    emitLeft = emitRight = cx;
                }
        }
    }

    private void spawn(long now) {
        if (active.size() >= maxParticles || image == null) {
            return;
        }
        Particle p = new Particle(image);
        p.startX = emitLeft + random.nextFloat() * (emitRight - emitLeft);
        p.startY = emitTop + random.nextFloat() * (emitBottom - emitTop);
        p.speedX = minSpeedX + random.nextFloat() * (maxSpeedX - minSpeedX);
        p.speedY = minSpeedY + random.nextFloat() * (maxSpeedY - minSpeedY);
        p.accelerationX = accelerationX;
        p.accelerationY = accelerationY;
        p.rotationSpeed = rotationSpeed;
        p.bornAt = now;
        p.update(0);
        active.add(p);
    }

    private void start() {
        if (overlay != null) {
            return;
        }
        overlay = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle p : active) {
                    p.draw(canvas);
                }
            }
        };
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        lastFrame = SystemClock.uptimeMillis();
        overlay.postDelayed(frame, FRAME_MS);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (now < emitUntil) {
                owed += perMillisecond * (now - lastFrame);
                for (; owed >= 1; owed--) {
                    spawn(now);
                }
            }
            lastFrame = now;
            for (int i = active.size() - 1; i >= 0; i--) {
                Particle p = active.get(i);
                long age = now - p.bornAt;
                if (age >= timeToLive) {
                    active.remove(i);
                    continue;
                }
                p.update(age);
                long left = timeToLive - age;
                // With the default linear interpolator this matches Leonids, but with another
                // interpolator it differs: Leonids sets alpha to 255·(1 − f(part of the fade
                // already elapsed)), while here alpha is 255·f(part of the fade still left). For
                // example, with f(x) = x², halfway through the fade Leonids gives about 191 and
                // this stub gives 63.
                p.alpha = left < fadeOut ? (int) (255 * fadeInterpolator.getInterpolation(left / (float) fadeOut)) : 255;
                for (ParticleModifier m : modifiers) {
                    m.apply(p, age);
                }
            }
            overlay.invalidate();
            if (active.isEmpty() && now >= emitUntil) {
                parent.removeView(overlay);
                overlay = null;
                return;
            }
            overlay.postDelayed(this, FRAME_MS);
        }
    };
}
