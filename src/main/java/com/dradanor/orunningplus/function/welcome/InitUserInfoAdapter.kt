/*
 * Serves the activity's pre-built wizard fragments to a ViewPager by index, with the page count
 * equal to the list size.
 */
package com.dradanor.orunningplus.function.welcome

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class InitUserInfoAdapter(fm: FragmentManager, datas: MutableList<Fragment>) :
    FragmentStatePagerAdapter(fm) {
    /**
     * This holds the caller's list object itself, not a copy.
     */
    lateinit var mFragmentList: MutableList<Fragment>

    init {
        mFragmentList = datas
    }

    override fun getItem(position: Int): Fragment = mFragmentList[position]

    override fun getCount(): Int = mFragmentList.size

    /**
     * Both overrides delegate unchanged to FragmentStatePagerAdapter.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }
}
