/*
 * Keeps the whole view state in the image matrix. fitImage builds a centred fit whenever the
 * drawable or the view size changes. Pinch and drag gestures each copy the current matrix, post a
 * scale or a translation, and pass it to applyMatrix, which clamps the edges before setting it.
 * The scale field is the only state that the scale listener and fitImage share.
 */
package com.altalor.app.Helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch-zoom (1x to 4x) and one-finger pan. The image starts fitted and centred;
 * panning never moves an edge inside the view.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom relative to the fitted image; fitImage resets it to 1, so the 1x to 4x limits always
     * count from the fit.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped so the matrix only scales by the allowed ratio: at scale 3.5 with a
                // factor of 1.5, the product 5.25 becomes 4, and postScale applies 4 / 3.5 ≈ 1.14
                // around the fingers' focus point.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                applyMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on panning with the finger that stays down
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or while several fingers are down, which
                // leaves the movement to the scale listener.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix(matrix);
                }
                // The last point is updated even when no pan happened, so the next single-finger
                // move starts from here instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    // fit the whole image in the view, centred, at zoom 1
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout, or with no drawable, there is nothing to fit; onSizeChanged calls this
        // again once the view has a size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    // centre the image on an axis where it is smaller than the view, else close any gap at an edge
    private void applyMatrix(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(fixOffset(rect.left, rect.right, getWidth()), fixOffset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float fixOffset(float start, float end, float size) {
        // Example: a 600 wide image from 100 to 700 in a 1000 wide view moves by 400 / 2 - 100 =
        // 100, so it sits from 200 to 800. A wider image from 50 to 1500 moves by -50, which
        // closes the left gap.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
