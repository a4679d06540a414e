/*
 * Draws the bitmap through matrix, which maps bitmap pixels to view pixels and so holds every
 * move, scale and rotation. points maps the corners and the centre through matrix. Drawing and hit
 * testing both use those mapped points, so the border and handles follow a rotated sticker. A down
 * picks the gesture (a handle action, a resize, a drag or nothing), and later moves apply it until
 * the next up or cancel.
 */
package com.evrifen.photopenamelikhe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker drawn through a Matrix, first centred. In edit mode it shows a border and three
 * handles: delete at the top left, to-top at the top right, and resize (scale and rotate about the
 * centre) at the bottom right. A touch off the sticker and its handles is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Handle radius in view pixels, used both to draw the circles and to hit them.
     */
    private static final float HANDLE = 16;
    /**
     * Indexed like the corners, with handle i on corner i: red is delete, blue is to-top and green
     * is resize.
     */
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.GREEN};
    private Bitmap bitmap;
    /**
     * startMatrix holds the matrix as a resize began. Each resize move rebuilds from it, so the
     * steps do not compound.
     */
    private final Matrix matrix = new Matrix(), startMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit, dragging, resizing;
    private float lastX, lastY, startDistance, startAngle;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        center();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first layout, from 0 by 0, recentres, so later size changes keep the user's
        // placement. A bitmap set before layout is centred against a size of 0 and is put right
        // here.
        if (oldw == 0 && oldh == 0) {
            center();
        }
    }

    private void center() {
        if (bitmap != null) {
            // Example: a 100 by 50 bitmap in a 400 by 600 view is translated by (150, 275).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            invalidate();
        }
    }

    /** The bitmap's corners on screen, clockwise from the top left, then its centre. */
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = points();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            for (int i = 0; i < 8; i += 2) {
                // Index (i + 2) % 8 wraps the last side from the bottom-left corner back to the
                // top left. The border is drawn as lines so that it stays on a rotated bitmap.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            for (int i = 0; i < 3; i++) {
                paint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(p[2 * i], p[2 * i + 1], HANDLE, paint);
            }
        }
    }

    private boolean onHandle(float[] p, int handle, float x, float y) {
        return inEdit && Math.hypot(x - p[2 * handle], y - p[2 * handle + 1]) <= HANDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body because their circles reach outside the
                // bitmap. Delete and to-top return without starting a drag, so moves before the
                // next down change nothing.
                if (onHandle(p, 0, x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (onHandle(p, 1, x, y)) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (onHandle(p, 2, x, y)) {
                    resizing = true;
                    startMatrix.set(matrix);
                    // Measured from the centre, p[8] and p[9]. Scaling and rotating about that
                    // point leave it fixed, so later moves can take the centre from the current
                    // matrix.
                    startDistance = (float) Math.hypot(x - p[8], y - p[9]);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]));
                    return true;
                }
                // Maps the touch back into bitmap pixels, so the hit test matches a scaled or
                // rotated sticker exactly.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] local = {x, y};
                inverse.mapPoints(local);
                if (local[0] < 0 || local[1] < 0 || local[0] > bitmap.getWidth() || local[1] > bitmap.getHeight()) {
                    return false;
                }
                dragging = true;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // Example: a finger 50 pixels from the centre at 0 degrees that moves to 100
                    // pixels at 90 degrees gives scale 2 and a 90 degree turn, both applied to
                    // startMatrix.
                    float scale = (float) Math.hypot(x - p[8], y - p[9]) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]));
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate(angle - startAngle, p[8], p[9]);
                } else if (dragging) {
                    // The view itself stays put, so a step in its own coordinates is the same step
                    // on screen.
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            default:
                dragging = resizing = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
