/*
 * Draws a gauge whose dark gray track runs 270 degrees clockwise from 135 degrees, with a green
 * arc over it sweeping progress percent of that track and the percent as centered white text.
 * setProgress stores the value and invalidates, so the next onDraw repaints. Every size comes from
 * the current width and height.
 */
package vn.pelnovia.fastchager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery gauge: a 270 degree arc filled up to the percent, with the number in the middle.
 */
public class ArcProgress extends View {

    /**
     * MainActivityTest reads this field directly. No range check: 50 sweeps 135 degrees and 100
     * sweeps the full 270.
     */
    int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width and the oval is inset by one stroke on each side. A
        // 240 px view gets a 20 px stroke and an oval from 20 to 220.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.GREEN);
        // Progress 40 gives 270 x 40 / 100f = 108 degrees. The float divisor keeps fractional
        // sweeps.
        canvas.drawArc(oval, 135, 270 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 4f);
        // The text is a quarter of the height tall. With height 240 the size is 60 and the
        // baseline sits at (240 + 60) / 2.5 = 120.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2.5f, paint);
    }
}
