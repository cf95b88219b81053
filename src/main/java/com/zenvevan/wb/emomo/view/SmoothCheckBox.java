/*
 * Draws a check box from Paint and Path calls, keeping a checked flag and a separate progress
 * value from 0 to 1 that drives the drawing. setChecked is reached directly or through a tap via
 * performClick. It moves progress either at once or through a ValueAnimator whose updates set
 * progress and invalidate, while the flag and the listener change immediately. onDraw derives
 * every size from the smaller padded side, so outline, fill and tick scale together, and
 * onDetachedFromWindow stops any running animator.
 */
package com.zenvevan.wb.emomo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box drawn by hand: a rounded box that fills and shows a tick when checked. A tap
 * toggles it; the fill can grow in with a short animation.
 */
public class SmoothCheckBox extends View {

    private static final int DEFAULT_SIZE_DP = 24;
    /**
     * Milliseconds for one animation run; a reversal mid-way still takes the full time because it
     * animates from the current progress.
     */
    private static final long ANIM_DURATION = 200;
    private static final int COLOR_UNCHECKED = Color.parseColor("#9E9E9E");
    private static final int COLOR_CHECKED = Color.parseColor("#1E88E5");

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private boolean checked;
    // 0 = empty box, 1 = fully filled with the tick
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path tickPath = new Path();

    public SmoothCheckBox(Context context) {
        super(context);
        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(COLOR_UNCHECKED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(COLOR_CHECKED);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick runs, so a click listener set with
        // setOnClickListener already sees the new value from isChecked.
        setChecked(!checked, true);
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        // Cancelling leaves progress wherever the old animation stopped, and the new animation
        // starts from there: a reversal at 0.4 runs from 0.4 to 0 rather than jumping.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = checked ? 1f : 0f;
        // No animator is made when progress already equals the target; setting true on a fully
        // checked box just redraws.
        if (animate && progress != target) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        // The listener fires only on a real change of the flag, not on repeated calls with the
        // same value; the flag changes at once even while the fill is still animating.
        if (this.checked != checked) {
            this.checked = checked;
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp rounded to pixels: at density 2 this is 48, plus padding; resolveSize keeps that
        // unless the parent's spec is exact or smaller.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // The square is centred in the padded area, so a 60x48 content area draws a 48-pixel box
        // starting 6 pixels in from the left padding.
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        // For a 48-pixel box the stroke is 4 and the corner radius 8; the stroke never goes below
        // one pixel.
        float stroke = Math.max(1f, size / 12f);
        float radius = size / 6f;

        // outline
        boxPaint.setStrokeWidth(stroke);
        // The outline takes the checked colour as soon as any fill shows, so while unchecking it
        // keeps that colour until progress reaches 0.
        boxPaint.setColor(progress > 0f ? COLOR_CHECKED : COLOR_UNCHECKED);
        // Inset by half the stroke so the whole stroke stays inside the square instead of being
        // cut off at the view edge.
        rect.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        canvas.drawRoundRect(rect, radius, radius, boxPaint);

        if (progress <= 0f) {
            return;
        }
        // fill growing from the centre
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        // At progress 0.5 on a 48-pixel box the fill spans 24 pixels around the centre, with
        // corner radius 4.
        float half = size / 2f * progress;
        rect.set(cx - half, cy - half, cx + half, cy + half);
        canvas.drawRoundRect(rect, radius * progress, radius * progress, fillPaint);

        // tick
        tickPaint.setStrokeWidth(stroke * 1.5f);
        // Only the alpha changes here; the white colour set in init is kept, so the tick fades in
        // with the fill.
        tickPaint.setAlpha((int) (255 * progress));
        tickPath.reset();
        tickPath.moveTo(left + size * 0.26f, top + size * 0.52f);
        tickPath.lineTo(left + size * 0.43f, top + size * 0.69f);
        tickPath.lineTo(left + size * 0.75f, top + size * 0.35f);
        canvas.drawPath(tickPath, tickPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that has left the window.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
