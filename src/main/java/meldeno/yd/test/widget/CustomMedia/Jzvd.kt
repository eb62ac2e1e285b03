package meldeno.yd.test.widget.CustomMedia

/** The player base of the served JiaoZi video player (static controls: releaseAllVideos, backPress, …). */
typealias Jzvd = cn.jzvd.Jzvd
