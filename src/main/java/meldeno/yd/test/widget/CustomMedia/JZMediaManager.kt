package meldeno.yd.test.widget.CustomMedia

/** The served JiaoZi player's media manager (pause/start of the playing video). */
typealias JZMediaManager = cn.jzvd.JZMediaManager
