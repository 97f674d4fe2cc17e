package cn.ixtelix.miaomuapp.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixtelix.miaomuapp.views.ResizableImageView;

/**
 * A picture at full width, as tall as its proportions make it: ResizableImageView.
 */
public class AdjustImageView extends ResizableImageView {

    /**
     * Only the constructors for code and layouts; all sizing comes from ResizableImageView.
     */
    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
