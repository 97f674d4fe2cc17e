/*
 * Loads and shows one news article by its id. forward puts the id in the "itemId" extra; main
 * reads it, binds the views, hides the content behind a loading tip and calls loadData, which
 * requests the article from NewCompanyHttp. On success the JSON fields fill the header texts and
 * the HTML content goes into llDetail through a view built by AppTool.showWebView. On failure the
 * server message is toasted and the screen closes.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.NewCompanyHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.AppTool;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

@Layout(R.layout.activity_article)
@SwipeBack(true)
public class ArticleShowActivity extends BaseActivity {

    private ScrollView llParent;
    private EmptyLinearLayout emNoData;


    private String itemId;

    private TextView tvTitle, tvAddtime, tvUpdateTime, tvClick;
    private LinearLayout llDetail;
    private HtmlTextView htvContent;

    public static void forward(Context context, String itemId) {
        Intent intent = new Intent(context, ArticleShowActivity.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext,findViewById(R.id.rootView));
        setTitle("苗木新闻");
        // This is null when the activity is started without forward, and it is passed to the
        // request without a check.
        itemId = getIntent().getStringExtra("itemId");

        emNoData = findViewById(R.id.ll_no_data);
        llParent = findViewById(R.id.ll_parent);
        // The content stays hidden until the request succeeds, so empty header texts never show
        // behind the loading tip.
        llParent.setVisibility(View.GONE);

        emNoData.showTip_loading(null);
        tvTitle = findViewById(R.id.tv_title);
        tvAddtime = findViewById(R.id.tv_addtime);
        tvUpdateTime = findViewById(R.id.tv_updateTime);
        tvClick = findViewById(R.id.tv_click);
        llDetail = findViewById(R.id.ll_detail);
        loadData();
    }

    protected void loadData() {
        NewCompanyHttp.newShow(itemId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {
                    JSONObject obj = new JSONObject(info);
                    // The content is shown and the loading tip hidden before any field is read. A
                    // missing key therefore leaves a partly filled page, because the JSONException
                    // is only printed.
                    llParent.setVisibility(View.VISIBLE);
                    emNoData.doTipsHide(null);
                    tvTitle.setText(obj.getString("title"));
                    tvAddtime.setText("发布:" + obj.getString("addtime"));
                    tvUpdateTime.setText("更新:" + obj.getString("edittime"));
                    tvClick.setText("点击:" + obj.getString("hits"));
                    if (llDetail != null) {
                        // Clearing first keeps a repeated load from stacking a second content view
                        // under the first.
                        llDetail.removeAllViews();
                        llDetail.addView(AppTool.showWebView(mContext, obj.getString("content")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                // Closing on failure gives no retry on this screen; the user has to open the
                // article again.
                ArticleShowActivity.this.finish();
            }
        });
    }

}
