/*
 * Checks that the mention picker lists only mutual follows and hands the chosen friend back over
 * EventBus. The test object itself subscribes to PublishEvent and is registered before the screen
 * opens and unregistered at the end, so every event posted in between is collected in picked. The
 * friend and the logged-in user follow each other, while the fan follows one way only and must not
 * be listed.
 */
package meldeno.yd.test.social

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import meldeno.yd.test.Jobs
import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FriendListActivity
import meldeno.yd.test.module.chat.PublishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    /**
     * Filled by onPublish while this instance is registered on the default EventBus; the
     * assertions read its size and its first entry.
     */
    val picked = ArrayList<PublishEvent>()

    @Subscribe
    fun onPublish(e: PublishEvent) { picked.add(e) }

    @Test
    fun pickFriendsToMention() {
        val main = Jobs.launch()
        val me = Jobs.login("13900140021").get("id").asInt
        val friend = Social.user("13900140022", "演员阿青")
        val fan = Social.user("13900140023", "只是粉丝")
        Social.api(me, "user/care", "hisId" to friend)
        Social.api(friend, "user/care", "hisId" to me)
        Social.api(fan, "user/care", "hisId" to me)
        EventBus.getDefault().register(this)

        val pick = Robolectric.buildActivity(FriendListActivity::class.java, Intent(main, FriendListActivity::class.java)
            .putExtra("ate", "@").putExtra("isAte", true).putExtra("isYuedan", false)).setup().get()
        val root = pick.window.decorView
        Jobs.waitUntil { Jobs.texts(root).contains("演员阿青") }
        assertTrue(!Jobs.texts(root).contains("只是粉丝"))
        Social.tap(root.findViewById(R.id.fabiao_text))
        // Confirming with nobody selected only shows a toast and posts nothing, which is why
        // picked holds exactly 1 event after the real pick.
        assertEquals("请至少选中一个人", ShadowToast.getTextOfLatestToast())

        val row = root.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("演员阿青", row.findViewById<TextView>(R.id.name_message).text)
        Social.tap(row.findViewById(R.id.message_root_layout))
        Social.tap(root.findViewById(R.id.fabiao_text))
        assertEquals(1, picked.size)
        // The event carries type 6, the friend's nickname and id, and the "@" value passed in the
        // ate extra of the intent.
        assertEquals(listOf(6, "演员阿青", friend, "@"), picked[0].run { listOf(type, ateName, ateId, ateValue) })
        assertTrue(pick.isFinishing)
        EventBus.getDefault().unregister(this)
    }
}
