/*
 * Pages a list of picture addresses. For each position the ViewPager asks for, instantiateItem
 * builds an ImageView, loads the address through ImgLoader and adds the view to the container;
 * destroyItem removes it when the pager drops that page. The view itself is the page's key object,
 * so isViewFromObject compares by identity.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

/**
 * Pictures side by side in a ViewPager; a tap on one is reported with its address and position.
 */
public class SupplyImagesAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * The list is kept as given, not copied, and getCount reads its size, so a change to it needs
     * notifyDataSetChanged before the pager sees it.
     */
    private final List<String> mImages;
    private ImageOnClick mImageOnClick;

    public SupplyImagesAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    public void setImageOnClick(ImageOnClick imageOnClick) {
        mImageOnClick = imageOnClick;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImgLoader.display(mContext, mImages.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set do nothing; the address is read from the
                // list again at the time of the tap.
                if (mImageOnClick != null) {
                    mImageOnClick.show(mImages.get(position), position);
                }
            }
        });
        // The pager shows only what is added to the container, and the view that is returned must
        // be that same view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface ImageOnClick {
        void show(String path, int position);
    }
}
