// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview), a TextView that shows HTML, which
// is not served here. The screens only declare fields of this type, so this is a plain TextView.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unlike the library's view, there is no setHtml, so HTML set as text shows unparsed.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
