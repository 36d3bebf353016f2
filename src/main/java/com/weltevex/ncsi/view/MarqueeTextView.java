/*
 * Text view that scrolls its text horizontally from right to left by drawing the text itself.
 * measure() runs after layout and computes the text width, start offset and wrap limit from the
 * measured size. startMarquee and stopMarquee toggle running, and while running onDraw advances
 * offset by speed each frame and re-invalidates. The offset and running flag survive state saving
 * through SavedState.
 */
package com.weltevex.ncsi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义跑马灯组件
 */
public class MarqueeTextView extends AppCompatTextView {

    public float textWidth = 0;    //文本的宽度
    public float offset = 0;    //文本在x轴的偏移量
    public float baseY = 0;    //文本的baseline坐标

    public float speed = 1.5f;//移动速度
    public float loopWidth = 0;    //循环显示宽度
    public float loopLimit = 0;    //循环显示极限
    public boolean running = false; // 当前是否滚动

    public Paint paint = null;    //绘制书写
    public String text = "";    //在drawText中输出
    public Paint.FontMetrics fontMetrics;    //字符属性

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MarqueeTextView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Reads getMeasuredWidth() and getHeight(), so before layout these give zero; returns this for
     * chaining. The start offset of 2 × (width + text) already exceeds loopLimit, so the first
     * running frame resets it to textWidth. For example, width 300 and text 100 give offset 800,
     * which exceeds 500.
     */
    public MarqueeTextView measure() {
        //文本
        text = this.getText().toString();
        //文本的宽度
        textWidth = paint.measureText(text);
        //循环显示宽度
        loopWidth = this.getMeasuredWidth() + textWidth;
        //文本在x轴的偏移量
        offset = (this.getMeasuredWidth() + textWidth) * 2;
        //循环显示极限
        loopLimit = this.getMeasuredWidth() + textWidth * 2;
        //文本baseline坐标
        fontMetrics = paint.getFontMetrics();
        // getHeight() / 2 is integer division. Baseline example: height 40, top -30 and bottom 8
        // give 20 + 19 - 8 = 31, which centres the glyph box vertically.
        float halfHeight = (this.getHeight() / 2);
        //获取绘制文字的中心坐标。注意绘制点是文字的baseline基线
        baseY = halfHeight + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        return this;

    }

    /**
     * 初始化绘图
     */
    private void initPaint() {
        paint = this.getPaint();
    }

    /**
     * 开启滚动
     */
    public void startMarquee() {
        running = true;
        invalidate();
    }

    /**
     * 停止滚动
     */
    public void stopMarquee() {
        running = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this drawText is the only text painting; x is loopWidth -
        // offset.
        canvas.drawText(text, loopWidth - offset, baseY, paint);
        if (!running) {
            return;
        }
        // A larger speed moves the text further per frame; offset grows, so x shrinks and the text
        // moves left.
        offset += speed;
        // For a 300px wide view and 100px text, the reset puts x at 300 (right edge), and it
        // restarts once x passes -100, fully off the left.
        if (offset > loopLimit) {
            offset = textWidth;
        }
        // Invalidating inside onDraw requests the next frame, which keeps the animation going
        // until stopMarquee clears running.
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only offset and running are restored; the text, width and loop values are those from the
        // last measure() call.
        offset = ss.offset;
        running = ss.isRunning;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.offset = this.offset;
        ss.isRunning = this.running;
        return ss;
    }

    public static class SavedState extends View.BaseSavedState {
        public boolean isRunning = false;
        public float offset = 0.0f;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: a one-element boolean array, then the
         * float offset.
         */
        public SavedState(Parcel in) {
            super(in);
            boolean[] values = new boolean[1];
            in.readBooleanArray(values);
            isRunning = values[0];
            offset = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{isRunning});
            out.writeFloat(offset);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
