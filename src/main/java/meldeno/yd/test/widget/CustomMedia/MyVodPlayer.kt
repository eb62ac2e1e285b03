/*
 * Extends JzvdStd with two additions. First, the address given to setUp is routed through
 * getProxyUrl, or replaced by one stored earlier with setUrlReal. Second, every state, progress,
 * seek and control-visibility callback of the base player is forwarded to an optional
 * VodStateListener after the base handling has run. A flag set by setIsVideoPlay switches the view
 * to a bare mode that hides the top bar, bottom bar, start button and bottom progress, and ignores
 * clicks. setUrlReal and setIsVideoPlay are only read in setUp and when controls are shown, so
 * they take effect only if called before those steps.
 */
package meldeno.yd.test.widget.CustomMedia

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.beldarix.baseframe.util.getProxyUrl
import cn.jzvd.JzvdStd

/**
 * The app's video view on the served JiaoZi player: plays through the video cache proxy, reports its
 * state, progress and control bar to a VodStateListener, and can run without controls (splash).
 */
class MyVodPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    /**
     * Only bottomLayoutState has no default body, so every implementer must supply it; the other
     * callbacks are optional.
     */
    interface VodStateListener {
        fun onAutoCompletion() {}
        fun onProgress(progress: Int, position: Long, duration: Long) {}
        fun bottomLayoutState(visibility: Int)
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        fun onVodState(state: Int) {}
    }

    var vodStateListener: VodStateListener? = null
    /**
     * An empty value means no override, and setUp uses the address it is given.
     */
    private var urlReal = ""
    private var isVideoPlay = false

    /** Total-time text of the control bar. */
    val total: TextView
        get() = totalTimeTextView

    /** The address to play; setUp then plays it through the cache proxy. */
    fun setUrlReal(url: String?) {
        urlReal = url ?: ""
    }

    override fun setUp(url: String?, title: String?, screen: Int) {
        // Example: after setUrlReal("a"), setUp("b", …) plays the proxied form of "a"; with
        // urlReal empty it plays the proxied form of "b".
        super.setUp(getProxyUrl(context, if (urlReal.isEmpty()) url else urlReal), title, screen)
    }

    /** A bare video (no controls, taps do not pause), as on the splash screen. */
    fun setIsVideoPlay(isVideoPlay: Boolean) {
        this.isVideoPlay = isVideoPlay
    }

    fun stopLoadingAnim() {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        loadingProgressBar.visibility = View.INVISIBLE
    }

    fun setLoadingGravity() {
        // Covers both parent layout types the spinner may sit in; any other LayoutParams type is
        // left unchanged. The requestLayout below is needed for the new gravity or rule to take
        // effect.
        when (val params = loadingProgressBar.layoutParams) {
            is FrameLayout.LayoutParams -> params.gravity = Gravity.CENTER
            is RelativeLayout.LayoutParams -> params.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        loadingProgressBar.requestLayout()
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int,
                                         thumbImg: Int, bottomPro: Int, retryLayout: Int) {
        if (isVideoPlay) {
            // In bare mode the loading spinner, thumbnail and retry layout still follow what the
            // base player asks for, so loading and error feedback stay visible.
            super.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, loadingPro, thumbImg, View.INVISIBLE, retryLayout)
        } else {
            super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout)
        }
        // Reported after the base call has applied the visibilities, so the listener sees the
        // final value, which in bare mode is always INVISIBLE.
        vodStateListener?.bottomLayoutState(bottomContainer.visibility)
    }

    override fun onClick(v: View) {
        // In bare mode every click is ignored, including the surface tap the base player would
        // handle.
        if (!isVideoPlay) super.onClick(v)
    }

    /**
     * Each forwarding override calls super first, so the listener runs after the base player has
     * updated its own views.
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        vodStateListener?.onAutoCompletion()
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        vodStateListener?.onProgress(progress, position, duration)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        vodStateListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStateNormal() {
        super.onStateNormal()
        // currentState is read after super, so the listener gets the state the base class has just
        // entered.
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePreparing() {
        super.onStatePreparing()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStatePause() {
        super.onStatePause()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStateError() {
        super.onStateError()
        vodStateListener?.onVodState(currentState)
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        vodStateListener?.onVodState(currentState)
    }
}
