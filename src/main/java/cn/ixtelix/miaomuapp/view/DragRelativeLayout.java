package cn.ixtelix.miaomuapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;

/**
 * A round button floating over the bottom right of its screen (the "一键刷新" of the me tab), which
 * can be dragged around like DragLinearLayout. show() puts it on the screen of the context it was
 * made with, which must be an Activity.
 */
public class DragRelativeLayout extends DragLinearLayout {

    private final TextView mText;

    public DragRelativeLayout(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(12);
        mText.setText("一键\n刷新");
        mText.setBackgroundResource(R.mipmap.icon_refresh);
        // 64 dp square, converted to pixels for this screen's density.
        int size = BaseActivity.dip2px(context, 64);
        addView(mText, new LayoutParams(size, size));
    }

    public void show() {
        // Added to the screen only once; later calls just make it visible again.
        if (getParent() == null) {
            // The cast throws unless the context it was made with is an Activity.
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.BOTTOM);
            int margin = BaseActivity.dip2px(getContext(), 16);
            // Measured from the bottom right because of the gravity: 80 dp below, 16 dp on the
            // other sides.
            params.setMargins(margin, margin, margin, BaseActivity.dip2px(getContext(), 80));
            content.addView(this, params);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE keeps it attached, so show() does not add it twice.
        setVisibility(GONE);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setIvBackground(int resId) {
        mText.setBackgroundResource(resId);
    }
}
