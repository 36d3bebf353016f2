/*
 * RecyclerView that reports pull-to-refresh, load-more and mid-list events to a LoadingListener.
 * onTouchEvent records the last vertical finger movement in scrollDelta. onScrolled and
 * onScrollStateChanged combine that delta with canScroll edge checks to choose which callback
 * fires.
 */
package com.weltevex.ncsi.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    // 按住Y坐标
    public float lastRawY;
    // scroll偏移量
    public float scrollDelta;
    // 自定义加载更多及刷新监听器
    public LoadingListener loadingListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Once state equals SCROLL_STATE_IDLE: at the bottom after an upward drag (delta below 0),
        // load more; at the top after a downward or zero drag, refresh.
        if (state == SCROLL_STATE_IDLE) {
            if (loadingListener != null) {
                // 下拉到最底部
                if (!canScroll(1)) {
                    // scrollDelta is the rawY change of the last move event, so a negative value
                    // means the finger went up. For example, a final move from y 500 to 480 gives
                    // -20 and triggers load more.
                    if (scrollDelta < 0) {
                        loadingListener.onLoadMore();
                    }
                }
                // 上拉到最顶部
                else if (!canScroll(-1)) {
                    if (scrollDelta >= 0) {
                        loadingListener.onRefresh();
                    }
                }
            }
        }

    }

    /**
     * A direction below 0 asks about scrolling up and above 0 about scrolling down; on API 14 and
     * later the platform check answers.
     */
    public boolean canScroll(int direction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return canScrollVertically(direction);
        } else {
            // <0 check up
            // >0 check down
            final int offset = computeVerticalScrollOffset();
            // Range is the scrollable distance: total 1000 minus visible 400 gives 600, so offsets
            // 0 and 599 count as top and bottom. A range of 0 means the content fits and neither
            // direction scrolls.
            final int range = computeVerticalScrollRange()
                    - computeVerticalScrollExtent();
            if (range == 0) {
                return false;
            }
            if (direction < 0) {
                return offset > 0;
            } else {
                return offset < range - 1;
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // 滑动时监听
        super.onScrolled(dx, dy);
        if (loadingListener != null) {
            // Both halves require canScroll(-1), so onMiddle fires on every scroll away from the
            // top, including at the bottom.
            if (canScroll(-1) && !canScroll(1) || (canScroll(-1) && canScroll(1))) {
                loadingListener.onMiddle();
            }
            // At the top this can call onRefresh on each scroll callback, in addition to the call
            // from onScrollStateChanged when scrolling stops.
            if (!canScroll(-1)) {
                if (scrollDelta >= 0) {
                    loadingListener.onRefresh();
                }

            }
        }


    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // Smooth scrolling runs only while the list can still move down; at the bottom the call is
        // ignored whatever the sign of dy.
        if (canScroll(1)) {
            super.smoothScrollBy(dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // -1 marks no gesture in progress; up, cancel and other actions reset it, while
        // scrollDelta keeps the last move's value.
        if (lastRawY == -1) {
            lastRawY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = e.getRawY() - lastRawY;
                lastRawY = e.getRawY();
                scrollDelta = deltaY;
                break;
            default:
                lastRawY = -1;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 设置监听事件
     */
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public interface LoadingListener {
        void onRefresh();

        void onMiddle();

        void onLoadMore();
    }

}
