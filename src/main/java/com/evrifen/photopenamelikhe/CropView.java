/*
 * Keeps two rectangles in view coordinates: picture, where the bitmap is drawn scaled to fit and
 * centred, and crop, which is kept inside picture. fit rebuilds both whenever the bitmap or the
 * view size changes and resets crop to the middle half. onTouchEvent edits crop, and
 * getCroppedBitmap maps crop back to bitmap pixels by undoing fit's scale.
 */
package com.evrifen.photopenamelikhe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled to fit with a crop rectangle over it. A drag inside the rectangle moves
 * it, a drag from a corner resizes it, and it stays inside the picture.
 */
public class CropView extends View {

    /**
     * TOUCH is the radius in view pixels for grabbing a corner, and MIN is the least width and
     * height a corner drag may leave.
     */
    private static final float TOUCH = 48, MIN = 32;
    private Bitmap bitmap;
    private final RectF picture = new RectF(), crop = new RectF();
    private final Paint paint = new Paint();
    // 0 to 3: the corner dragged, clockwise from the top left; 4: the whole rectangle.
    private int dragged = -1;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the size is 0 and fit does nothing, so onSizeChanged fits the bitmap
        // later.
        fit(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit(w, h);
    }

    private void fit(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: a 200 by 100 bitmap in a 400 by 400 view gets scale min(2, 4) = 2 and picture
        // (0, 100, 400, 300), and after the quarter inset crop is (100, 150, 300, 250).
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float pw = bitmap.getWidth() * scale, ph = bitmap.getHeight() * scale;
        picture.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        crop.set(picture);
        crop.inset(pw / 4, ph / 4);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, picture, null);
            canvas.drawRect(crop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] xs = {crop.left, crop.right, crop.right, crop.left};
                float[] ys = {crop.top, crop.top, crop.bottom, crop.bottom};
                // A down inside the rectangle moves it, but a nearby corner overrides that.
                // Corners are tested in order, so when several lie within TOUCH the highest index
                // wins. A down anywhere else sets -1, and the moves that follow change nothing.
                dragged = crop.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - xs[i], y - ys[i]) < TOUCH) {
                        dragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 4) {
                    // Each step is clamped to the room left on each side: with crop.left 110,
                    // picture.left 100 and a step of -30, max(-10, -30) moves the rectangle only
                    // 10, so its edge stops at the picture.
                    crop.offset(Math.max(picture.left - crop.left, Math.min(x - lastX, picture.right - crop.right)),
                            Math.max(picture.top - crop.top, Math.min(y - lastY, picture.bottom - crop.bottom)));
                } else if (dragged >= 0) {
                    if (dragged == 0 || dragged == 3) {
                        crop.left = Math.max(picture.left, Math.min(x, crop.right - MIN));
                    } else {
                        crop.right = Math.min(picture.right, Math.max(x, crop.left + MIN));
                    }
                    if (dragged < 2) {
                        crop.top = Math.max(picture.top, Math.min(y, crop.bottom - MIN));
                    } else {
                        crop.bottom = Math.min(picture.bottom, Math.max(y, crop.top + MIN));
                    }
                }
                invalidate();
                break;
            // Up, cancel and a second finger's down all end the drag.
            default:
                dragged = -1;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The part of the bitmap under the crop rectangle, in the bitmap's own pixels. */
    public Bitmap getCroppedBitmap() {
        // Needs a bitmap already fitted to a laid-out view, because the scale divides by picture's
        // width.
        float scale = bitmap.getWidth() / picture.width();
        int left = Math.round((crop.left - picture.left) * scale);
        int top = Math.round((crop.top - picture.top) * scale);
        // Rounding can carry the edge one pixel past the bitmap, so the width and height are cut
        // to what remains past left and top.
        int width = Math.min(Math.round(crop.width() * scale), bitmap.getWidth() - left);
        int height = Math.min(Math.round(crop.height() * scale), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
