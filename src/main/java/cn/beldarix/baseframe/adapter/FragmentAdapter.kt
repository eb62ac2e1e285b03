/*
 * Backs a ViewPager with a fixed list of fragments: pages and count come straight from list, and
 * titles come from a private copy.
 */
package cn.beldarix.baseframe.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** The pages of a ViewPager, one fragment each, titled by [titles]. */
class FragmentAdapter @JvmOverloads constructor(fm: FragmentManager, private val list: List<Fragment>,
                                                titles: List<String> = emptyList()) : FragmentPagerAdapter(fm) {

    /**
     * Copied into an ArrayList so setPageTitle can grow it without touching the caller's list.
     */
    private val titles = ArrayList(titles)

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    fun setPageTitle(position: Int, title: String) {
        // Pads with empty titles up to position: with two titles, setPageTitle(4, "x") adds three
        // entries and sets index 4, leaving 2 and 3 empty.
        while (titles.size <= position) titles.add("")
        titles[position] = title
        notifyDataSetChanged()
    }
}
