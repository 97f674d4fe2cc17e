/*
 * Builds the dialog from the subclass's style and layout and keeps the inflated root in mRootView
 * for the subclass to bind. The subclass places the window last. canCancel decides both back-key
 * and outside-tap cancelling.
 */
package cn.ixtelix.miaomuapp.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cn.ixtelix.miaomuapp.utils.ClickUtil;

/**
 * A dialog of the app's own layout and style; subclasses give both and place the window.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected View mRootView;

    protected abstract int getDialogStyle();

    protected abstract int getLayoutId();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getDialogStyle());
        mRootView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        // Set on the fragment because DialogFragment applies its own cancelable flag to the
        // dialog.
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected boolean canClick() {
        // The half-second window is shared with every other ClickUtil caller in the app.
        return ClickUtil.canClick();
    }
}
