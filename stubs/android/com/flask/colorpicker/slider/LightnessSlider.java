// Stand-in for the colorpicker library (com.flask.colorpicker), which no reachable registry serves: a small working replacement with only the members the app calls.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.flask.colorpicker.ColorPickerView;

/**
 * A horizontal bar from black to the linked picker's colour with a handle at the value (0..1).
 * Touching sets the value, applies it as the picker's lightness, then tells the listener.
 */
public class LightnessSlider extends View {
    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 32;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerView colorPicker;
    private OnValueChangedListener listener;
    private float value = 1f;

    public LightnessSlider(Context context) {
        this(context, null);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /** Links the picker whose lightness this slider sets; redraws when its colour is picked. */
    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
        colorPicker.addOnColorSelectedListener(color -> invalidate());
        invalidate();
    }

    /** Without an explicit link, links the first ColorPickerView among the parent's children. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (colorPicker != null || !(getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ColorPickerView) {
                setColorPicker((ColorPickerView) parent.getChildAt(i));
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                getDefaultSize(Math.round(DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = getHeight() / 2f;
        float left = inset, right = getWidth() - inset;
        barPaint.setShader(new LinearGradient(left, 0, right, 0,
                Color.BLACK, fullLightnessColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(left, getHeight() / 4f, right, getHeight() * 3 / 4f, barPaint);
        handlePaint.setStrokeWidth(getHeight() / 12f);
        handlePaint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(left + value * (right - left), inset, inset * 0.6f, handlePaint);
    }

    /** The picker's colour at full lightness (white when no picker is linked). */
    private int fullLightnessColor() {
        if (colorPicker == null) return Color.WHITE;
        float[] hsv = new float[3];
        Color.colorToHSV(colorPicker.getSelectedColor(), hsv);
        hsv[2] = 1f;
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float inset = getHeight() / 2f;
            float width = Math.max(1f, getWidth() - 2 * inset);
            value = Math.max(0f, Math.min(1f, (event.getX() - inset) / width));
            if (colorPicker != null) colorPicker.setLightness(value);
            invalidate();
            if (listener != null) listener.onValueChanged(value);
        }
        return true;
    }
}
