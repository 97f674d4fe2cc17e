/*
 * Can be opened from anywhere without a caller's Context, because forward starts it from the
 * application instance in AppContext.sInstance; title and error travel as extras, and main reads
 * them back into the screen title and the text view.
 */
package cn.ixtelix.miaomuapp.activity.common;

import android.content.Intent;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppContext;
import cn.ixtelix.miaomuapp.common.BaseActivity;

import com.kongzue.baseframework.interfaces.Layout;

/**
 * Shows what went wrong when a reply could not be read: a title and the details.
 */
@Layout(R.layout.activity_error)
public class ErrorActivity extends BaseActivity {

    public static void forward(String title, String errorInfo) {
        Intent intent = new Intent(AppContext.sInstance, ErrorActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("error", errorInfo);
        // Starting an activity from a Context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.sInstance.startActivity(intent);
    }

    @Override
    protected void main() {
        setTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_error)).setText(getIntent().getStringExtra("error"));
    }
}
