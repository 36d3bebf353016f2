package com.weltevex.ncsi.view.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Slide puzzle picture. A gap is placed at random along the picture; the piece follows the slider
 * and matches when it stops within matchDeviation of the gap. Positions run from 0 to MAX_SWIPE,
 * whatever the view's size.
 */
public class SwipeCaptchaView extends ImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView view);

        void matchFailed(SwipeCaptchaView view);
    }

    public static final int MAX_SWIPE = 1000;
    public int matchDeviation = 30;
    public int gapValue;
    public int swipeValue;
    public boolean slideTimeOut;
    public OnCaptchaMatchCallback callback;
    public Random random = new Random();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeCaptchaView(Context context) {
        super(context);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the picture and places a new gap in it.
     */
    public void setBitmap(int resId) {
        setImageResource(resId);
        createCaptcha();
    }

    /**
     * A new gap in the right three quarters of the picture; the piece goes back to the start.
     */
    public void createCaptcha() {
        gapValue = MAX_SWIPE / 4 + random.nextInt(MAX_SWIPE * 7 / 10);
        resetCaptcha();
    }

    public void resetCaptcha() {
        swipeValue = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return MAX_SWIPE;
    }

    public void setCurrentSwipeValue(int value) {
        swipeValue = value;
        invalidate();
    }

    public void setSlideTimeOut(boolean timeOut) {
        slideTimeOut = timeOut;
        invalidate();
    }

    /**
     * Compares the piece with the gap and reports the result after the current event, as the end
     * of a match animation would.
     */
    public void matchCaptcha() {
        final boolean matched = Math.abs(swipeValue - gapValue) <= matchDeviation;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (matched) {
                    callback.matchSuccess(SwipeCaptchaView.this);
                } else {
                    callback.matchFailed(SwipeCaptchaView.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getHeight() / 3;
        if (size <= 0) {
            return;
        }
        int top = (getHeight() - size) / 2;
        int range = getWidth() - size;
        float gapLeft = range * gapValue / (float) MAX_SWIPE;
        float pieceLeft = range * swipeValue / (float) MAX_SWIPE;
        paint.setColor(0x99000000);
        canvas.drawRect(gapLeft, top, gapLeft + size, top + size, paint);
        paint.setColor(slideTimeOut ? 0xFFE74C3C : 0xFFFFFFFF);
        canvas.drawRect(pieceLeft, top, pieceLeft + size, top + size, paint);
    }
}
