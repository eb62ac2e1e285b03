/*
 * Logs at error level only while DEBUG is true. Long messages are split into chunks so each Log.e
 * call stays within a length bound that shrinks as the tag grows.
 */
package cn.beldarix.baseframe.util

import android.util.Log

object LogUtil {

    var DEBUG = false

    /**
     * Log.e("TAG", "hello")
     * @param msg："hello"
     */
    fun show(msg: String) {
        if (DEBUG) show(msg, "TAG")
    }

    /**
     * Log.e("TAG_+所在类的simpleName", "hello")
     * @param msg："hello"
     * @param any：this
     */
    fun show(msg: String, any: Any) {
        if (DEBUG) show(msg, "TAG_" + any.javaClass.simpleName)
    }

    /**
     * @param msg：内容
     */
    fun show(msg: String, tag: String ="TAG") {
        if (DEBUG) {
            var msg = msg
            // With tag "TAG" the chunk size is 1998, so a 5000-character message is logged as
            // 1998, 1998 and 1004 characters.
            val max_str_lenght = 2001 - tag.length

            while (msg.length > max_str_lenght) {
                val str = msg.substring(0, max_str_lenght)
                msg = msg.substring(max_str_lenght)
                Log.e(tag, str)
            }
            Log.e(tag, msg)
        }
    }
}
