/*
 * Base for the app's fragments. onAttach keeps the host as a BaseActivity, and onCreate registers
 * with EventBus when a public @Subscribe method exists. The first onCreateView inflates the
 * layout, the list footer and an EmptyLayout over getEmptyLayout; later calls reuse them. initView
 * runs only through initRootLayout, and while that hasn't happened and the fragment isn't visible,
 * onCreateView starts getData on an executor and then dealData on the main thread. The empty, fail
 * and loading views need onCreateView to have built mEmptyLayout, while the progress dialog
 * belongs to the host activity.
 */
package cn.beldarix.baseframe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of every fragment: inflates {@link #getLayoutId()}, builds its views once
 * ({@link #initRootLayout()}), shows loading / empty / fail states over {@link #getEmptyLayout()},
 * keeps the paging state, and registers with EventBus when it has @Subscribe methods. A fragment
 * created while not visible loads in the background: {@link #getData()} off the main thread, then
 * {@link #dealData()} on it.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * The cast throws ClassCastException unless the host is a BaseActivity.
     */
    protected BaseActivity mContext;
    protected View mView;
    /**
     * Built once with the first view and kept for later views.
     */
    public View mViewBottom;
    public int pageNum = 1;
    public boolean isLastPage;
    protected String keyWord = "";
    private boolean isInitView;
    private boolean isInitRoot;
    /**
     * True only after register, so onDestroy unregisters only what registered.
     */
    private boolean registered;
    protected EmptyLayout mEmptyLayout;

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMethods lists public methods, including inherited ones. EventBus throws on register
        // for a class with no @Subscribe method, so such fragments skip it, and break stops after
        // one registration.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                registered = true;
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // On first creation only, the layout, footer and EmptyLayout are built together and
            // then kept.
            mView = inflater.inflate(getLayoutId(), container, false);
            mViewBottom = EmptyLayout.bottomView(mContext);
            // Tapping the fail view shows loading and then calls retry.
            mEmptyLayout = new EmptyLayout(mContext, this::getEmptyLayout, () -> {
                showLoading();
                retry();
            });
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        isInitView = true;
        // Runs on every onCreateView while initRootLayout hasn't been called and the fragment is
        // hidden.
        if (!isInitRoot && !isUserVisible()) {
            ExecutorObj.newExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // getData runs on the executor's thread, not the main thread, so it must not
                    // touch views.
                    getData();
                    // A missing or finishing host means dealData is never scheduled.
                    if (mContext != null && !mContext.isFinishing()) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread, since the fragment may have
                                // been detached while getData ran.
                                if (isAdded()) dealData();
                            }
                        });
                    }
                }
            });
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not onDestroyView, so events keep arriving while only the
        // view is gone.
        if (registered) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Builds the views once. */
    public void initRootLayout() {
        isInitRoot = true;
        initView(mView);
    }

    public View getMView() {
        return mView;
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    public boolean isUserVisible() {
        // Covers both the ViewPager visibility hint and show/hide: true only when the hint is set
        // and the fragment isn't hidden.
        return getUserVisibleHint() && !isHidden();
    }

    /** Nothing of its own is shown: not built yet, or covered by loading / empty / fail. */
    public boolean isHideContent() {
        // For example, with initRootLayout done and EmptyLayout in NONE this returns false; done
        // but showing EMPTY returns true; not done returns true whatever the state.
        return !isInitRoot || (mEmptyLayout != null && mEmptyLayout.getState() != EmptyLayout.NONE);
    }

    public boolean isHasPrentFragment() {
        return getParentFragment() != null;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /** The host's tab was tapped again. */
    public void clickBottomRefresh() {
    }

    /** The fail view was tapped: loading is shown, ask again. */
    public void retry() {
    }

    /** Search again for {@link #keyWord}. */
    public void requestSearchData(boolean isFirst) {
    }

    /** Background part of the first load of a fragment created while hidden. */
    public void getData() {
    }

    /** Main-thread part of that load. */
    public void dealData() {
    }

    public void finishRefresh(SmartRefreshLayout srl) {
        srl.finishRefresh();
    }

    public void finishLoadmore(SmartRefreshLayout srl) {
        srl.finishLoadmore();
    }

    @Override
    public void showLoading() {
        // There is no null check here, so showLoading, setNoDataView and setFailView need
        // onCreateView to have run; showContentView and loadingIsVisible cope with null.
        mEmptyLayout.show(EmptyLayout.LOADING, "加载中…", 0);
    }

    @Override
    public void showContentView() {
        if (mEmptyLayout != null) mEmptyLayout.hide();
    }

    @Override
    public void setNoDataView() {
        setNoDataView("暂无数据");
    }

    public void setNoDataView(String text) {
        mEmptyLayout.show(EmptyLayout.EMPTY, text, 0);
    }

    public void setNoDataView(int imgResources, String text) {
        mEmptyLayout.show(EmptyLayout.EMPTY, text, imgResources);
    }

    @Override
    public void setFailView(String error) {
        // A null or empty error becomes "加载失败", and then "\n点击重试" is appended.
        mEmptyLayout.show(EmptyLayout.FAIL, (error == null || error.isEmpty() ? "加载失败" : error) + "\n点击重试", 0);
    }

    @Override
    public boolean loadingIsVisible() {
        return mEmptyLayout != null && mEmptyLayout.getState() == EmptyLayout.LOADING;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The progress dialog belongs to the host activity; before onAttach this does nothing.
        if (mContext != null) mContext.setLoading(isLoading);
    }

    public void setLoading(boolean isLoading, boolean isCancelable) {
        if (mContext != null) mContext.setLoading(isLoading, isCancelable);
    }
}
