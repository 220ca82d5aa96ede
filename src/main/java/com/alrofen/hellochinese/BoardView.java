/*
 * Draws a circular backdrop sized to the view and, centered inside it, an offscreen square bitmap
 * that receives playback dots and finger-drawn lines. onSizeChanged finds the largest square that
 * fits in the circle, the scale from board units (0..100) to bitmap pixels, and the offsets that
 * center that square, and it creates the bitmap and its canvas once. drawDot scales board units,
 * while drawStroke takes view coordinates and subtracts the offsets, so both write into the same
 * bitmap. Each draw posts an invalidate so onDraw copies the bitmap to screen. Both draw methods
 * need a size change to have happened first, since that is where the canvas is set.
 */
package com.alrofen.hellochinese;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BoardView extends ImageView {
    /**
     * Board pixels, kept across later size changes; onDraw paints it at (offsetX, offsetY).
     */
    private Bitmap bitmap;
    /**
     * Board side in pixels, recorded when the bitmap is created; setH and setW overwrite it
     * without resizing the bitmap.
     */
    private int h;

    /**
     * Previous touch point in view coordinates; each ACTION_MOVE draws a segment from here to the
     * new point.
     */
    private float lastX;

    private float lastY;

    private Paint linePaint;
    private Canvas canvas;
    private float scale;
    private int offsetX, offsetY;
    private Paint highlightPaint = new Paint();
    private Paint textPaint;
    private int viewWidth, viewHeight;

    private Paint outerRingPaint;

    private Paint innerFillPaint;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setColor(0xFFFF8000);
        highlightPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(30);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        outerRingPaint = new Paint();
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(0xFFFF7F00);
        outerRingPaint.setStrokeWidth(2);
        outerRingPaint.setAntiAlias(true);
        innerFillPaint = new Paint();
        innerFillPaint.setColor(Color.WHITE);
        innerFillPaint.setStyle(Paint.Style.FILL);
        innerFillPaint.setAntiAlias(true);
    }

    /**
     * Erases the bitmap to transparent with CLEAR mode, so the white circle behind shows through;
     * does nothing before the bitmap exists and does not request a redraw itself.
     */
    public void clearBoard() {
        if (canvas != null)
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
    }

    public void drawDot(float x, float y) {
        // Dot coordinates are in board units of 0..100, scaled to bitmap pixels; with boardSize
        // 250, scale is 2.5, so (40, 40) lands at (100, 100).
        canvas.drawPoint(x * scale, y * scale, highlightPaint);
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Takes view coordinates from touch events and shifts them into bitmap pixels; with offsets 59
     * and 159, a touch at (100, 200) maps to (41, 41).
     */
    public void drawStroke(float srcX, float srcY, float dstX, float dstY) {
        canvas.drawLine(srcX - offsetX, srcY - offsetY, dstX - offsetX, dstY
                - offsetY, linePaint);
        postInvalidate();
    }

    public int getH() {
        return h;
    }

    public int getW() {
        return w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring radius is half the shorter side minus 1; the white fill is one pixel smaller,
        // so the 2-pixel orange stroke stays visible at its edge.
        int size = viewWidth < viewHeight ? viewWidth : viewHeight;
        canvas.drawCircle(viewWidth >> 1, viewHeight >> 1, (size >> 1) - 1,
                outerRingPaint);
        canvas.drawCircle(viewWidth >> 1, viewHeight >> 1, (size >> 1) - 2,
                innerFillPaint);
        canvas.drawBitmap(bitmap, offsetX, offsetY, highlightPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
        int size = w < h ? w : h;
        // Side of the square inscribed in the circle
        int boardSize = (int) (Math.sqrt(size * size / 2f));
        // For a 400 x 600 view, size is 400 and boardSize is sqrt(80000), truncated to 282.
        Log.d("HelloChinese", "Board width:" + boardSize);
        // The dot width is about boardSize / 100 + 1, and the stroke width is twice that, up to 7
        // and 14.
        if (boardSize < 100) {
            highlightPaint.setStrokeWidth(1);
            linePaint.setStrokeWidth(2);
        } else if (boardSize < 200) {
            highlightPaint.setStrokeWidth(2);
            linePaint.setStrokeWidth(4);
        } else if (boardSize < 300) {
            highlightPaint.setStrokeWidth(3);
            linePaint.setStrokeWidth(6);
        } else if (boardSize < 400) {
            highlightPaint.setStrokeWidth(4);
            linePaint.setStrokeWidth(8);
        } else if (boardSize < 500) {
            highlightPaint.setStrokeWidth(5);
            linePaint.setStrokeWidth(10);
        } else if (boardSize < 600) {
            highlightPaint.setStrokeWidth(6);
            linePaint.setStrokeWidth(12);
        } else {
            highlightPaint.setStrokeWidth(7);
            linePaint.setStrokeWidth(14);
        }
        // Used only by drawDot to turn board units into bitmap pixels.
        scale = boardSize / 100f;
        // The shift binds looser than the minus, so this is (w - boardSize) / 2; for 400 x 600
        // and board 282, the offsets are 59 and 159.
        offsetX = w - boardSize >> 1;
        offsetY = h - boardSize >> 1;
        // Only the first size change creates the bitmap; later ones update scale, offsets and
        // paint widths but keep the first bitmap size and w and h.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(boardSize, boardSize,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            this.w = boardSize;
            this.h = boardSize;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only records the start point; returning true keeps the view receiving the
        // rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            float moveX = event.getX();
            float moveY = event.getY();
            drawStroke(lastX, lastY, moveX, moveY);
            lastX = moveX;
            lastY = moveY;
            break;

        }
        return true;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    private int w;
}
