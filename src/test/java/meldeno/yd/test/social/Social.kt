/*
 * Lets a test act as another user against the server. user looks an account up by phone or creates
 * it. api sends a form POST carrying that user's login token and returns the response body as
 * UTF-8 text. tap only forwards to Jobs.tap.
 */
package meldeno.yd.test.social

import android.view.View
import meldeno.yd.test.Jobs
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Another person's doings on the stand-in server, as their own app would send them. */
object Social {
    /**
     * An existing account for the phone is reused, so repeated calls with one number return the
     * same id.
     */
    fun user(phone: String, nickname: String): Int =
        (Jobs.server.userByPhone(phone) ?: Jobs.server.createUser(phone, "abc12345", nickname)).get("id").asInt

    fun tap(v: View) = Jobs.tap(v)

    fun api(userId: Int, path: String, vararg form: Pair<String, Any>): String {
        val c = URL(Jobs.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token_ywy", Jobs.server.loginToken(userId))
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Each value is URL-encoded as UTF-8 through toString, while keys are sent as given and so
        // must not need encoding.
        c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        // Reading inputStream is what sends the request; a reply with status 400 or above throws
        // an IOException here instead of returning a body.
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
