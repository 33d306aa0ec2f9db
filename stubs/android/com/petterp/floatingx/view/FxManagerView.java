// Stand-in for FloatingX (FxManagerView, not on Maven Central): the container a floating layout is shown in.
// It can be dragged (a move past the touch slop; a drag is not a click), reports touches and drags to the
// config's listeners, and takes the app's calls: setShown (visible or gone), setOffset (when the layout is
// expanded, it is moved back inside its parent) and setCancelable (a long press removes the floating view
// for good).
package com.petterp.floatingx.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.petterp.floatingx.listener.IFxViewListener;

import java.util.List;

public final class FxManagerView extends FrameLayout {
    private final List<IFxViewListener> listeners;
    private final Runnable onCancel;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public FxManagerView(Context context, List<IFxViewListener> listeners, Runnable onCancel) {
        super(context);
        this.listeners = listeners;
        this.onCancel = onCancel;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setOffset(boolean expanded) {
        if (!expanded || !(getParent() instanceof View)) return;
        View parent = (View) getParent();
        post(() -> {
            float maxX = Math.max(0, parent.getWidth() - getWidth());
            float maxY = Math.max(0, parent.getHeight() - getHeight());
            setX(Math.min(Math.max(getX(), 0), maxX));
            setY(Math.min(Math.max(getY(), 0), maxY));
        });
    }

    public void setCancelable(boolean cancelable) {
        View target = getChildCount() > 0 ? getChildAt(0) : this;
        target.setOnLongClickListener(cancelable ? v -> {
            onCancel.run();
            return true;
        } : null);
        target.setLongClickable(cancelable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        track(event);
        if (!wasDragging && !dragging) return super.dispatchTouchEvent(event);
        if (!wasDragging) {
            // The drag has just begun: the children's gesture (a click, a long press) is cancelled.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                for (IFxViewListener l : listeners) l.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                    for (IFxViewListener l : listeners) l.onScrollStart();
                }
                if (dragging) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (IFxViewListener l : listeners) l.onTouchUp(event);
                if (dragging) {
                    setOffset(true);
                    for (IFxViewListener l : listeners) l.onScrollEnd();
                }
                dragging = false;
                break;
            default:
                break;
        }
    }
}
