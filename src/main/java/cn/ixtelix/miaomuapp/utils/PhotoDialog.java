package cn.ixtelix.miaomuapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.ixtelix.miaomuapp.R;

/**
 * AlbumDialog of the pictures picked for a listing, with a delete button that reports the picture
 * shown; the caller removes it and closes the dialog.
 */
public class PhotoDialog extends AlbumDialog {

    private OnDelBack mDelBack;

    public PhotoDialog(Context context) {
        super(context);
    }

    public void setDelBack(OnDelBack delBack) {
        mDelBack = delBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlbumDialog builds the view first, so mRootView and mPager are set before they are used
        // below.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View delete = mRootView.findViewById(R.id.tv_delete);
        // Made visible here; AlbumDialog leaves it as the layout has it.
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (mDelBack != null) {
                    // The index, in "imageData", of the picture on screen; the dialog stays open.
                    mDelBack.btnCallBack(mPager.getCurrentItem());
                }
            }
        });
        return dialog;
    }

    public interface OnDelBack {
        void btnCallBack(int pos);
    }
}
