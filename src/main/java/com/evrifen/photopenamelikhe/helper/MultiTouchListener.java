/*
 * Records the view's scale, rotation and finger spread at the moment a second finger lands. Each
 * later two-finger move sets scale and rotation relative to that start. One-finger moves add the
 * raw screen step since the last event to the translation.
 */
package com.evrifen.photopenamelikhe.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a view with one finger and scales and rotates it with two. A touch down first clears the
 * sticker borders through the OnTouch it was given.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final OnTouch onTouch;
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public MultiTouchListener(OnTouch onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouch.removeBorder();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken on the second finger's down, so a pinch always measures from where it
                // began.
                startDistance = distance(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: start scale 1, start spread 20 and a current spread of 40 give
                    // scale 2, applied to both axes.
                    float scale = startScale * distance(view, event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else {
                    // Uses raw screen positions, because the view's own coordinates shift as the
                    // view moves. lastX and lastY are refreshed on every event, the down included.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /** The fingers' spread on screen: the event comes in the view's own, scaled and rotated, frame. */
    private static float distance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) * view.getScaleX();
    }

    /**
     * Adds the view's rotation to turn the angle in the rotated frame into a screen angle, so its
     * change from startAngle equals the turn the fingers made.
     */
    private static float angle(View view, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) + view.getRotation();
    }
}
