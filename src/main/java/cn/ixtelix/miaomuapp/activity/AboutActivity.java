/*
 * Shows a fixed about screen. forward starts it from any Context, and main only adds top padding
 * to the root view so it clears the status bar.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

@Layout(R.layout.activity_about)
@SwipeBack(true)
public class AboutActivity extends BaseActivity {

    public static void forward(Context context) {
        Intent intent=new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        // The cast assumes mContext is this Activity. The padding keeps the layout content from
        // sitting under the system bar.
        AndroidBarUtils.setBarPaddingTop((Activity) mContext,findViewById(R.id.rootView));
    }
}
