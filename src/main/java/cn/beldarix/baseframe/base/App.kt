package cn.beldarix.baseframe.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.support.multidex.MultiDex
import android.widget.ImageView

import cn.beldarix.baseframe.util.LogUtil
import cn.beldarix.baseframe.util.setImageURLGif
import cn.beldarix.baseframe.util.setImageURLRound
import cn.beldarix.baseframe.util.network.NetWorkMonitorManager
import cn.beldarix.baseframe.util.swipeback.ActivityLifecycleHelper
import cn.beldarix.baseframe.util.uiutil.BlockDetectByPrinter
import cn.beldarix.baseframe.widget.imagepick.IImageLoader
import cn.beldarix.baseframe.widget.imagepick.MyNineGridView
import cn.beldarix.baseframe.widget.imagepick.MyNineGridViewWrapper
import cn.jpush.android.api.JPushInterface

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.liulishuo.filedownloader.FileDownloader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import com.lzy.ninegrid.NineGridView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.squareup.leakcanary.LeakCanary
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

import org.litepal.LitePalApplication

class App:LitePalApplication() {

    companion object {

        // 支付类型
       val TYPE_VIP = 1
        val TYPE_HUAFEI = 2

        /**
         * Assigned in onCreate.
         */
        lateinit var ossClient:OSSClient

        var  TYPE_CHONGZHI = TYPE_VIP

        var  NUM_LIMIT = 9

        lateinit var  typeFace : Typeface
        /**
         * Reading before a setter call throws, because it simply forwards to the lateinit
         * typeFace.
         */
        var customTypeFace: Typeface
            get() = typeFace
            set(customTypeFace) {
                typeFace = customTypeFace
            }
        /**
         * 获取全局Context
         */
        fun instance(): Context {
            return sContext
        }

        /**
         * 获取屏幕宽度
         */
        fun getDisplayW(): Int {
            // Display metrics follow the current orientation, so the width swaps with the height
            // on rotation.
            val dm = instance().resources.displayMetrics
            return dm.widthPixels
        }

        val displayW: Int
            @JvmName("displayWidth") get() = getDisplayW()
        val displayH: Int
            @JvmName("displayHeight") get() = getDisplayH()

        /**
         * 获取屏幕高度
         */
        fun getDisplayH(): Int {
            val dm = instance().resources.displayMetrics
            return dm.heightPixels
        }

        //设置主题样式
        init {
            // Runs when App is first loaded, before any SmartRefreshLayout is built, so every
            // refresh layout gets the classic header and footer by default.
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, _ -> ClassicsFooter(context) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The block detector only starts in debug builds.
        if (LogUtil.DEBUG) {
            BlockDetectByPrinter.start()
        }

        // 初始化网络工具
        NetWorkMonitorManager.getInstance().init(this)

        FileDownloader.setupOnApplicationOnCreate(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build())

        // 在应用起动的时候初始化ImageLoader
        initImageLoader()

        // 初始化阿里OSS云存储系统
        ossClient = oss()

        // 在子线程进行初始化
        ExecutorObj.newExecutorService().execute {
            // Everything in this block runs on an executor thread at least five seconds after
            // onCreate.
            Thread.sleep(5000)

            // 初始化X5内核
            initX5Webview()

            // 初始化友盟
            UMConfigure.init(
                this@App,
                "YOUR_UMENG_APPKEY",
                "ywy", UMConfigure.DEVICE_TYPE_PHONE, ""
            )
            // 初始化分享
            initShare()
        }

        // 初始化jpush
        initJpush()
        // 应用崩溃时记录日志，扔进报告
        CrashHandler.getInstance(true).init(this)

        // 初始化百度地图
        SDKInitializer.initialize(this)
        // 设置使用的坐标类型
        SDKInitializer.setHttpsEnable(true)
        // BD09LL is Baidu's latitude and longitude system; map coordinates passed in and out use
        // it, and it is set after initialize.
        SDKInitializer.setCoordType(CoordType.BD09LL)

        if (!LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            LeakCanary.install(this)
        }
    }

    private fun initJpush() {
        JPushInterface.setDebugMode(LogUtil.DEBUG)
        JPushInterface.init(this)
    }

    /**
     * 初始化分享
     */
    private fun initShare() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY")
        PlatformConfig.setSinaWeibo(
            "YOUR_SINA_APPKEY",
            "YOUR_SINA_APPSECRET",
            "http://sns.whalecloud.com"
        )
        UMShareAPI.get(this)
    }

    /**
     * 初始化X5内核
     */
    private fun initX5Webview() {
        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5內核初始化完成的回调
            }

            override fun onCoreInitFinished() {
            }
        }
        // x5内核初始化接口
        QbSdk.initX5Environment(this, cb)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate, so classes outside the main
        // dex can be loaded by the initializers there.
        MultiDex.install(this)
    }


    private fun initImageLoader() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = IImageLoader()   //设置图片加载器
        imagePicker.isShowCamera=true  //显示拍照按钮
        imagePicker.setCrop(true)            //允许裁剪（单选才有效）
        imagePicker.isSaveRectangle=true  //是否按矩形区域保存
        // Copies NUM_LIMIT once at startup; changing NUM_LIMIT later does not reach the picker
        // unless selectLimit is set again.
        imagePicker.selectLimit = NUM_LIMIT //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = 800    //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = 800   //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 1000       // 保存文件的宽度。单位像素
        imagePicker.outPutY = 1000       // 保存文件的高度。单位像素

        MyNineGridView.setImageLoader((object : MyNineGridView.ImageLoader {
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // Any other ImageView passed in is left blank.
                if (imageView is MyNineGridViewWrapper) {
                    imageView.setImageURLRound(url)
                }
            }

            override fun onDisplayImage(
                context: Context?,
                imageView: ImageView?,
                url: String?,
                widthImg: Int,
                heightImg: Int
            ) {
                if (imageView is MyNineGridViewWrapper) {
                    imageView.setImageURLRound(
                        url,
                        0,
                        true,
                        widthImg,
                        heightImg
                    )
                }
            }

            // Always null, so no cached bitmap is ever offered.
            override fun getCacheImage(url: String): Bitmap? {
                return null
            }
        }))

        NineGridView.setImageLoader(object : NineGridView.ImageLoader {
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // 你可以使用 Glide 或者 Fresco 等现有的图片加载库来加载网络图片。
                imageView.setImageURLGif(url, false)
            }

            // Always null, so no cached bitmap is ever offered.
            override fun getCacheImage(url: String): Bitmap? {
                return null
            }
        })
    }


    /**
     * 创建阿里云OSS客户端，用自定义签名的方式提供凭证
     */
    private fun oss(): OSSClient {
        // AccessKey AccessKeySecret 替换成您自己的
        val endPoint = System.getProperty("ywy.ossEndpoint", "oss-cn-qingdao.aliyuncs.com")
        // Each request string is signed on the device through signContent instead of using a
        // fetched token.
        val credentialProvider: OSSCredentialProvider = object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String): String {
                return OSSUtils.sign("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", content)
            }
        }

        return OSSClient(applicationContext, endPoint, credentialProvider)
    }
}
