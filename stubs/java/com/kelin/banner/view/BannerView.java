// Stand-in for com.kelin.banner.view.BannerView (kelin's banner library): the entries' pages side
// by side, swiped through by hand; a tap on a page is reported with its entry and index.
package com.kelin.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.BannerEntry;

import java.util.List;

public class BannerView extends ViewPager {

    private OnPageClickListener mOnPageClickListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(final List<? extends BannerEntry> entries) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View page = entries.get(position).onCreateView(container);
                page.setOnClickListener(v -> {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(entries.get(position), position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int index);
    }
}
