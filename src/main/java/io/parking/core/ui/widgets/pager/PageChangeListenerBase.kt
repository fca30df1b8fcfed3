package io.parking.core.ui.widgets.pager

import androidx.viewpager.widget.ViewPager

/**
 * Tells a page change made by a drag from one made by a tap or by the app.
 */
abstract class PageChangeListenerBase : ViewPager.OnPageChangeListener {

    private var dragged = false
    private var idle = true

    /** True when the latest page change began with a drag. */
    fun isSwipe(): Boolean = dragged

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> dragged = true
            // A change that starts settling without a drag is a tap.
            ViewPager.SCROLL_STATE_SETTLING -> if (idle) dragged = false
        }
        idle = state == ViewPager.SCROLL_STATE_IDLE
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
}
