package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for ExpandableLayout (net.cachapa.expandablelayout), which no registry here serves: a
 * FrameLayout that shows its content (expanded) or hides it (collapsed). toggle() opens or closes it
 * with a 300 ms height animation; setExpanded(boolean) applies the state at once, as a row being
 * bound needs. isExpanded() reports the state the layout is in or moving to. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    private static final long DURATION = 300;

    private boolean expanded;
    /** How much of the content's height is shown: 0 collapsed, 1 expanded. */
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpansion(0f);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Collapses an expanded layout and expands a collapsed one, animated.
     */
    public void toggle() {
        expanded = !expanded;
        cancelAnimation();
        animator = ValueAnimator.ofFloat(expansion, expanded ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    /**
     * Expands or collapses the layout at once, without animation.
     */
    public void setExpanded(boolean expand) {
        expanded = expand;
        cancelAnimation();
        setExpansion(expand ? 1f : 0f);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
