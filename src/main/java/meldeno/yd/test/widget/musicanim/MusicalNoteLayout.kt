/*
 * Adds one note image per interval at the bottom-right corner and animates it to the top-left
 * while it fades, removing each note when its animation ends. A main-looper Handler reposts
 * noteRunnable every NOTE_INTERVAL while the loop runs. isRunning makes start idempotent, and
 * cancel stops the loop and removes all notes at once. Detaching from the window calls cancel, so
 * a removed view leaves no repeating post behind.
 */
package meldeno.yd.test.widget.musicanim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import meldeno.yd.test.R

/**
 * Music notes floating up and fading out over the playing video's record icon; start() while a
 * video plays, cancel() when it stops.
 */
class MusicalNoteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false
    private val noteRunnable = object : Runnable {
        override fun run() {
            addNote()
            handler.postDelayed(this, NOTE_INTERVAL)
        }
    }

    fun start() {
        // Without this guard a second start would post a second loop and double the note rate.
        if (isRunning) return
        isRunning = true
        handler.post(noteRunnable)
    }

    fun cancel() {
        isRunning = false
        handler.removeCallbacks(noteRunnable)
        // Notes still in flight are removed at once instead of being left to fade out.
        removeAllViews()
    }

    private fun addNote() {
        val note = ImageView(context)
        note.setImageResource(R.drawable.ic_music_note)
        // Each note is a third of the layout's height, and at least 1 px so that a layout not yet
        // measured still gets a valid size.
        val size = (height / 3).coerceAtLeast(1)
        val params = LayoutParams(size, size)
        // Example: a 90x90 layout gives 30 px notes that start at (60, 60) and move by -60 in both
        // x and y, ending at the top-left corner.
        params.leftMargin = width - size
        params.topMargin = height - size
        addView(note, params)
        val up = ObjectAnimator.ofFloat(note, "translationY", 0f, -(height - size).toFloat())
        val left = ObjectAnimator.ofFloat(note, "translationX", 0f, -(width - size).toFloat())
        val fade = ObjectAnimator.ofFloat(note, "alpha", 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(up, left, fade)
        // Each note lasts three intervals, so about three notes are on screen at once once the
        // loop is running.
        set.duration = NOTE_INTERVAL * 3
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Each note removes itself when its animation ends, so finished notes do not pile
                // up in the layout.
                removeView(note)
            }
        })
        set.start()
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val NOTE_INTERVAL = 1000L
    }
}
