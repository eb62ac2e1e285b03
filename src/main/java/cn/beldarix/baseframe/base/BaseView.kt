package cn.beldarix.baseframe.base

/** What HttpObserver drives on a screen: its loading, empty and fail views. */
interface BaseView {
    fun setLoading(isLoading: Boolean)
    fun loadingIsVisible(): Boolean
    fun setFailView(error: String?)
    fun showLoading()
    fun showContentView()
    fun setNoDataView()
}
