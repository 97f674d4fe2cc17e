package cn.ixtelix.miaomuapp.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ixtelix.miaomuapp.bean.RecommendBean;

import java.util.List;

/**
 * A one-line news ticker: the titles run from right to left, one after the other, without end.
 */
public class LooperTextView extends AppCompatTextView {

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void setTipList(List<RecommendBean> list) {
        StringBuilder text = new StringBuilder();
        for (RecommendBean bean : list) {
            // Eight spaces keep the titles apart; a null title appends "null".
            text.append(bean.getTitle()).append("        ");
        }
        // trim drops the gap after the last title; an empty list gives empty text.
        setText(text.toString().trim());
        // A marquee only runs in a selected view.
        setSelected(true);
    }
}
