/*
 * Each test seeds matching and non-matching items on the server and opens SearchActivity in a
 * given mode. It then enters the keyword with search and waits through lists until a tab shows the
 * right rows and none of the wrong ones. shown flattens the texts of every row in a fragment's
 * recycler_view. @Before sets a location with Feed.locate, and @After removes the video post that
 * postsAndVideosAreSearchedFromTheirTabs adds.
 */
package meldeno.yd.test.member

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.EditText
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.feed.Feed
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.fragment.DouyingTabFragment
import meldeno.yd.test.module.fragment.FaxianListFragment
import meldeno.yd.test.module.fragment.MainListFragment
import meldeno.yd.test.module.fragment.PersonFragment
import meldeno.yd.test.module.fragment.TodayZuxunListFragment
import meldeno.yd.test.module.fragment.VodListFragment
import meldeno.yd.test.recruitment.Steps
import meldeno.yd.test.social.Social
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search results of each kind (users and recruitment, posts, videos, crew calls) for the keyword 横店, one of the hot words. */
@RunWith(RobolectricTestRunner::class)
class SearchKindsTest {
    @Before
    fun located() = Feed.locate()

    @After
    fun clean() = Jobs.server.records("information").filter { it.get("content")?.asString == "横店的片场" }
        .forEach { Feed.call("13900169021", "information/del", "informationId" to it.get("id").asInt) }

    private fun search(s: SearchActivity) {
        s.findViewById<EditText>(R.id.search_edit).setText("横店")
        tap(s, R.id.search_text)
    }

    /**
     * The texts of all rows are merged, so a match and an exclusion are checked across the whole
     * list rather than per row.
     */
    private fun shown(f: Fragment) = Members.rows(f.view!!.findViewById(R.id.recycler_view)).flatMap { Jobs.texts(it) }

    /** Waits until [f] lists a row showing [match] and none showing any of [others]. */
    private fun lists(f: Fragment, match: String, vararg others: String) =
        Jobs.waitUntil { shown(f).let { l -> l.any { it.contains(match) } && l.none { t -> others.any { t.contains(it) } } } }

    @Test
    fun usersAndEachKindOfRecruitmentAreSearchedInTheirTabsAndThePickedCityFiltersThem() {
        val main = Jobs.launch()
        val me = Social.user("13900169001", "横店小王")
        Social.user("13900169002", "西塘小李")
        // Types 0 to 2 each get one 横店 and one 西塘 drama in 北京市. The type number is part of the
        // name, so each tab can be checked for its own type.
        for (t in 0..2) for (drama in listOf("横店往事$t", "西塘旧梦$t"))
            Steps.post(me, "recruit/add", "type" to t, "dramaName" to drama, "companyName" to "星河影业", "takeAddress" to "北京市")
        // One more type 0 entry, in 天津市, is added for the city filter.
        Steps.post(me, "recruit/add", "type" to 0, "dramaName" to "横店津门", "takeAddress" to "天津市")
        SearchActivity.newInstance(main, type = SearchActivity.TYPE_ALL, showType = 0)
        val s = next<SearchActivity>(main)
        search(s)
        val fragments = s.supportFragmentManager.fragments
        lists(fragments.filterIsInstance<PersonFragment>().single(), "横店小王", "西塘小李")
        // MainListFragment tabs are told apart by the type argument each one carries.
        val tabs = (0..2).map { t -> fragments.filterIsInstance<MainListFragment>().single { it.arguments!!.getInt("type") == t } }
        // Tab t must show 横店往事t but no 西塘 drama and neither of the other types' 横店 dramas, so tab
        // 1, for example, excludes 横店往事0 and 横店往事2.
        for (t in 0..2) lists(tabs[t], "横店往事$t", "西塘", *(0..2).filter { it != t }.map { "横店往事$it" }.toTypedArray())
        val roles = tabs[0]
        lists(roles, "横店津门")
        // Option 1 of the location picker must read 天津市. After that, the roles tab keeps 横店津门 and
        // drops the 北京市 dramas.
        Steps.pick(s.findViewById(R.id.location_layout), 1)
        assertEquals("天津市", s.findViewById<TextView>(R.id.location_text).text.toString())
        lists(roles, "横店津门", "横店往事")
    }

    @Test
    fun postsAndVideosAreSearchedFromTheirTabs() {
        val main = Jobs.launch()
        val p = "13900169021"
        // Two text posts and one video post of type 1 are added, so each tab can be checked
        // against the other's content.
        Feed.add(p, "content" to "横店的清晨", "type" to 0)
        Feed.add(p, "content" to "西塘的黄昏", "type" to 0)
        Feed.add(p, "content" to "横店的片场", "url" to "http://127.0.0.1/vod/hd.mp4", "duration" to 15, "type" to 1)
        tap(Feed.tab(main).view!!.findViewById(R.id.search_imgbtn))
        val posts = next<SearchActivity>(main)
        search(posts)
        lists(posts.supportFragmentManager.fragments.filterIsInstance<FaxianListFragment>().single(), "横店的清晨", "西塘", "片场")

        // Page 3 holds DouyingTabFragment. The test also sets userVisibleHint itself and waits for
        // the inner pager's adapter before tapping its search button.
        main.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(3, false)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<DouyingTabFragment>().single()
        tab.userVisibleHint = true
        Jobs.waitUntil { tab.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null }
        tap(tab.view!!.findViewById(R.id.search_imgbtn))
        val videos = next<SearchActivity>(main)
        search(videos)
        lists(videos.supportFragmentManager.fragments.filterIsInstance<VodListFragment>().single(), "横店的片场", "西塘", "清晨")
    }

    @Test
    fun crewCallsAreSearched() {
        val main = Jobs.launch()
        val me = Social.user("13900169031", "场务")
        val photo = Jobs.server.ossBucketDomain() + "img/p.png"
        for (drama in listOf("横店风云", "西塘烟雨"))
            Steps.post(me, "groupNews/add", "photo" to photo, "dramaName" to drama, "movieTypeId" to 12, "director" to "王导",
                "takeCity" to "北京市", "tripStatus" to 1, "tripStartTimeStr" to "08:00", "tripEndTimeStr" to "18:00", "tripTakeAddress" to "一号棚")
        // The hint string and TYPE_ZUXUN for both type arguments lead to results in
        // TodayZuxunListFragment.
        SearchActivity.newInstance(main, "搜索组讯", SearchActivity.TYPE_ZUXUN, SearchActivity.TYPE_ZUXUN)
        val s = next<SearchActivity>(main)
        search(s)
        lists(s.supportFragmentManager.fragments.filterIsInstance<TodayZuxunListFragment>().single(), "横店风云", "西塘")
    }
}
