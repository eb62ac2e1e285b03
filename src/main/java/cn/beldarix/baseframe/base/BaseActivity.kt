/*
 * Base behaviour for the app's screens. onCreate sets the layout from getLayoutId, builds an
 * EmptyLayout over the view getEmptyLayout returns, and registers with EventBus only when a public
 * @Subscribe method exists. onDestroy undoes that registration, clears the Rx subscriptions added
 * through addSub and closes the progress dialog. BaseRequestUtil drives the BaseView methods,
 * which switch EmptyLayout between loading, empty, fail and content, or toggle a small progress
 * dialog. Login data is read from SharedPreferences on every access, and the open request methods
 * are hooks that subclasses fill in.
 */
package cn.beldarix.baseframe.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import cn.beldarix.baseframe.R
import cn.beldarix.baseframe.util.FastClickUtil
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.appToast
import cn.beldarix.baseframe.util.getHeadIcon
import cn.beldarix.baseframe.util.getId
import cn.beldarix.baseframe.util.getPhone
import cn.beldarix.baseframe.util.getToken
import cn.beldarix.baseframe.util.getUserName
import cn.beldarix.baseframe.util.setHeadIcon
import cn.beldarix.baseframe.util.setUserName
import cn.beldarix.baseframe.util.sharedPreferences
import cn.beldarix.baseframe.util.showToast
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.subscriptions.CompositeSubscription

