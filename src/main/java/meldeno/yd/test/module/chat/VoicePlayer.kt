/*
 * A singleton holds at most one MediaPlayer and the path it plays. play always calls stop first.
 * Completion of playback, or an exception during setup, clears both fields through stop.
 */
package meldeno.yd.test.module.chat

import android.media.MediaPlayer

/** Plays one voice message at a time; tapping the playing one stops it. */
object VoicePlayer {
    private var player: MediaPlayer? = null
    private var playingPath: String? = null

    fun play(path: String?) {
        // This is read before stop() clears playingPath. A tap on A while A is playing gives true,
        // so A only stops.
        val wasPlaying = playingPath == path
        stop()
        if (wasPlaying || path.isNullOrEmpty()) return
        playingPath = path
        try {
            player = MediaPlayer().apply {
                setDataSource(path)
                setOnCompletionListener { stop() }
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            stop()
        }
    }

    fun stop() {
        player?.release()
        player = null
        playingPath = null
    }
}
