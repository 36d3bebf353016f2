/*
 * A SeekBar that draws a hint string centred on itself while its progress is 0. The string
 * disappears once the thumb moves and comes back when progress is reset to 0.
 */
package com.weltevex.ncsi.view.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.weltevex.ncsi.R;

/**
 * The captcha's slider: a SeekBar that writes its hint over the track while it is at the start.
 */
public class TextSlideSeekBar extends SeekBar {

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSlideSeekBar(Context context) {
        // Delegates to the two-argument form, so the paint is set up the same way on both paths.
        this(context, null);
    }

    public TextSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is 14 sp turned into pixels; for example, a scaledDensity of 2 gives a text size of
        // 28 px.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hint is drawn only at progress 0, so any drag hides it.
        if (getProgress() == 0) {
            // Centred across the width; the baseline (height + textSize) / 2 puts the text about
            // mid-height, so height 48 with size 28 gives baseline 38.
            canvas.drawText(getContext().getString(R.string.captcha_slide_hint), getWidth() / 2f,
                    (getHeight() + textPaint.getTextSize()) / 2f, textPaint);
        }
    }
}
