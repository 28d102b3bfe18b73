package com.valtavel.hexeditor.Scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.turingtechnologies.materialscrollbar.ICustomAdapter;

/**
 * A vertical scroll bar that adds itself at the right edge of the RecyclerView's parent, which
 * must be a FrameLayout. The handle follows the list; dragging it scrolls the list, and the
 * indicator, when one is added, shows the adapter's text for the element at the handle.
 */
public class DragScrollBar extends View {
    private final RecyclerView recyclerView;
    private final boolean lightOnTouch;
    private final Paint handlePaint = new Paint();
    private final int handleWidth;
    private myCustomIndicator indicator;
    private boolean dragging = false;

    /**
     * With lightOnTouch the handle is drawn half transparent while it is dragged.
     */
    public DragScrollBar(Context context, RecyclerView recyclerView, boolean lightOnTouch) {
        super(context);
        this.recyclerView = recyclerView;
        this.lightOnTouch = lightOnTouch;
        float density = context.getResources().getDisplayMetrics().density;
        handleWidth = (int) (8 * density);
        // The view is wider than the handle so that it is easy to grab.
        ((ViewGroup) recyclerView.getParent()).addView(this, new FrameLayout.LayoutParams(
                (int) (24 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    /**
     * With addSpace the indicator stands left of the bar instead of over it.
     */
    public DragScrollBar addIndicator(myCustomIndicator indicator, boolean addSpace) {
        this.indicator = indicator;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        if (addSpace) {
            params.rightMargin = getLayoutParams().width;
        }
        ((ViewGroup) getParent()).addView(indicator, params);
        return this;
    }

    public DragScrollBar setHandleColour(int colour) {
        handlePaint.setColor(colour);
        invalidate();
        return this;
    }

    public void setScrollBarHidden(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int height = getHeight();
        // The handle is as tall as the visible part of the list, but never shorter than its width
        // times four.
        int handleHeight = range > 0 ? Math.min(height, Math.max(handleWidth * 4, height * extent / range)) : height;
        int top = range > extent ? (height - handleHeight) * offset / (range - extent) : 0;
        handlePaint.setAlpha(lightOnTouch && dragging ? 128 : 255);
        canvas.drawRect(getWidth() - handleWidth, top, getWidth(), top + handleHeight, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (indicator != null) {
                    indicator.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The touch's share of the bar's height picks the element that goes to the top of the list.
     */
    private void scrollListTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getHeight() == 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (indicator != null && adapter instanceof ICustomAdapter) {
            indicator.setText(((ICustomAdapter) adapter).getCustomStringForElement(position));
            indicator.setTranslationY(Math.max(0f, Math.min(getHeight() - indicator.getHeight(), y - indicator.getHeight() / 2f)));
            indicator.setVisibility(VISIBLE);
        }
        invalidate();
    }
}
