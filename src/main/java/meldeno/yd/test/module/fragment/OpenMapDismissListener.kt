/*
 * Acts on the map choice from a dismissed dialog: type 1 goes to Baidu Map and type 2 to Gaode.
 * Each navigates to the trip's tripLat and tripLon, with info.contentBase passed along. If the
 * chosen app is not installed, it shows an AppTipDialogFragment whose confirm listener gets this
 * object, so it can reach the fragment's activity.
 */
package meldeno.yd.test.module.fragment

import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.BaseDataBean
import cn.beldarix.baseframe.bean.ZuxunListInfoBean
import cn.beldarix.baseframe.util.MapNaviUtils

import meldeno.yd.test.module.dialog.AppTipDialogFragment

class OpenMapDismissListener(val fragment : TodayZuxunListFragment,val outInfo : ZuxunListInfoBean,val info : BaseDataBean) : BaseDialogFragment.OnDismissListener {
    override fun onDismissClick(type : Int) {
        when(type){
            // Any type other than 1 or 2 does nothing.
            1->{
                if(MapNaviUtils.isBaiduMapInstalled()){
                    //打开百度地图
                    MapNaviUtils.openBaiDuNavi(fragment.mContext,0,0,null,outInfo.tripLat,outInfo.tripLon,info.contentBase)
                }else{
                    var  fragmentTip = AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                    // The tip dialog is shown on the activity's support fragment manager, tagged
                    // with its class name.
                    fragmentTip.mOnDismissListener = BaiduMapDismissListener(this)
                    fragmentTip.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }

            }
            2->{
                if(MapNaviUtils.isGdMapInstalled()){
                    //打开高德地图
                    MapNaviUtils.openGaoDeNavi(fragment.mContext,0,0,null,outInfo.tripLat,outInfo.tripLon,info.contentBase)
                }else{
                    var  fragmentTip = AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                    fragmentTip.mOnDismissListener = GaodeMapDismissListener(this)
                    fragmentTip.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        }
    }
}
