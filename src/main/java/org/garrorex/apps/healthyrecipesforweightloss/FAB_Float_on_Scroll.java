/*
 * Slides a floating action button off the bottom while a CoordinatorLayout child scrolls content
 * down, and slides it back when the content scrolls up. It accepts only purely vertical nested
 * scrolls, then animates translationY on each step, based on the sign of dyConsumed.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FAB_Float_on_Scroll extends FloatingActionButton.Behavior {
    /**
     * CoordinatorLayout needs this (Context, AttributeSet) signature to create a behavior named in
     * a layout attribute.
     */
    public FAB_Float_on_Scroll(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild, View target,
                                       int nestedScrollAxes) {

        // Equality refuses a scroll that reports both axes at once.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);
        // A zero dyConsumed changes nothing, and repeated steps in one direction restart the
        // animation toward the same target.
        if (dyConsumed > 0) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();

            // For example, a 56 px button with a 16 px bottom margin is moved down 72 px.
            int distanceToScroll = child.getHeight()
                    + layoutParams.bottomMargin;
            child.animate().translationY(distanceToScroll)
                    .setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }
}
