/*
 * Shows a share sheet as a dialog: a grid of targets that, when tapped, share content, call the
 * dismiss listener, or copy a link, and then close the dialog. newInstance packs every option into
 * the arguments, and onCreate copies them back into fields. initView sets the cancel and back-key
 * behaviour, builds the item list, and attaches the grid adapter to that same list. onStart sizes
 * the dialog to its measured content. clickItem fills any empty URL, title or content with
 * defaults before sending the tap on by its type code.
 */
package meldeno.yd.test.module.chat

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.baseframe.adapter.BaseRecyclerAdapter
import cn.beldarix.baseframe.base.BaseDialogFragment
import cn.beldarix.baseframe.basebean.ShareBean
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.MainViewHolder
import cn.beldarix.baseframe.util.showToast
import cn.beldarix.baseframe.widget.TypeFaceTextView

import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.YijianFankuiActivity

class AppShareDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Each option is stored under a key that matches its parameter name, and onCreate reads it
         * back by that key. The tipContent default becomes the label of the forward item, and
         * spanCount sets the number of grid columns.
         */
        fun newInstance(objectId: Int = 0, userId: Int = 0, tipContent: String = "转发到动态", isShowZhuanfa: Boolean = false,
                        titleText: String = "", contentText: String = "", htmlUrl: String = "", spanCount: Int = 3,
                        isCancel: Boolean = true,   photo: String = "", isVod: Boolean = false, vodUrl: String = ""): AppShareDialogFragment {
            val fragment = AppShareDialogFragment()
            val bundle = Bundle()
            bundle.putString("tipContent", tipContent)
            bundle.putString("titleText",titleText)
            bundle.putString("vodUrl",vodUrl)
            bundle.putString("contentText",contentText)
            bundle.putString("htmlUrl",htmlUrl)
            bundle.putString("photo",photo)
            bundle.putBoolean("isVod",isVod)
            bundle.putBoolean("isCancel",isCancel)
            bundle.putBoolean("isShowZhuanfa", isShowZhuanfa)
            bundle.putInt("spanCount", spanCount)
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initView. It renders mList, so changes to mList show after the adapter is
     * notified.
     */
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private var objectId: Int = 0
    private var userId: Int = 0
    private var isCancel: Boolean = true
    private var isShowZhuanfa: Boolean = false
    private var isVod: Boolean = false
    private var spanCount: Int = 3
    private var tipContent: String = ""
    private var titleText: String = ""
    private var contentText: String = ""
    private var htmlUrl: String = ""
    private var photo: String = ""
    private var vodUrl: String = ""
    /**
     * Cleared by setUserVisibleHint the first time the view is initialised and visible.
     */
    private var isFirstVisible = true
    /**
     * Public and read only in clickItem, so it must be set before a tap. When htmlUrl is empty, it
     * picks the share page over the download page.
     */
    var isYaoqing = false
    /**
     * The same instance is handed to the adapter. initShareData clears and refills it, so it must
     * not be swapped for a new list.
     */
    private val mList: ArrayList<ShareBean> = ArrayList()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments, every field keeps its declared default. Note that tipContent then
        // stays empty rather than taking the newInstance default.
        bundle?.run {
            objectId = getInt("objectId")
            userId = getInt("userId")
            spanCount = getInt("spanCount")
            isCancel = getBoolean("isCancel")
            isShowZhuanfa = getBoolean("isShowZhuanfa")
            isVod = getBoolean("isVod")
            tipContent = getString("tipContent")
            titleText = getString("titleText")
            contentText = getString("contentText")
            htmlUrl = getString("htmlUrl")
            vodUrl = getString("vodUrl")
            photo = getString("photo")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_share_app
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // With isCancel false, outside touches are ignored and the back key is consumed below, so
        // only the cancel text or a grid tap closes the dialog.
        dialog.setCanceledOnTouchOutside(isCancel)  //是否允许点击外面区域让dialog消失
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (!isCancel) {
                        return@setOnKeyListener true
                    }

                }
            }
            // Any key other than a blocked back press returns false, so the dialog handles it
            // normally.
            return@setOnKeyListener false
        }
        mView.findViewById<TypeFaceTextView>(R.id.cancel_text_share).setOnClickListener {
            if (!FastClickUtil.isFastClick()) {
                dismiss()
            }
        }
        // This must run before the adapter is built, because the adapter binds to mList as filled
        // here.
        initShareData()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initPickRecyclerAdapter(recyclerView, mList)
    }

    /**
     * WeChat (3), Moments (2) and Weibo (5) are always added, in that order. Forward and delete
     * are appended only under their conditions. For example, with userId equal to the current
     * user, objectId 9 and isShowZhuanfa false, the list has four cells, which is two rows at
     * spanCount 3.
     */
    private fun initShareData() {
        mList.clear()

        var shareBean = ShareBean()
        shareBean.setType(3)//微信好友
        shareBean.setImgResource(R.drawable.fenxiang_wx)
        shareBean.setText("微信")
        mList.add(shareBean)
        shareBean = ShareBean()
        shareBean.setType(2)//朋友圈
        shareBean.setImgResource(R.drawable.fenxaing_pyq)
        shareBean.setText("朋友圈")
        mList.add(shareBean)
        shareBean = ShareBean()
        shareBean.setType(5)//微博
        shareBean.setImgResource(R.drawable.fx_xlwb)
        shareBean.setText("微博")
        mList.add(shareBean)
        // Forward needs all three: the flag set, a nonzero current user and a nonzero objectId.
        if (isShowZhuanfa && mContext.getUserID() != 0 && objectId != 0) {
            shareBean = ShareBean()
            shareBean.setType(20)//转发
            shareBean.setImgResource(R.drawable.fenxiang_dongtai)
            shareBean.setText(tipContent)
            mList.add(shareBean)
        }
        // Delete appears only when a nonzero owner id matches the current user.
        if (userId != 0 && userId == mContext.getUserID()) {
            shareBean = ShareBean()
            shareBean.setType(14)//删除
            shareBean.setImgResource(R.drawable.shanchu)
            shareBean.setText("删除")
            mList.add(shareBean)
        }
    }

    override fun onStart() {
        // Every sticky event on the default bus is dropped each time the dialog starts.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // Zero for both specs means MeasureSpec UNSPECIFIED, so measuredHeight is the content's
        // natural height, and that height becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    private fun initData() {
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun retry() {
        super.retry()
    }

    /**
     * The defaults are written back into the fields, so later taps reuse them. The URL is built
     * from url_base_format with a page name, the token and the current user id. Types 40, 4, 12
     * and 8 have no cell in initShareData, so they run only when clickItem is called directly.
     */
    fun clickItem(type: Int) {
        if (htmlUrl.isEmpty()) {
            htmlUrl = getString(R.string.url_base_format, "ywy_download.html", mContext.getToken(), mContext.getUserID().toString())
            if (isYaoqing) {
                htmlUrl = getString(R.string.url_base_format, "ywy_share.html", mContext.getToken(), mContext.getUserID().toString())
            }
        }
        if (titleText.isEmpty()) {
            titleText = getString(R.string.app_name)
        }
        if (contentText.isEmpty()) {
            contentText = "邀请您一起来下载影文艺，现在下载注册即可获得100积分"
        }

        when (type) {
            3//微信好友
            -> mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, photo,isVod,vodUrl)
            2//朋友圈
            ->  mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, photo,isVod,vodUrl)
            40//QQ好友
            -> { mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, photo,isVod,vodUrl)}
            4 //QQ空间
            -> mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, photo,isVod,vodUrl)
            5//微博
            -> mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, photo,isVod,vodUrl)
            14 -> {//删除
                // If no listener is set, delete does nothing beyond the alpha change and the
                // dismiss below.
                setClearAlpha(false)
                mOnDismissListener?.onDismissClick(objectId)
            }
            12 -> {//意见反馈
                YijianFankuiActivity.newInstance(mContext, true, objectId, YijianFankuiActivity.TYPE_ZIXUN)
            }
            8 -> {//复制链接
                // Because this runs after the default fill, an empty htmlUrl has already been
                // replaced by the download or share page link.
                val manager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                manager.text = htmlUrl
                mContext.showToast("链接已复制")
            }
            20 -> {//转发
                mOnDismissListener?.onConfirmClick()
            }

        }
        // This runs for every type, including unknown ones, so every tap that gets past the
        // fast-click guard closes the sheet.
        dismiss()
    }

    /**
     * This binds each cell's icon and label from its ShareBean. The icon and the label each route
     * to clickItem with the cell's type, and both are guarded by FastClickUtil, so a rapid second
     * tap is dropped.
     */
    private fun initPickRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        val mAdapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<ImageView>(R.id.image_share).setBackgroundResource(info.getImgResource())
                    itemView.findViewById<TypeFaceTextView>(R.id.text_share).text = info.getText()
                    itemView.findViewById<ImageView>(R.id.image_share).setOnClickListener {
                        if (!FastClickUtil.isFastClick()) {
                            clickItem(info.getType())
                        }
                    }
                    itemView.findViewById<TypeFaceTextView>(R.id.text_share).setOnClickListener {
                        if (!FastClickUtil.isFastClick()) {
                            clickItem(info.getType())
                        }
                    }
                }
            }
        }
        // Items fill spanCount columns left to right, then wrap to new rows.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = OrientationHelper.VERTICAL
        // This turns off the change animation, so rebinding a cell happens without a fade.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
