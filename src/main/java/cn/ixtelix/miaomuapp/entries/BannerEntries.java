package cn.ixtelix.miaomuapp.entries;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixtelix.miaomuapp.utils.ImgLoader;

import com.kelin.banner.BannerEntry;

/**
 * A home page banner: its picture, and the value (the page to open) a tap hands back. The title
 * and subtitle are not shown.
 */
public class BannerEntries implements BannerEntry {

    private final Object mValue;
    private final String mImageUrl;

    /**
     * title and subTitle are not stored; only value and imageUrl outlive the constructor.
     */
    public BannerEntries(Object value, String title, String subTitle, String imageUrl) {
        mValue = value;
        mImageUrl = imageUrl;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // A new ImageView on each call, so the picture is loaded each time the banner asks for a
        // view.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgLoader.display(parent.getContext(), mImageUrl, imageView);
        return imageView;
    }

    @Override
    public Object getValue() {
        return mValue;
    }
}
