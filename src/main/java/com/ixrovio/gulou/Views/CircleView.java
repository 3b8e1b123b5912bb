/*
 * A TextView that draws its text and then a ring of 31 tick marks around it. The ring runs from
 * bottom-left, clockwise over the top, to bottom-right, with a gap at the bottom. setAngle stores
 * a progress value that is read as a percentage. On each onDraw, ticks whose index falls below
 * that share of 35 take a color from colorArray, and the rest are gray. onMeasure builds the
 * Paint, radii and center on the first measure and whenever the measured size changes, so onDraw
 * relies on a measure pass having run first.
 */
package com.ixrovio.gulou.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 环形控件
 */
public class CircleView extends TextView {
    private int width;
    private int height;
    //绘制比例条的画笔
    private Paint paint;
    private static final int CircleColor = 0xFFFFFF00;
    /**
     * Read by initCircle as a percentage from 0 to 100, not as an angle; with the default 0 every
     * tick is gray.
     */
    private float startAngle = 0;
    /**
     * Used by the two sector methods as the end angle in degrees, the sweep being SweepAngle minus
     * the start angle.
     */
    private float SweepAngle = 90;
    //大圆半径
    private float bigRadius;
    //内圆半径
    private float smallRadius;
    /**
     * Set once initPaint has run; onMeasure rebuilds the geometry while this is false or the size
     * differs from the stored width and height.
     */
    private boolean init = false;
    private float content_X;
    private float content_Y;
    private static final int TEXTSIZE = 25;
    private static final int RingColor = Color.parseColor("#989898");
    private static final int PecentColor = Color.parseColor("#50eeb3");
    private static final int BackGround = Color.parseColor("#7FFF0000");

    private String text;

