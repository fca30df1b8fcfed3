/*
 * Blocks swiping while find parking is enabled and page 0 is showing. Both touch hooks return
 * false there, so the pager neither intercepts nor handles the gesture.
 */
package io.parking.core.ui.scenes.pager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * With find parking on, gestures on the find-parking page (the first) stay with that page.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var findParkingEnabled = false

    /**
     * Starts off, so swiping works on every page until this is called with true.
     */
    fun setFindParkingEnabled(enabled: Boolean) {
        findParkingEnabled = enabled
    }

    /**
     * On the blocked page the superclass is not consulted at all, so the pager's own drag handling
     * never starts.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        !onFindParkingPage() && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = !onFindParkingPage() && super.onTouchEvent(event)

    private fun onFindParkingPage() = findParkingEnabled && currentItem == 0
}
