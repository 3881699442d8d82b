/*
 * Supplies the two onboarding pages, IntroFragment and then ServerSettingsFragment. It keeps a
 * position-to-fragment map so the activity can reach the live page through getFragment.
 */
package com.bridabex.gurleensethi.captiveportalx.view.onboarding

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.bridabex.gurleensethi.captiveportalx.view.onboarding.fragments.IntroFragment
import com.bridabex.gurleensethi.captiveportalx.view.onboarding.fragments.ServerSettingsFragment

class OnboardingPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Filled in instantiateItem, which also covers fragments the manager restores instead of
     * creating them through getItem. Entries are removed in destroyItem.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> IntroFragment.newInstance()
            1 -> ServerSettingsFragment.newInstance()
            else -> Fragment()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        fragments.put(position, fragment)

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int = 2

    /**
     * Finds a page only while it is instantiated, which is between instantiateItem and destroyItem
     * for that position.
     */
    fun getFragment(position: Int): Fragment = fragments[position]
}
