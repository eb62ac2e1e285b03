package meldeno.yd.test

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the stand-in server, launches the app's launcher under Robolectric, lets it run into
 * MainActivity, prints the visible screen's texts and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        println("stand-in server: " + Jobs.server.baseUrl() + "  OSS: " + Jobs.server.ossEndpoint())
        val main = Jobs.launch()
        val root = main.window.decorView
        println("screen " + main.javaClass.name + ": " + Jobs.texts(root).filter { it.isNotBlank() })
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start.png")
    }
}
