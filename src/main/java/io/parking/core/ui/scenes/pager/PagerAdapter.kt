package io.parking.core.ui.scenes.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(fragmentManager: FragmentManager, private val pages: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    // The same pages move between the two- and three-page layouts, so an id follows its page.
    override fun getItemId(position: Int): Long = pages[position].javaClass.name.hashCode().toLong()
}
