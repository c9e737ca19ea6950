/*
 * Draws a ring and turns circular drags on it into steps of +1 or -1 for a listener. A touch-down
 * far enough from the centre claims the gesture. Each move adds the wrapped change of the finger's
 * angle to a running total and reports one step per 30° in it, with clockwise counted as positive.
 * The angle, the total and the claim flag are reset at each touch-down.
 */
package com.mivatix.ighkeypad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial: turning it clockwise by a step reports +1, anticlockwise -1. A tap goes through to
 * the views below.
 */
public class CustomDialView extends View {
    /**
     * Degrees per reported step: a 75° turn reports two steps and keeps 15° toward a third.
     */
    private static final float STEP_DEGREES = 30f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomEventListener listener;
    private float lastAngle;
    private float turned;
    private boolean rotating;

    public CustomDialView(Context context) {
        this(context, null);
    }

    public CustomDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(Color.LTGRAY);
    }

    public void setListener(CustomEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side less one stroke width keeps the centred stroke inside the view:
        // 200×300 with a 12 px stroke gives r = 88.
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }

    private float angle(MotionEvent event) {
        // Screen y grows downward, so the angle grows clockwise: a point straight below the centre
        // gives 90°, and one to its left gives 180°.
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the ring turns; a touch in the middle is left to the views below.
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                // A touch counts only beyond a quarter of the shorter side from the centre, which
                // is 50 px in a 200×300 view; returning false hands the gesture to the views
                // below.
                rotating = Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 4f;
                lastAngle = angle(event);
                turned = 0;
                return rotating;
            case MotionEvent.ACTION_MOVE:
                float now = angle(event);
                float delta = now - lastAngle;
                // Crossing the ±180° line is a small turn, not a whole one.
                if (delta > 180) delta -= 360;
                // Going from 170° to -170° gives a raw change of -340°, which becomes +20°, a
                // clockwise turn.
                if (delta < -180) delta += 360;
                lastAngle = now;
                turned += delta;
                // One move may cover several steps: a total of 65° reports +1 twice and keeps 5°.
                while (Math.abs(turned) >= STEP_DEGREES) {
                    int offset = turned > 0 ? 1 : -1;
                    turned -= offset * STEP_DEGREES;
                    if (listener != null) listener.rotated(offset);
                }
                return true;
            default:
                return rotating;
        }
    }

    public interface CustomEventListener {
        void rotated(int offset);
    }
}
