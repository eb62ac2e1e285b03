package meldeno.yd.test.widget.CustomMedia

import cn.jzvd.JZMediaSystem

/** The media engine the players use; ijkplayer is not available here, so it plays on Android's MediaPlayer. */
class JZMediaIjk : JZMediaSystem()
