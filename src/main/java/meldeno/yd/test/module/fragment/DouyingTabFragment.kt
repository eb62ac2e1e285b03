/*
 * Shows a tab screen with two VideoPlayFragment pages, "关注" and "推荐", in a ViewPager linked to an
 * XTabLayout. The root and pager are built lazily: onCreateView builds them when the fragment is
 * visible, setUserVisibleHint on its first visible hint after the view exists, and dealData if
 * they are still missing while the activity is alive. mList is the shared page list;
 * clickBottomRefresh and resumeVideo forward only to pages whose isUserVisible is true. The header
 * sits below the status bar, and the search and publish buttons open their activities unless the
 * click is too fast.
 */
package meldeno.yd.test.module.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import cn.beldarix.baseframe.adapter.FragmentAdapter
import cn.beldarix.baseframe.base.BaseFragment
import cn.beldarix.baseframe.util.StringUtil
import cn.beldarix.baseframe.util.viewSetLayoutParamsMarginFrame
import cn.beldarix.baseframe.widget.xtablayout.XTabLayout

import meldeno.yd.test.R
import meldeno.yd.test.module.activity.FabuPhotoVodActivity
import meldeno.yd.test.module.activity.SearchActivity
import meldeno.yd.test.module.chat.VideoPlayFragment

class DouyingTabFragment : BaseFragment() {

	private var mAdapter: FragmentAdapter? = null
	private var type=0
	/**
	 * Filled only by initViewpager; stays empty until the root is built, so the forwarding loops
	 * do nothing before then.
	 */
	private val mList= arrayListOf<VideoPlayFragment>()


	companion object {
		fun newInstance(type: Int = 0): DouyingTabFragment {
			val fragment = DouyingTabFragment()
			val args = Bundle()
			args.putInt("type", type)
			fragment.setArguments(args)
			return fragment
		}
	}


	override fun getEmptyLayout(): View
	{
		return (getMView()!!.findViewById(R.id.root_layout) as FrameLayout)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = arguments
		if (bundle != null) {
			type = bundle.getInt("type")
		}
	}




	override fun getLayoutId(): Int {
		return R.layout.fragment_douying_tab
	}

	override fun clickBottomRefresh() {
		super.clickBottomRefresh()
		when (isInitRoot()) {
			true -> {
				for (f in mList) {
					if (f.isUserVisible()) {
						f.clickBottomRefresh()
					}
				}
			}
			else -> {}
		}
	}


	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (isInitView()) {
			if (isVisibleToUser) {
				if (!isInitRoot()) {
					initRootLayout()
					initData()
				}
				// Runs on every visible hint, including when the root already existed, so the
				// shown page resumes after returning to this tab.
				resumeVideo()
			}
		}

	}

	private fun resumeVideo() {
		when (isInitRoot()) {
			true -> {
				for (f in mList) {
					if (f.isUserVisible()) {
						f.resumeVideo()
					}
				}
			}
			else -> {}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		when {
			// Both arms build the root when the fragment is user-visible, whether or not it has a
			// parent fragment, so the outcome depends only on isUserVisible.
			isHasPrentFragment() && isUserVisible() -> {
				initRootLayout()
				initData()
			}
			!isHasPrentFragment() && isUserVisible() -> {
				initRootLayout()
				initData()
			}
		}

		return getMView()
	}

	override fun onResume() {
		super.onResume()

		when (isInitRoot()) {
			false -> {
			}
			else -> {}
		}
	}

	override fun getData() {
		// Blocks the calling thread for 300 ms and loads nothing itself.
		Thread.sleep(300)
	}

	override fun dealData() {
		// Builds only if the root is still missing, the fragment is attached and the hosting
		// activity is neither finishing nor destroyed.
		if (!isInitRoot()&&activity!=null&& !getMContext()!!.isFinishing && !getMContext()!!.isDestroyed) {
			initRootLayout()
			initData()
		}

	}

	override fun initView(mView: View) {
		mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				if (getMContext().isFastClick()){

				}
				else{
					SearchActivity.newInstance(getMContext() , "搜索又影", SearchActivity.TYPE_VOD, 2)
				}
			}
		})

		mView.findViewById<ImageButton>(R.id.fabu_imgbtn).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				if (getMContext().isFastClick()){

				}
				else{
					FabuPhotoVodActivity.newInstance(getMContext(),true)

				}
			}
		})

		// A top margin equal to the status bar height keeps the header from drawing under the
		// status bar.
		mView.findViewById<FrameLayout>(R.id.header_layout).viewSetLayoutParamsMarginFrame(0, StringUtil.getStatusHeight(getMContext() ), 0, 0)

	}

	private fun initData() {
		initViewpager()
	}

	private fun initViewpager() {
		// Clearing first keeps a rebuild from appending duplicate pages; page i of mList pairs
		// with title i.
		mList.clear()

		// 标题
		val title = ArrayList<String>()
		title.add("关注")
		title.add("推荐")

		// 内容
		var fragment: VideoPlayFragment
		// The two pages differ in their first argument, 0 and 1, and the first also receives
		// getMContext().getUserID() where the second gets 0.
		fragment = VideoPlayFragment.newInstance(0,false, 0,1,true,"",0,getMContext().getUserID(),0,false ,false,true)
		mList.add(fragment)

		fragment = VideoPlayFragment.newInstance(1,false, 0,1,true,"",0,0,0,false ,false,true)
		mList.add(fragment)


		// 适配器
		this.getMView()!!.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
		mAdapter = FragmentAdapter(getChildFragmentManager(), mList, title)
		this.getMView()!!.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)

		// Opens on index 1, "推荐", without a scroll animation.
		this.getMView()!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1,false)

		// setupWithViewPager takes the tab labels from the adapter's titles, so it must run after
		// setAdapter.
		this.getMView()!!.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(this.getMView()!!.findViewById<ViewPager>(R.id.viewpager))
	}

}