/**
 * Base of every screen: lays out [getLayoutId], shows loading / empty / fail states over
 * [getEmptyLayout] for HttpObserver, holds the screen's Rx subscriptions, reads the login kept
 * in SharedPreferences, and registers with EventBus when the screen has @Subscribe methods.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    abstract fun getLayoutId(): Int
    /**
     * onCreate hands this to EmptyLayout inside a lambda rather than calling it, so the lookup
     * happens only when that lambda runs, after setContentView.
     */
    abstract fun getEmptyLayout(): View
    /**
     * onCreate here never calls initView; a subclass calls it itself, as FrameMainActivity does
     * right after super.onCreate.
     */
    abstract fun initView()

    open fun supportSlideBack(): Boolean = true

    /** Runs once requestPermissions() has its answer. */
    open fun initHandler() {}

    /**
     * addOnSoftKeyBoardVisibleListener calls this with the keyboard height in pixels when the
     * keyboard opens and with 0 when it closes.
     */
    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    /**
     * The default only shows tipMessage as a toast; loginTip calls it with false, false when no
     * dialog is wanted.
     */
    open fun startLoginFragment(isFinishAll: Boolean, isToken: Boolean, tipMessage: String) {
        showToast(tipMessage)
    }

    /**
     * The request hooks from here down do nothing in this class; a subclass that needs one
     * overrides it.
     */
    open fun requestCare(objectId: Int, textView: TextView, eventType: String, fromType: Int = 0) {}
    open fun requestCare(objectId: Int, view: View, eventType: String) {}
    open fun requestPingbi(objectId: Int, userId: Int, eventType: String, fromType: Int = 0) {}
    open fun requestLike(objectType: Int, objectId: Int, textView: TextView, eventType: String,
                         textViewTip: TextView? = null, textViewTipLayout: View? = null) {}
    open fun requestCollect(objectType: Int, objectId: Int, textView: View, eventType: String) {}
    open fun requestQQLogin(platformAccount: String, name: String, url: String) {}
    /**
     * weixinLogin calls this with the WeChat uid, name and icon URL, each one empty when missing.
     */
    open fun requestThirdLogin(platformAccount: String, name: String, url: String) {}
    /**
     * shareContent calls this as soon as the chooser has been started, not when sharing ends.
     */
    open fun shareResult() {}

    /** true when logged in; the app opens its login screen otherwise. */
    open fun isNoLoginToLogin(): Boolean = isLoginOnly()

    open fun isLogin(): Boolean = isLoginOnly()

    val mContext: BaseActivity
        @JvmName("mContextProperty") get() = this

    fun getMContext(): BaseActivity = this

    /**
     * There is one composite per screen. getMSubscription and addSub both return this same object,
     * and onDestroy clears it, which unsubscribes everything added.
     */
    private val mSubscription = CompositeSubscription()

    fun getMSubscription(): CompositeSubscription = mSubscription

    fun addSub(): CompositeSubscription = mSubscription

    val isFastClick: Boolean
        /**
         * Not cached: each read asks FastClickUtil afresh.
         */
        @JvmName("isFastClickProperty") get() = FastClickUtil.isFastClick()

    fun isFastClick(): Boolean = FastClickUtil.isFastClick()

    val isLoginOnly: Boolean
        @JvmName("isLoginOnlyProperty") get() = isLoginOnly()

    /**
     * Logged in means the stored token is non-empty; nothing else is checked.
     */
    fun isLoginOnly(): Boolean = getToken().isNotEmpty()

    val token: String
        @JvmName("tokenProperty") get() = getToken()

    /**
     * Read from SharedPreferences on each call, so a token saved elsewhere is seen at once.
     */
    fun getToken(): String = sharedPreferences().getToken()

    val userID: Int
        @JvmName("userIDProperty") get() = getUserID()

    fun getUserID(): Int = sharedPreferences().getId()

    val userPhone: String
        @JvmName("userPhoneProperty") get() = getUserPhone()

    fun getUserPhone(): String = sharedPreferences().getPhone()

    /**
     * No field backs this property: each get and set goes straight to SharedPreferences, as
     * userName below does.
     */
    var userUrl: String
        get() = sharedPreferences().getHeadIcon()
        set(value) = sharedPreferences().setHeadIcon(value)

    var userName: String
        get() = sharedPreferences().getUserName()
        set(value) = sharedPreferences().setUserName(value)

    /** A screen that may be looked at but not acted on. */
    var readOnly = false

    fun readOnlyToast() = showToast("当前仅可浏览")

    /** Asks the user to log in first; on "去登录" the app's login screen opens. */
    fun loginTip(isShowDialog: Boolean, message: String?) {
        // A null or empty message falls back to the default tip, and both the toast path and the
        // dialog path use tip.
        val tip = if (message.isNullOrEmpty()) "登录后才能继续操作" else message
        if (!isShowDialog) {
            startLoginFragment(false, false, tip)
            return
        }
        // Only confirm (0) acts, by calling isNoLoginToLogin and ignoring its result; cancel (1)
        // does nothing here.
        dialog(message = tip, confirmStr = "去登录") { if (it == 0) isNoLoginToLogin() }
    }

    /** A confirm dialog; [callback] gets 0 for confirm and 1 for cancel. */
    fun dialog(message: String, isCancel: Boolean = true, confirmStr: String = "确定", cancelStr: String = "取消",
               callback: (Int) -> Unit) {
        val fragment = TipDialogFragment.newInstance(message, true, isCancel, confirmStr, cancelStr)
        // Only the confirm and dismiss-click calls are overridden. The onDismiss calls that
        // BaseDialogFragment.onDismiss makes keep their empty defaults, so a dismissal on its own
        // never invokes callback.
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() = callback(0)
            // Every dismiss type maps to 1, so callback cannot tell them apart.
            override fun onDismissClick(type: Int) = callback(1)
        })
        // Tagged with the class name, so every dialog shown this way shares one tag.
        fragment.show(supportFragmentManager, TipDialogFragment::class.java.name)
    }

    private var mImmersionBar: ImmersionBar? = null

    val immersionBar: ImmersionBar
        @JvmName("immersionBarProperty") get() = getImmersionBar()

    /**
     * Created on the first call and cached, so every later call configures the same ImmersionBar.
     */
    fun getImmersionBar(): ImmersionBar = mImmersionBar ?: ImmersionBar.with(this).also { mImmersionBar = it }

    /** The "no more" footer the lists add under their last row. */
    val mViewBottom: View by lazy { EmptyLayout.bottomView(this) }

    /** The next page a list screen asks for. */
    var pageNum = 1
        /**
         * The setter is renamed for the same reason as mContext: setPageNum below already has the
         * default name.
         */
        @JvmName("pageNumProperty") set

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    var isLastPage = false

    /** The toast showToast uses. */
    fun toast(): Toast = appToast(this)

    /**
     * Set only after register has returned, so onDestroy unregisters just the screens that
     * registered.
     */
    private var registered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout goes in before EmptyLayout is built, so getEmptyLayout can find its view
        // whenever EmptyLayout asks for it.
        setContentView(getLayoutId())
        mEmptyLayout = EmptyLayout(this, { getEmptyLayout() }, Runnable {
            // Tapping the fail view shows loading first and then calls retry, so a subclass's
            // retry only has to start the request.
            showLoading()
            retry()
        })
        // methods lists public methods, including inherited ones. EventBus throws on register for
        // a class with no @Subscribe method, so screens without one skip registration.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
            registered = true
        }
    }

    override fun onDestroy() {
        if (registered) EventBus.getDefault().unregister(this)
        // Clearing unsubscribes every request added through addSub, so none of them delivers to a
        // destroyed screen.
        mSubscription.clear()
        // The progress dialog is closed before the window it belongs to goes away.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    // ---- loading, empty and fail states (HttpObserver drives them through BaseView) ----

    var mEmptyLayout: EmptyLayout? = null
    private var loadingDialog: Dialog? = null

    /**
     * The state calls below do nothing while mEmptyLayout is null, that is, before onCreate has
     * built it.
     */
    override fun showLoading() {
        mEmptyLayout?.show(EmptyLayout.LOADING, "加载中…", 0)
    }

    override fun showContentView() {
        mEmptyLayout?.hide()
    }

    override fun setNoDataView() = setNoDataView("暂无数据")

    fun setNoDataView(text: String) {
        mEmptyLayout?.show(EmptyLayout.EMPTY, text, 0)
    }

    fun setNoDataView(imgResources: Int, text: String) {
        mEmptyLayout?.show(EmptyLayout.EMPTY, text, imgResources)
    }

    override fun setFailView(error: String?) {
        // A null or empty error gives "加载失败\n点击重试"; an error of "timeout" gives "timeout\n点击重试".
        mEmptyLayout?.show(EmptyLayout.FAIL, (if (error.isNullOrEmpty()) "加载失败" else error) + "\n点击重试", 0)
    }

    /**
     * False when mEmptyLayout is null, since null never equals LOADING.
     */
    override fun loadingIsVisible(): Boolean = mEmptyLayout?.state == EmptyLayout.LOADING

    /** The fail view was tapped: show loading and ask again. */
    open fun retry() {}

    /**
     * The BaseView form always lets back cancel the dialog.
     */
    override fun setLoading(isLoading: Boolean) = setLoading(isLoading, true)

    /** A small blocking progress dialog for actions; [isCancelable] lets back close it. */
    fun setLoading(isLoading: Boolean, isCancelable: Boolean) {
        if (!isLoading) {
            // Hiding dismisses the dialog but keeps it, so the next show reuses the same object.
            loadingDialog?.dismiss()
            return
        }
        // A finishing screen gets no new dialog.
        if (isFinishing) return
        // Built once: a bare ProgressBar on a transparent window background, which outside taps do
        // not close.
        val dialog = loadingDialog ?: Dialog(this).also {
            it.setContentView(ProgressBar(this))
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setCanceledOnTouchOutside(false)
            loadingDialog = it
        }
        // Cancelable is applied on every call because the reused dialog would otherwise keep
        // whatever the previous caller set.
        dialog.setCancelable(isCancelable)
        // A second show while the dialog is visible is skipped.
        if (!dialog.isShowing) dialog.show()
    }

    // ---- permissions, keyboard, refresh layouts, sharing ----

    /** Asks for the dangerous permissions the manifest declares that aren't granted yet, then calls initHandler(). */
    fun requestPermissions() {
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
        // none; that is why it falls back to an empty array.
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        val missing = (info.requestedPermissions ?: emptyArray()).filter {
            // Keeps the permissions that are dangerous and not yet granted; normal permissions are
            // granted at install and need no request.
            isDangerous(it) && ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing missing, initHandler runs at once; otherwise it runs from
        // onRequestPermissionsResult.
        if (missing.isEmpty()) initHandler()
        else ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_PERMISSIONS)
    }

    private fun isDangerous(permission: String): Boolean = try {
        // PROTECTION_MASK_BASE strips the flag bits, so a dangerous permission with extra flags
        // still matches PROTECTION_DANGEROUS. An unknown name counts as not dangerous.
        packageManager.getPermissionInfo(permission, 0).protectionLevel and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_DANGEROUS
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // initHandler runs whatever the user answered, because grantResults isn't read here, so
        // the handler has to check permissions itself.
        if (requestCode == REQUEST_PERMISSIONS) initHandler()
    }

    fun showSoft(editText: EditText) {
        // Focusability is forced first, since requestFocus fails on a view that can't take focus.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Calls showKeyBoard(isShow, height) whenever the soft keyboard opens or closes over [root]. */
    fun addOnSoftKeyBoardVisibleListener(root: View) {
        // Holds the last reported state, one per listener, so showKeyBoard fires only when the
        // state changes, not on every layout pass.
        var wasShown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val screen = root.rootView.height
            val keyboard = screen - rect.bottom
            // The keyboard counts as open when more than a quarter of the root height is covered.
            // For example, with a 2000 px root and a visible frame ending at 1200, keyboard is 800
            // > 500, so showKeyBoard(true, 800) is called.
            val shown = keyboard > screen / 4
            if (shown != wasShown) {
                wasShown = shown
                showKeyBoard(shown, if (shown) keyboard else 0)
            }
        }
    }

    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, enableRefresh: Boolean) {
        srl.setEnableRefresh(enableRefresh)
        // Load more is always turned on here, whatever enableRefresh is.
        srl.setEnableLoadmore(true)
        // A layout manager the caller already set is kept; only a missing one is replaced by a
        // vertical LinearLayoutManager.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(this)
    }

    fun initSrlMaterialHeader(srl: SmartRefreshLayout) {
        val header = MaterialHeader(this)
        header.setColorSchemeColors(resources.getColor(R.color.main_color))
        srl.setRefreshHeader(header)
    }

    /** Pull-to-refresh only while [appBarLayout] is fully open. */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, enableRefresh: Boolean, enableLoadmore: Boolean) {
        srl.setEnableRefresh(enableRefresh)
        srl.setEnableLoadmore(enableLoadmore)
        // An offset of 0 means the bar is fully expanded. Any collapse turns refresh off, and with
        // enableRefresh false it never comes on.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            srl.setEnableRefresh(enableRefresh && offset == 0)
        })
    }

    /** Shares a link through the system's share sheet, then calls shareResult(). */
    fun shareContent(media: SHARE_MEDIA, url: String, title: String, content: String, photo: String,
                     isVod: Boolean = false, vodUrl: String = "") {
        // vodUrl replaces url only for a video with a non-empty vodUrl.
        val link = if (isVod && vodUrl.isNotEmpty()) vodUrl else url
        val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, "$title\n$content\n$link")
        // media only supplies the chooser's title; the user picks the target in the system sheet.
        startActivity(Intent.createChooser(intent, media.toString()))
        shareResult()
    }

    /** WeChat sign-in through Umeng; the account goes on to requestThirdLogin. */
    fun weixinLogin() {
        // Umeng runs the WeChat authorisation and answers through this listener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                // A missing key becomes an empty string rather than null.
                requestThirdLogin(data?.get("uid") ?: "", data?.get("name") ?: "", data?.get("iconurl") ?: "")
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                showToast("微信登录失败")
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                showToast("微信登录已取消")
            }
        })
    }

    companion object {
        const val TAG = "BaseActivity"
        /**
         * The request code sent by requestPermissions and matched in onRequestPermissionsResult.
         */
        const val REQUEST_PERMISSIONS = 1001
    }
}
