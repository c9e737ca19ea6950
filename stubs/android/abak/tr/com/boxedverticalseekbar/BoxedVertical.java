// Stand-in for the BoxedVerticalSeekBar library (abak.tr.com.boxedverticalseekbar), which no reachable registry serves: a small working replacement with only the members the app calls.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A vertical slider (0..100) drawn as a rounded box filled from the bottom up to the value. */
public class BoxedVertical extends View {
    private static final int MIN = 0;
    private static final int MAX = 100;
    private static final int DEFAULT_WIDTH_DP = 64;
    private static final int DEFAULT_HEIGHT_DP = 200;

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical boxedPoints, int points);

        void onStartTrackingTouch(BoxedVertical boxedPoints);

        void onStopTrackingTouch(BoxedVertical boxedPoints);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private OnValuesChangeListener listener;
    private int value = MIN;

    public BoxedVertical(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches View here, so the range, colours and start value stay at
     * 0..100, grey and white, whereas the library reads settings such as its maximum from XML
     * attributes.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(0xFF9E9E9E);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (clamped to 0..100), redraws and reports it to the listener. */
    public void setValue(int points) {
        value = Math.max(MIN, Math.min(MAX, points));
        invalidate();
        if (listener != null) listener.onPointsChanged(this, value);
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                getDefaultSize(Math.round(DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                getDefaultSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float corner = Math.min(w, h) / 5f;
        clip.reset();
        clip.addRoundRect(0, 0, w, h, corner, corner, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawRect(0, 0, getWidth(), getHeight(), boxPaint);
        float top = getHeight() * (1f - (value - MIN) / (float) (MAX - MIN));
        canvas.drawRect(0, top, getWidth(), getHeight(), fillPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setValueFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setValueFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValueFromY(event.getY());
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    /** Top edge is 100, bottom edge is 0. */
    private void setValueFromY(float y) {
        float fraction = 1f - y / Math.max(1, getHeight());
        setValue(MIN + Math.round(fraction * (MAX - MIN)));
    }
}
