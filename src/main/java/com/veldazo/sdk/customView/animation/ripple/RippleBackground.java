package com.veldazo.sdk.customView.animation.ripple;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Rings that grow from the centre and fade, one after another, behind the record and play
 * buttons while they are active. Java, so rippleColor serves both as a property and through
 * setRippleColor.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLES = 3;
    private static final long DURATION_MS = 3000;
    private static final float MAX_SCALE = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<View> ripples = new ArrayList<>();
    private AnimatorSet animatorSet;
    private int rippleColor = 0x330288D1;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
        float radius = 16 * getResources().getDisplayMetrics().density;
        int size = (int) (2 * radius);
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLES; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
                }
            };
            ripple.setVisibility(INVISIBLE);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            addView(ripple, params);
            ripples.add(ripple);
            long delay = i * DURATION_MS / RIPPLES;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, View.SCALE_X, 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, View.SCALE_Y, 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, View.ALPHA, 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        paint.setColor(color);
        for (View ripple : ripples) ripple.invalidate();
    }

    public void startRippleAnimation() {
        if (animatorSet.isRunning()) return;
        for (View ripple : ripples) ripple.setVisibility(VISIBLE);
        animatorSet.start();
    }

    public void stopRippleAnimation() {
        animatorSet.end();
        for (View ripple : ripples) ripple.setVisibility(INVISIBLE);
    }
}
