/*
 * Hands a fixed list of already-built fragments to a pager, one page per entry in list order; a
 * null manager fails at the !! check.
 */
package com.dradanor.orunningplus.function.dialDesign

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapterMain(fm: FragmentManager?, val fragments: List<Fragment>) : FragmentPagerAdapter(fm!!) {


    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


}
