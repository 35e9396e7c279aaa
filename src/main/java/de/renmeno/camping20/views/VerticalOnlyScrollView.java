/*
 * Scroll view that takes over a touch stream only when the movement is mostly vertical, leaving
 * horizontal drags to its children; it draws no fading edges.
 */
package de.renmeno.camping20.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class VerticalOnlyScrollView extends NestedScrollView {

    private final GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public VerticalOnlyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of short-circuiting, the detector only sees events that NestedScrollView itself
        // wants to intercept, and interception needs both to agree.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 10 and distanceY 4 returns false, and equal distances also
            // return false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

}
