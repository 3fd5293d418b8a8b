/*
 * Draws three dots in a row, each scaled by its own entry in scales. Each dot's animator moves its
 * scale from 1 to 0.3 and back over 750 ms, and repeats forever. Staggered start delays make the
 * dots pulse one after another. Every animator update writes its dot's scale and requests a
 * redraw.
 */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Pulsing Dots
 */
public class BallPulseIndicator extends Indicator {
    private float[] scales = new float[]{1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Sized so three diameters plus two gaps fill the shorter side: with 100x60, (60 - 8) / 6
        // ≈ 8.67, and 6 × 8.67 + 8 = 60.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // The first dot's center sits one diameter plus one gap left of the middle: 50 - (17.33 +
        // 4) ≈ 28.67.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // save/restore keeps each dot's translate and scale from carrying over to the next.
            canvas.save();
            // Dot i sits i × (2r + spacing) past the first, which puts the middle dot at the
            // view's center.
            float translateX = (radius * 2) * i + x + i * circleSpacing;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Start offsets of 120, 240 and 360 ms stagger the three pulses.
        int[] delays = new int[]{120, 240, 360};

        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scales[index] = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(scaleAnim);
        }
        return animators;
    }
}
