/*
 * Base for the app's dialogs. onAttach keeps the host as a BaseActivity, and onCreate switches to
 * a style with no title. onCreateView inflates getLayoutId once and reuses that view whenever the
 * fragment's view is created again; initView runs only when initRootLayout is called.
 * setDialogHeight and its shortcuts resize, place, dim and animate the window once the dialog
 * exists. onDismiss forwards to mOnDismissListener, whose calls all do nothing by default.
 */
package cn.beldarix.baseframe.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the dialogs: inflates {@link #getLayoutId()}, builds its views once
 * ({@link #initRootLayout()}), sizes and places its window ({@link #setDialogHeight}) and tells
 * {@link #mOnDismissListener} what the user chose.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected BaseActivity mContext;
    /**
     * Kept across view recreation so the built views survive.
     */
    protected View mView;
    public OnDismissListener mOnDismissListener;
    /** Dim what lies behind the dialog. */
    public boolean clearAlpha = true;
    private boolean isInitView;
    private boolean isInitRoot;

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view still attached to its old parent is detached first, because a view can
        // have only one parent.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        isInitView = true;
        return mView;
    }

    /** Builds the views once. */
    public void initRootLayout() {
        // Set before initView runs, so a subclass that checks isInitRoot inside initView already
        // sees true.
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

    public void retry() {
    }

    public void setClearAlpha(boolean clearAlpha) {
        this.clearAlpha = clearAlpha;
    }

    public OnDismissListener getMOnDismissListener() {
        return mOnDismissListener;
    }

    public void setMOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Sets the same field as setMOnDismissListener; either setter replaces the listener.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** Gives the window [height] and [width] at [gravity], with the window animation [anim]. */
    public void setDialogHeight(int height, int gravity, int width, int anim) {
        // Returns quietly when the dialog or its window doesn't exist yet, so a call made too
        // early changes nothing.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        // The transparent background means only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        // With clearAlpha true, what lies behind is dimmed to half; with false, FLAG_DIM_BEHIND is
        // still set but the amount is 0, so nothing darkens.
        params.dimAmount = clearAlpha ? 0.5f : 0f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // An anim of 0 keeps the window's current animation.
        if (anim != 0) window.setWindowAnimations(anim);
    }

    /** Full width, its own height, at the bottom. */
    public void setDefaultHeight() {
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public void setDialogHeight(int height) {
        // Like setDefaultHeight but with the given height, such as a pixel value or MATCH_PARENT.
        setDialogHeight(height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both onDismiss overloads fire on every dismissal, the CharSequence one with empty
        // content; the cast selects that overload.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
            mOnDismissListener.onDismiss((CharSequence) "");
        }
    }

    /** What a dialog reports; a listener overrides only the calls it cares about. */
    public interface OnDismissListener {
        default void onConfirmClick() {
        }

        default void onConfirmClick(String content) {
        }

        default void onConfirmClick(String content, String tipContent, int position, boolean isFeiyong) {
        }

        default void onDismissClick(int type) {
        }

        default void onDismissClick() {
        }

        default void onDismiss(DialogInterface dialog) {
        }

        default void onDismiss(CharSequence content) {
        }
    }
}
