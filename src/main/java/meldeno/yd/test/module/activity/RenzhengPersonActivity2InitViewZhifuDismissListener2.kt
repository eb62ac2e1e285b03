package meldeno.yd.test.module.activity

/** The pay way picked for a new 职业资格 (kind 1) application: its chain is kind 0's. */
class RenzhengPersonActivity2InitViewZhifuDismissListener2(listener: RenzhengPersonActivity2InitViewClickListener) :
    RenzhengPersonActivity2InitViewZhifuDismissListener1(listener)
