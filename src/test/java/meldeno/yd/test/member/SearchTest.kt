/*
 * Searches member entries from the actor list. It covers hot words, an empty result, the history
 * that builds up, and clearing that history. Two actor entries are seeded, search is opened from
 * KindListActivity, and history reads the texts in auto_layout_history. The history is kept per
 * search kind. A search in the 搜索影博 screen never shows up in the actor history, and clearing the
 * actor history leaves the 搜索影博 history in place.
 */
package meldeno.yd.test.member

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.member.Members.next
import meldeno.yd.test.member.Members.tap
import meldeno.yd.test.module.activity.KindListActivity
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.fragment.KindListFragment
import meldeno.yd.test.widget.HistoryLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun history(s: SearchActivity) = Jobs.texts(s.findViewById(R.id.auto_layout_history))

    private fun search(s: SearchActivity, word: String) {
        s.findViewById<EditText>(R.id.search_edit).setText(word)
        tap(s, R.id.search_text)
    }

    @Test
    fun membersAreSearchedWithHotWordsAndAHistoryOfTheirOwnThatIsCleared() {
        Members.post("13900150011", "user/settledInSave", "type" to 48, "name" to "林演员", "works" to "远山", "workStatus" to 0)
        Members.post("13900150012", "user/settledInSave", "type" to 48, "name" to "吴演员", "works" to "近水", "workStatus" to 0)
        val main = Jobs.launch()
        // Row 2 of the main screen's kind list is the actor list, as the hint 搜索演员 checked below
        // shows.
        tap(Members.rows(main.findViewById(R.id.recycler_view_kind))[2])
        val list = next<KindListActivity>(main)
        tap(list, R.id.more_img)
        val s = next<SearchActivity>(list)
        assertEquals("搜索演员", s.findViewById<EditText>(R.id.search_edit).hint.toString())
        // Hot words come from the server, so the test waits until all three are shown.
        Jobs.waitUntil { Jobs.texts(s.findViewById(R.id.auto_layout_history_hot)).containsAll(listOf("古装剧", "群演", "横店")) }
        // The tap goes to the HistoryLayout that holds the 横店 TextView, not to the text view
        // itself.
        tap(Members.views(s.findViewById(R.id.auto_layout_history_hot)).first { it is HistoryLayout && Members.views(it).any { t -> t is android.widget.TextView && t.text == "横店" } })
        val rv = s.supportFragmentManager.fragments.filterIsInstance<KindListFragment>().single().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // 横店 matches neither seeded entry, so the results area shows with no rows.
        Jobs.waitUntil { s.findViewById<android.view.View>(R.id.viewpager_layout).isShown && Members.rows(rv).isEmpty() }
        // With no results, an emptied box brings the history back, the new search in it.
        s.findViewById<EditText>(R.id.search_edit).setText("")
        Jobs.waitUntil { s.findViewById<android.view.View>(R.id.history_layout).isShown && history(s) == listOf("横店") }
        search(s, "远山")
        // 远山 appears only in 林演员's works, so exactly one row, holding just that name, must appear.
        Jobs.waitUntil { Members.rows(rv).map { Jobs.texts(it) } == listOf(listOf("林演员")) }

        SearchActivity.newInstance(main, "搜索影博", 1, 1)
        val posts = next<SearchActivity>(main)
        search(posts, "海报")
        tap(list, R.id.more_img)
        val again = next<SearchActivity>(list)
        // Newest comes first, so 远山 is before 横店, and the 海报 search made in the other screen is
        // absent.
        Jobs.waitUntil { history(again) == listOf("远山", "横店") }
        tap(again, R.id.delete_history)
        Members.confirm(again.supportFragmentManager)
        // Once the clearing is confirmed, the history tip area hides.
        Jobs.waitUntil { !again.findViewById<android.view.View>(R.id.search_history_tip_layout).isShown }
        SearchActivity.newInstance(main, "搜索影博", 1, 1)
        val postsAgain = next<SearchActivity>(main)
        // The 搜索影博 history survives the actor history being cleared.
        Jobs.waitUntil { history(postsAgain) == listOf("海报") }
    }
}
