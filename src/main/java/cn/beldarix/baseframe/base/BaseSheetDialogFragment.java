package cn.beldarix.baseframe.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/** A {@link BaseDialogFragment} that slides up from the bottom. */
public abstract class BaseSheetDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    /** Lets the sheet show the layout's own background. */
    public void setDialogHeight() {
        if (mView != null && mView.getParent() instanceof View) {
            ((View) mView.getParent()).setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
