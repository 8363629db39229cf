package com.dradanor.orunningplus.view.WheelView.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.WheelView.listener.OnItemSelectedListener;

/**
 * A vertical picker wheel: the adapter's items are drawn one a row with the selected one in the
 * middle, between two divider lines. Dragging scrolls it; on release it settles on the nearest
 * item (flings carry on a few rows) and tells the listener that item's index. A cyclic wheel
 * wraps from the last item to the first.
 *
 * The position is kept when the adapter is replaced, so setCurrentItem may come before or after
 * setAdapter.
 */
public class WheelView extends View {

    /** FILL draws the divider lines across the whole width, WRAP only around the middle text. */
    public enum DividerType { FILL, WRAP }

    /** Rows drawn at once; the middle row is the selected item. */
    private static final int VISIBLE_ITEMS = 7;
    /** How far, in seconds of its release speed, a fling carries the wheel. */
    private static final float FLING_SECONDS = 0.2f;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;

    /** Index of the row in the middle, fractional while the wheel moves. */
    private float position;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public final void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Shows [currentItem] in the middle without telling the listener. */
    public void setCurrentItem(int currentItem) {
        cancelSettle();
        position = currentItem;
        invalidate();
    }

    /** The index of the middle row: wrapped into the items when cyclic, else clamped to them. */
    public final int getCurrentItem() {
        int index = Math.round(position);
        int count = itemCount();
        if (count == 0) {
            return Math.max(index, 0);
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public DividerType getDividerType() {
        return dividerType;
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    /** Horizontal shift of the item text, in pixels. */
    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0f) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    /** Text drawn after the middle item, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Row height; at least the text size, where a host reports no font metrics. */
    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, paintCenter.getTextSize()) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int wantedWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int count = itemCount();
        float widestCenter = 0f;
        if (count > 0) {
            int base = (int) Math.floor(position);
            float fraction = position - base;
            int half = VISIBLE_ITEMS / 2;
            for (int k = -half - 1; k <= half + 1; k++) {
                int index = base + k;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float rowCenter = centerY + (k - fraction) * rowHeight;
                float distance = Math.abs(rowCenter - centerY);
                boolean isCenter = distance < rowHeight / 2f;
                Paint paint = isCenter ? paintCenter : paintOuter;
                String text = String.valueOf(adapter.getItem(index));
                if (isCenter && label != null && !label.isEmpty()) {
                    text = text + " " + label;
                }
                float textWidth = paint.measureText(text);
                if (isCenter) {
                    widestCenter = Math.max(widestCenter, textWidth);
                }
                int alpha = (int) (255 * Math.max(0f, 1f - distance / (rowHeight * (half + 1))));
                int savedColor = paint.getColor();
                paint.setColor(Color.argb(Math.min(Color.alpha(savedColor), alpha), Color.red(savedColor),
                        Color.green(savedColor), Color.blue(savedColor)));
                Paint.FontMetrics fm = paint.getFontMetrics();
                float x = (getWidth() - textWidth) / 2f + textXOffset;
                float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(text, x, baseline, paint);
                paint.setColor(savedColor);
            }
        }
        float top = centerY - rowHeight / 2f;
        float bottom = centerY + rowHeight / 2f;
        float left = 0f;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && widestCenter > 0f) {
            float margin = rowHeight / 2f;
            left = Math.max(0f, (getWidth() - widestCenter) / 2f + textXOffset - margin);
            right = Math.min(getWidth(), (getWidth() + widestCenter) / 2f + textXOffset + margin);
        }
        canvas.drawLine(left, top, right, top, paintDivider);
        canvas.drawLine(left, bottom, right, bottom, paintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollRows((lastTouchY - event.getY()) / itemHeight());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                if (Float.isNaN(velocityY) || Float.isInfinite(velocityY)) {
                    velocityY = 0f;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                settle(-velocityY * FLING_SECONDS / itemHeight());
                return true;
            default:
                return true;
        }
    }

    private void scrollRows(float rows) {
        position += rows;
        if (!cyclic) {
            position = Math.max(0f, Math.min(position, itemCount() - 1));
        }
        invalidate();
    }

    /** Moves to the row nearest to where [extraRows] more would carry it, then tells the listener. */
    private void settle(float extraRows) {
        int target = Math.round(position + extraRows);
        if (!cyclic) {
            target = Math.max(0, Math.min(target, itemCount() - 1));
        }
        final int finalTarget = target;
        settleAnimator = ValueAnimator.ofFloat(position, target);
        settleAnimator.setDuration((long) Math.min(600, 150 + 60 * Math.abs(target - position)));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            position = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                position = finalTarget;
                position = getCurrentItem();
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }
}
