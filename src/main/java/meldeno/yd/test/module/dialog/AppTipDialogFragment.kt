package meldeno.yd.test.module.dialog

import cn.beldarix.baseframe.base.TipDialogFragment

/** The app's confirm/cancel dialog is the base library's TipDialogFragment. */
typealias AppTipDialogFragment = TipDialogFragment
