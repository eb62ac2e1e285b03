/*
 * Runs a follow-then-unfollow round trip through the search screen and the follows list under
 * Robolectric. Each step is checked against the server's care records and against the followed
 * user's profile. The test logs in, seeds two users, searches for one and follows from the first
 * result row. It then opens the logged-in user's own profile, reaches the follows list through the
 * intent that profile started, and unfollows there. The profile helper builds a fresh
 * UserInfoActivity on every call, so counts are read after each server change rather than from an
 * earlier screen.
 */
package meldeno.yd.test.social

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.CareFansListActivity
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.activity.UserInfoActivity
import meldeno.yd.test.module.fragment.PersonFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FollowTest {
    /**
     * Reads the follow button of the first row in the first PersonFragment. The fragment must have
     * a view and the recycler must have at least one laid-out child, otherwise the !! or
     * getChildAt(0) fails.
     */
    private fun firstRow(a: FragmentActivity): TextView =
        a.supportFragmentManager.fragments.filterIsInstance<PersonFragment>()[0].view!!
            .findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.care_text_person)

    private fun profile(from: Activity, id: Int): Activity {
        val p = Robolectric.buildActivity(UserInfoActivity::class.java,
            Intent(from, UserInfoActivity::class.java).putExtra("objectId", id).putExtra("eventType", "")).setup().get()
        // Returns only once both the name and the fans count hold text, so callers that assert on
        // fans_num see loaded values rather than the empty layout.
        Jobs.waitUntil { p.findViewById<TextView>(R.id.name_text).text.isNotEmpty() && p.findViewById<TextView>(R.id.fans_num).text.isNotEmpty() }
        return p
    }

    @Test
    fun searchUsersFollowThenUnfollowFromMyFollowsList() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140041").get("id").asInt
        val his = Social.user("13900140042", "编剧老秦")
        Social.user("13900140043", "灯光阿东")
        val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(main, SearchActivity::class.java)
            .putExtra("searchHint", "搜索").putExtra("type", SearchActivity.TYPE_ALL).putExtra("showType", 0).putExtra("ruzhuType", 0)).setup().get()
        val root = search.window.decorView
        // Advancing the main looper in 100 ms steps lets the search screen attach a PersonFragment
        // with a view before any text is typed; until then the results list does not exist.
        Jobs.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); search.supportFragmentManager.fragments.any { it is PersonFragment && it.view != null } }
        root.findViewById<EditText>(R.id.search_edit).setText("老秦")
        Social.tap(root.findViewById(R.id.search_text))
        Jobs.waitUntil { Jobs.texts(root).contains("编剧老秦") }
        // The second seeded user's name does not contain the query, so its absence shows that the
        // results were filtered and not just listed.
        assertEquals(false, Jobs.texts(root).contains("灯光阿东"))
        val care = firstRow(search)
        assertEquals("关注TA", care.text)
        Social.tap(care)
        // The label is checked only after the server holds a care record from me to his, which
        // ties the label change to a completed request.
        Jobs.waitUntil { Jobs.server.records("care").any { it["userId"].asInt == me && it["hisId"].asInt == his } }
        assertEquals("已关注", care.text)
        profile(main, his).let {
            // The fans count is 1 because only the logged-in user follows this freshly seeded
            // account.
            assertEquals(listOf("已关注", "1"), listOf(it.findViewById<TextView>(R.id.update_info_text).text, it.findViewById<TextView>(R.id.fans_num).text))
        }

        val mine = profile(main, me)
        Social.tap(mine.findViewById(R.id.care_layout))
        // Jobs.started(mine) returns the intent that the care_layout tap launched, so the follows
        // list opens with whatever extras the profile put on it.
        val follows = Robolectric.buildActivity(CareFansListActivity::class.java, Jobs.started(mine)).setup().get()
        Jobs.waitUntil { Jobs.texts(follows.window.decorView).contains("编剧老秦") }
        val row = firstRow(follows)
        assertEquals("已关注", row.text)
        Social.tap(row)
        // Unfollowing must leave no care record by me. The row then shows the not-followed label,
        // and the profile's fans count drops back to 0.
        Jobs.waitUntil { Jobs.server.records("care").none { it["userId"].asInt == me } }
        assertEquals("+关注", row.text)
        profile(main, his).let {
            assertEquals(listOf("+关注", "0"), listOf(it.findViewById<TextView>(R.id.update_info_text).text, it.findViewById<TextView>(R.id.fans_num).text))
        }
    }
}
