/*
 * Draws a grey ring and a coloured arc that starts at twelve o'clock and runs clockwise over
 * progress percent of the circle, with an optional bitmap centred on the arc's end. setProgress
 * and setBit store their value and call invalidate, so onDraw repaints from the new state.
 */
package com.ixrovio.gulou.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度控件：从顶部顺时针画出进度弧，并在弧的末端画上圆点图片
 */
public class CircleProgressView extends View {
    private static final int RingColor = Color.parseColor("#e0e0e0");
    private static final int PecentColor = Color.parseColor("#50eeb3");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    //进度 0..100
    private int progress;
    //弧末端的圆点
    private Bitmap bit;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float content_X = getWidth() / 2.0F;
        float content_Y = getHeight() / 2.0F;
        float stroke = Math.min(getWidth(), getHeight()) / 20.0F;
        // The ring is inset by the stroke width or by half the bitmap's larger side, whichever is
        // bigger, so the dot stays inside the view. A 200x200 view with a 40x40 bitmap gives
        // stroke 10, margin 20 and radius 80, and a radius of 0 or less draws nothing.
        float margin = Math.max(stroke, bit == null ? 0 : Math.max(bit.getWidth(), bit.getHeight()) / 2.0F);
        float radius = Math.min(content_X, content_Y) - margin;
        if (radius <= 0) {
            return;
        }
        rectF.set(content_X - radius, content_Y - radius, content_X + radius, content_Y + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(RingColor);
        canvas.drawCircle(content_X, content_Y, radius, paint);
        float sweep = progress * 3.6F;
        paint.setColor(PecentColor);
        canvas.drawArc(rectF, -90, sweep, false, paint);
        if (bit != null) {
            // Subtracting 90 degrees matches the arc's -90 start. Progress 25 gives sweep 90 and
            // angle 0, which places the bitmap centre at (180, 100) in that 200x200 view, drawn
            // from (160, 80).
            double angle = Math.toRadians(sweep - 90);
            float x = (float) (content_X + radius * Math.cos(angle));
            float y = (float) (content_Y + radius * Math.sin(angle));
            canvas.drawBitmap(bit, x - bit.getWidth() / 2.0F, y - bit.getHeight() / 2.0F, null);
        }
    }
}
