// Stand-in for the colorpicker library (com.flask.colorpicker), which no reachable registry serves: a small working replacement with only the members the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel: hue by angle around the centre, saturation by distance from it. Touching
 * (DOWN/MOVE/UP) picks the point under the finger; releasing (UP) notifies the listeners.
 */
public class ColorPickerView extends View {
    private static final int DEFAULT_SIZE_DP = 200;

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue = 0f;         // degrees, 0..360
    private float saturation = 0f;  // 0..1
    private float lightness = 1f;   // HSV value, 0..1
    private float centerX, centerY, radius, markerRadius;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.BLACK);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    /** Selects {@code color} (alpha ignored); listeners are told only when {@code notify} is true. */
    public void setColor(int color, boolean notify) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        invalidate();
        if (notify) notifyListeners();
    }

    /** The picked hue and saturation with the current lightness applied, as an opaque ARGB int. */
    public int getSelectedColor() {
        // This stub always returns an opaque colour, unlike the library, which applies the alpha
        // it keeps for its alpha slider to the selected colour.
        return Color.HSVToColor(new float[] {hue, saturation, lightness});
    }

    /** Sets the lightness (HSV value, 0..1) of the selected colour. */
    public void setLightness(float lightness) {
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = sizeOrDefault(widthMeasureSpec, fallback);
        int height = sizeOrDefault(heightMeasureSpec, fallback);
        int side = Math.min(width, height);
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : side,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : side);
    }

    private static int sizeOrDefault(int spec, int fallback) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(spec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        centerX = getPaddingLeft() + contentW / 2f;
        centerY = getPaddingTop() + contentH / 2f;
        markerRadius = Math.max(1f, Math.min(contentW, contentH) / 30f);
        radius = Math.max(1f, Math.min(contentW, contentH) / 2f - markerRadius);
        markerPaint.setStrokeWidth(markerRadius / 3f);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] {i * 60f % 360f, 1f, 1f});
        }
        huePaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        whitePaint.setShader(new RadialGradient(centerX, centerY, radius,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);
        shadePaint.setAlpha(Math.round((1f - lightness) * 255));
        canvas.drawCircle(centerX, centerY, radius, shadePaint);
        double angle = Math.toRadians(hue);
        float x = centerX + (float) Math.cos(angle) * saturation * radius;
        float y = centerY + (float) Math.sin(angle) * saturation * radius;
        markerPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, markerRadius, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pickAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                pickAt(event.getX(), event.getY());
                notifyListeners();
                break;
        }
        return true;
    }

    /** Picks the colour at a point; points outside the wheel pick its edge. */
    private void pickAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
        hue = degrees < 0 ? degrees + 360f : degrees;
        // The pick here is continuous and capped at the wheel's edge, unlike the library, which
        // snaps to the nearest of the colour circles it draws.
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        invalidate();
    }

    private void notifyListeners() {
        int color = getSelectedColor();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }
}