    /**
     * Keys 1 to 37 map to RGB triples filled by initColor; initCircle reads keys 1 to 31 by tick
     * index.
     */
    private Map<Integer, int[]> colorArray = new HashMap<>();

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Comparing against the stored width and height reruns initPaint after a resize so the
        // radii and center follow the new size; otherwise the existing Paint is reused.
        if (!init || width != getMeasuredWidth() || height != getMeasuredHeight()) {
            initPaint();

        }
    }

    private void initPaint() {
        // Padding is cleared each time the geometry is rebuilt, overriding any padding set from
        // layout attributes.
        setPadding(0, 0, 0, 0);
        paint = new Paint();
        paint.setAntiAlias(true);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Both radii come from the width only, with a fixed tick length of 30 px; for a 300 px
        // wide view, bigRadius is 150 and smallRadius is 120, centered at half width and half
        // height.
        bigRadius = width / 2.0F;
        smallRadius = bigRadius - 30;
        content_X = width / 2.0F;
        content_Y = height / 2.0F;
        init = true;
        // initColor fills colorArray again on every rebuild; put replaces the same keys, so the
        // map stays at 37 entries.
        initColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw draws the text first, and the ticks are painted after it.
        initCircle(canvas);
    }

    public void initColor() {
        colorArray.put(1, new int[]{89, 240, 189});
        colorArray.put(2, new int[]{95, 235, 200});
        colorArray.put(3, new int[]{95, 238, 195});
        colorArray.put(4, new int[]{86, 235, 179});
        colorArray.put(5, new int[]{95, 238, 194});
        colorArray.put(6, new int[]{96, 237, 202});
        colorArray.put(7, new int[]{156, 230, 255});
        colorArray.put(8, new int[]{176, 194, 255});
        colorArray.put(9, new int[]{187, 183, 255});
        colorArray.put(10, new int[]{185, 183, 255});
        colorArray.put(11, new int[]{190, 171, 252});
        colorArray.put(12, new int[]{208, 158, 253});
        colorArray.put(13, new int[]{210, 156, 250});
        colorArray.put(14, new int[]{210, 156, 250});
        colorArray.put(15, new int[]{214, 150, 244});
        colorArray.put(16, new int[]{227, 148, 239});
        colorArray.put(17, new int[]{243, 140, 219});
        colorArray.put(18, new int[]{245, 131, 201});
        colorArray.put(19, new int[]{250, 103, 157});
        colorArray.put(20, new int[]{253, 83, 122});
        colorArray.put(21, new int[]{255, 81, 122});
        colorArray.put(22, new int[]{252, 68, 99});
        colorArray.put(23, new int[]{252, 62, 94});
        colorArray.put(24, new int[]{250, 48, 82});
        colorArray.put(25, new int[]{252, 42, 76});
        colorArray.put(26, new int[]{250, 31, 68});
        colorArray.put(27, new int[]{239, 22, 58});
        colorArray.put(28, new int[]{248, 16, 54});
        colorArray.put(29, new int[]{238, 10, 48});
        colorArray.put(30, new int[]{478, 40, 53});
        colorArray.put(31, new int[]{249, 56, 76});
        colorArray.put(32, new int[]{249, 85, 122});
        colorArray.put(33, new int[]{248, 98, 142});
        colorArray.put(34, new int[]{247, 112, 165});
        colorArray.put(35, new int[]{244, 134, 203});
        colorArray.put(36, new int[]{244, 134, 203});
        colorArray.put(37, new int[]{240, 143, 219});
    }

    private void initCircle(Canvas canvas) {
        Path path = new Path();
        path.reset();

        // 每隔9度画一条刻度线，按进度决定着色或置灰
        for (int i = 5; i < 36; i++) {
            // i runs from 5 to 35, giving jiaodu from 45 to 315 in 9 degree steps and index from 1
            // to 31; jiaodu is measured clockwise from straight down, so 45 is bottom-left, 180
            // straight up and 315 bottom-right.
            double jiaodu = 9 * i;
            int strokeWidth = 5;
            int tickCount = 35;
            int index = i - 4;

            // Progress maps onto 35 slots but only 31 ticks exist: with startAngle 50, 0.5 × 35 =
            // 17.5, so indexes 1 to 17 are colored and 18 to 31 gray; at 100, all 31 are colored.
            if ((startAngle / 100) * tickCount > index) {
                int[] color_array = colorArray.get(index);
                // Alpha is forced to opaque; the triple supplies red, green and blue.
                paint.setColor(Color.argb(0xFF, color_array[0], color_array[1], color_array[2]));
            } else {
                paint.setColor(Color.argb(0xFF, 157, 157, 157));
            }

            paint.setStrokeWidth(strokeWidth);

            double beginX;
            double beginY;
            double endX;
            double endY;
            // Each branch rebases jiaodu to 0–90 within its quarter and picks sin or cos and the
            // signs so the line runs from the inner to the outer radius in that direction; this
            // one covers bottom-left to left.
            if ((jiaodu >= 45) && (jiaodu <= 90)) {
                beginX = content_X - smallRadius * Math.sin(Math.toRadians(jiaodu));
                beginY = content_Y + smallRadius * Math.cos(Math.toRadians(jiaodu));
                endX = content_X - bigRadius * Math.sin(Math.toRadians(jiaodu));
                endY = content_Y + bigRadius * Math.cos(Math.toRadians(jiaodu));
                canvas.drawLine((float) beginX, (float) beginY, (float) endX, (float) endY, paint);
            }

            if ((jiaodu > 90) && (jiaodu < 180)) {
                // The subtraction writes back to jiaodu, but the reduced value is below 90, so the
                // later branches, which need 180 or more, do not draw this tick again; 90 itself
                // goes to the first branch and 180 to the third.
                jiaodu = jiaodu - 90;
                beginX = content_X - smallRadius * Math.cos(Math.toRadians(jiaodu));
                beginY = content_Y - smallRadius * Math.sin(Math.toRadians(jiaodu));
                endX = content_X - bigRadius * Math.cos(Math.toRadians(jiaodu));
                endY = content_Y - bigRadius * Math.sin(Math.toRadians(jiaodu));
                canvas.drawLine((float) beginX, (float) beginY, (float) endX, (float) endY, paint);
            }

            if ((jiaodu >= 180) && (jiaodu <= 270)) {
                // Covers straight up at 180 to straight right at 270; 270 lands here and becomes
                // 0, which keeps the last branch from drawing it a second time.
                jiaodu = jiaodu - 180;
                beginX = content_X + smallRadius * Math.sin(Math.toRadians(jiaodu));
                beginY = content_Y - smallRadius * Math.cos(Math.toRadians(jiaodu));
                endX = content_X + bigRadius * Math.sin(Math.toRadians(jiaodu));
                endY = content_Y - bigRadius * Math.cos(Math.toRadians(jiaodu));
                canvas.drawLine((float) beginX, (float) beginY, (float) endX, (float) endY, paint);
            }

            if ((jiaodu >= 270) && (jiaodu <= 315)) {
                jiaodu = jiaodu - 270;
                // The last quarter runs from right at 270 down to bottom-right at 315, where the
                // loop ends.
                beginX = content_X + smallRadius * Math.cos(Math.toRadians(jiaodu));
                beginY = content_Y + smallRadius * Math.sin(Math.toRadians(jiaodu));
                endX = content_X + bigRadius * Math.cos(Math.toRadians(jiaodu));
                endY = content_Y + bigRadius * Math.sin(Math.toRadians(jiaodu));
                canvas.drawLine((float) beginX, (float) beginY, (float) endX, (float) endY, paint);
            }
        }
    }


    /**
     * Fills a wedge in PecentColor bounded by the center and the outer circle, from the given
     * angle to SweepAngle, using Path angles measured clockwise from the right; with 0 and the
     * default 90, it covers the bottom-right quarter. The parameter hides the startAngle field.
     */
    private void getSectorClip(Canvas canvas, float startAngle) {
        paint.setColor(PecentColor);
        Path path = new Path();
        path.moveTo(content_X, content_Y);
        path.lineTo((float) (content_X + bigRadius * Math.cos(startAngle * Math.PI / 180)), (float) (content_Y + bigRadius * Math.sin(startAngle * Math.PI / 180)));
        path.lineTo((float) (content_X + bigRadius * Math.cos(SweepAngle * Math.PI / 180)), (float) (content_Y + bigRadius * Math.sin(SweepAngle * Math.PI / 180)));
        path.close();
        RectF rectF = new RectF(content_X - bigRadius, content_Y - bigRadius, content_X + bigRadius, content_Y + bigRadius);
        path.addArc(rectF, startAngle, SweepAngle - startAngle);
        canvas.drawPath(path, paint);
    }

    /**
     * The same wedge at smallRadius filled white; drawn after getSectorClip, it would leave only
     * the outer band colored.
     */
    private void getSmallSectorClip(Canvas canvas, float startAngle) {
        paint.setColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(content_X, content_Y);
        path.lineTo((float) (content_X + smallRadius * Math.cos(startAngle * Math.PI / 180)), (float) (content_Y + smallRadius * Math.sin(startAngle * Math.PI / 180)));
        path.lineTo((float) (content_X + smallRadius * Math.cos(SweepAngle * Math.PI / 180)), (float) (content_Y + smallRadius * Math.sin(SweepAngle * Math.PI / 180)));
        path.close();
        RectF rectF = new RectF(content_X - smallRadius, content_Y - smallRadius, content_X + smallRadius, content_Y + smallRadius);
        path.addArc(rectF, startAngle, SweepAngle - startAngle);
        canvas.drawPath(path, paint);
    }

    /**
     * Only stores the value; nothing here calls invalidate, so the ring shows the new progress on
     * the next onDraw.
     */
    public void setAngle(float angle) {
        this.startAngle = angle;
    }

    /**
     * Stores the string in the text field before passing it to TextView's setText for display.
     */
    public void setText(String text) {
        this.text = text;
        super.setText(text);
    }
}
