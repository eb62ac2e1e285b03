package meldeno.yd.test.module.activity

/** The pay way picked for a new 获奖作品 (kind 2) application: its chain is kind 0's. */
class RenzhengPersonActivity2InitViewZhifuDismissListener3(listener: RenzhengPersonActivity2InitViewClickListener) :
    RenzhengPersonActivity2InitViewZhifuDismissListener1(listener)
