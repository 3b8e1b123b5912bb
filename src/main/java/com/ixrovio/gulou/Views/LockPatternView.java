/*
 * Implements a 3x3 pattern input. A touch down clears the pattern and starts a gesture. Each down,
 * move and up position adds the grid cell under it if that cell is not already present, and
 * lifting the finger hands the ordered cells to the listener. onDraw paints all nine rings,
 * highlights the chosen cells, joins their centres with a path and, during a gesture, extends that
 * path to the finger. The touch handling and the drawing share the pattern list, the inProgress
 * flag and the last touch point.
 */
package com.ixrovio.gulou.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件：按下或滑过的格子依次加入手势，抬起时回调onPatternDetected
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一格
     */
    public static class Cell {
        /**
         * All nine cells are created once in the static block and handed out by of, so a given row
         * and column always yield the same instance. Cell does not override equals, so the
         * pattern's contains check works by identity.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must each be 0..2; any other value falls outside the array and throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int NormalColor = Color.parseColor("#989898");
    private static final int SelectColor = Color.parseColor("#50eeb3");
    private OnPatternListener listener;
    private List<Cell> pattern = new ArrayList<Cell>();
    private boolean inputEnabled = true;
    private boolean inProgress = false;
    private float touchX;
    private float touchY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        inProgress = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private float centerX(int column) {
        return getWidth() / 3.0F * (column + 0.5F);
    }

    private float centerY(int row) {
        return getHeight() / 3.0F * (row + 0.5F);
    }

    private void addCellAt(float x, float y) {
        // Cells split the view into equal thirds. In a 300-pixel-wide view, x = 250 gives column
        // (int)(750 / 300) = 2, while x = 300 gives 3, which is rejected below.
        int column = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        // The x < 0 and y < 0 tests are needed because the int cast truncates toward zero, so x =
        // -50 would otherwise map to column 0.
        if (x < 0 || y < 0 || column > 2 || row > 2) {
            return;
        }
        Cell cell = Cell.of(row, column);
        if (!pattern.contains(cell)) {
            pattern.add(cell);
            if (listener != null) {
                // The listener receives the view's own list, which the next ACTION_DOWN or
                // clearPattern empties.
                listener.onPatternCellAdded(pattern);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means no later events of that gesture reach this
        // view.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCellAt(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    addCellAt(touchX, touchY);
                    inProgress = false;
                    // A gesture that never landed on a cell ends without onPatternDetected.
                    if (listener != null && !pattern.isEmpty()) {
                        listener.onPatternDetected(pattern);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring radius is a tenth of the shorter side. A 300x300 view gives radius 30, stroke
        // 3.75, and filled dots of radius 10 at centres 50, 150 and 250.
        float radius = Math.min(getWidth(), getHeight()) / 10.0F;
        paint.setStrokeWidth(radius / 8);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                paint.setColor(pattern.contains(Cell.of(i, j)) ? SelectColor : NormalColor);
                canvas.drawCircle(centerX(j), centerY(i), radius, paint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        paint.setColor(SelectColor);
        path.reset();
        for (int k = 0; k < pattern.size(); k++) {
            Cell cell = pattern.get(k);
            if (k == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // While a gesture is in progress, the path runs on from the last chosen cell to the
        // current touch point.
        if (inProgress) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Cell cell : pattern) {
            canvas.drawCircle(centerX(cell.getColumn()), centerY(cell.getRow()), radius / 3, paint);
        }
    }
}
