/*
 * Opens the message's place in any app that handles geo: URIs. The latitude, longitude and encoded
 * addressName, or address, form a URI such as geo:31.2,121.4?q=...; a message without location
 * does nothing, and a missing app shows a toast instead of crashing.
 */
package meldeno.yd.test.module.chat

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.baseframe.util.showToast

/** A shared place opens in a map app. */
class LocationClick(private val adapter: InitChatRecyclerAdapter, private val info: MessageBean, private val position: Int,
                    private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val place = info.addressEvent ?: return
        val uri = Uri.parse("geo:${place.latitude},${place.longitude}?q=" + Uri.encode(place.addressName ?: place.address ?: ""))
        try {
            v.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showToast(v.context, "未安装地图应用")
        }
    }
}
