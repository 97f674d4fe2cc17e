/*
 * Builds a full-screen pager dialog from its arguments. SupplyImagesAdapter fills the pager, each
 * page change rewrites the indicator, and a tap on a picture dismisses the dialog. The root view
 * and pager stay in fields so a subclass can reach them after calling super.onCreateDialog.
 */
package cn.ixtelix.miaomuapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.SupplyImagesAdapter;

import java.util.ArrayList;

/**
 * Pictures full screen, swiped through, with "n/total"; a tap on a picture closes it. The
 * arguments: "imageData" (the pictures' addresses) and "currentPostion" (the one shown first).
 */
public class AlbumDialog extends DialogFragment {

    /**
     * Given at construction and used for the dialog, the inflation and the adapter in place of the
     * fragment's own context.
     */
    private final Context mContext;
    protected View mRootView;
    protected ViewPager mPager;

    public AlbumDialog(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_album, null);
        dialog.setContentView(mRootView);
        // requireArguments throws if the fragment is shown without arguments; the list's size is
        // the indicator's total.
        final ArrayList<String> images = requireArguments().getStringArrayList("imageData");
        final TextView indicator = mRootView.findViewById(R.id.tv_indicator);
        SupplyImagesAdapter adapter = new SupplyImagesAdapter(mContext, images);
        adapter.setImageOnClick(new SupplyImagesAdapter.ImageOnClick() {
            @Override
            public void show(String path, int position) {
                // Any tap closes the dialog; the path and position passed in are not used.
                dismiss();
            }
        });
        mPager = mRootView.findViewById(R.id.vp_album);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // E.g. currentPostion 2 with five pictures opens on the third picture and shows "3/5".
        int current = requireArguments().getInt("currentPostion");
        mPager.setCurrentItem(current);
        // Set here as well because setCurrentItem onto the page already shown (0) reports no page
        // change, so the listener would not set the text.
        indicator.setText((current + 1) + "/" + images.size());
        return dialog;
    }
}
