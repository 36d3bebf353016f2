/*
 * RelativeLayout that draws its children in reverse order, so the first child in the layout is
 * drawn last and appears on top.
 */
package com.weltevex.ncsi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 首页层叠布局
 */
public class HomeRelativeLayout extends RelativeLayout {
    public HomeRelativeLayout(Context context) {
        super(context);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // With 3 children, position 0 draws child 2 and position 2 draws child 0.
        return childCount - drawingPosition - 1;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setChildrenDrawingOrderEnabled(true);
    }
}
