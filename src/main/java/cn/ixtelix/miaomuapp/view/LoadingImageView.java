package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixtelix.miaomuapp.custom.SquareImageView;

/**
 * A square picture tile of a picture being uploaded; setFinish() shows that its upload is done by
 * fading the uploaded picture in.
 */
public class LoadingImageView extends SquareImageView {

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinish() {
        // It starts faded, so the 300 ms fade to full opacity is seen even if it was opaque
        // already.
        setAlpha(0.3f);
        animate().alpha(1f).setDuration(300);
    }
}
