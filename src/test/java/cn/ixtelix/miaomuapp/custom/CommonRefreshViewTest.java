package cn.ixtelix.miaomuapp.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** How CommonRefreshView pages: the requests it makes and what it shows for each reply. */
public class CommonRefreshViewTest extends AppTest {

    static class Rows extends RefreshAdapter<String> {
        Rows(Activity activity) {
            super(activity);
        }

        String rows() {
            return mList.toString();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(mContext);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position));
        }
    }

    /** Keeps each request's callback for the test to answer, and records the hooks called. */
    static class Helper implements CommonRefreshView.DataHelper<String> {
        final Rows adapter;
        final List<Integer> pages = new ArrayList<>();
        final List<HttpCallback> callbacks = new ArrayList<>();
        final List<String> hooks = new ArrayList<>();

        Helper(Rows adapter) {
            this.adapter = adapter;
        }

        @Override
        public RefreshAdapter<String> getAdapter() {
            return adapter;
        }

        @Override
        public void loadData(int p, HttpCallback callback) {
            pages.add(p);
            callbacks.add(callback);
        }

        @Override
        public List<String> processData(String info) {
            return JSON.parseArray(info, String.class);
        }

        @Override
        public void onRefreshSuccess(List<String> list, int listCount) {
            hooks.add("refresh " + listCount);
        }

        @Override
        public void onRefreshFailure() {
            hooks.add("refresh failed");
        }

        @Override
        public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            hooks.add("more " + loadItemCount);
        }

        @Override
        public void onLoadMoreFailure() {
            hooks.add("more failed");
        }

        HttpCallback last() {
            return callbacks.get(callbacks.size() - 1);
        }

        void answer(HttpCallback callback, String... items) {
            callback.onSuccess(1, "ok", JSON.toJSONString(items));
            callback.onFinish();
        }

        void fail(HttpCallback callback) {
            Result result = new Result();
            result.setCode(0);
            result.setMsg("no");
            callback.onFail(result);
            callback.onFinish();
        }
    }

    private Activity activity;
    private CommonRefreshView view;
    private Helper helper;

    @Before
    public void setUpView() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CommonRefreshView(activity);
        view.setEmptyLayoutId(R.layout.view_no_data);
        view.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        helper = new Helper(new Rows(activity));
        view.setDataHelper(helper);
    }

    private View list() {
        return view.findViewById(R.id.crv_recycler_view);
    }

    private View empty() {
        return view.findViewById(R.id.crv_empty_container);
    }

    @Test
    public void page1ReplacesLaterPagesAppendAnEmptyPageEndsPaging() {
        view.initData();
        assertEquals("[1]", helper.pages.toString());
        helper.answer(helper.last(), "a", "b", "c");
        assertEquals(3, helper.adapter.getItemCount());
        assertEquals(View.VISIBLE, list().getVisibility());

        view.loadMore();
        view.loadMore(); // one request at a time
        assertEquals("[1, 2]", helper.pages.toString());
        helper.answer(helper.last(), "d", "e");
        assertEquals("[a, b, c, d, e]", helper.adapter.rows());

        view.loadMore();
        helper.answer(helper.last());
        view.loadMore(); // page 3 was empty: no page 4
        assertEquals("[1, 2, 3]", helper.pages.toString());
        assertEquals(5, helper.adapter.getItemCount());
        assertEquals("[refresh 3, more 2, more 0]", helper.hooks.toString());

        view.initData(); // a reload pages again from 1
        helper.answer(helper.last(), "x");
        assertEquals("[x]", helper.adapter.rows());
        view.loadMore();
        assertEquals("[1, 2, 3, 1, 2]", helper.pages.toString());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyLayout() {
        view.initData();
        helper.answer(helper.last());
        assertEquals(0, helper.adapter.getItemCount());
        assertEquals(View.VISIBLE, empty().getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) empty()).getChildAt(0)).getChildAt(1);
        assertEquals("暂无数据", text.getText().toString());
        view.loadMore();
        assertEquals("[1]", helper.pages.toString());

        view.initData();
        helper.answer(helper.last(), "a");
        assertEquals(View.GONE, empty().getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void aFailureKeepsWhatIsShown() {
        view.initData();
        helper.answer(helper.last(), "a", "b");
        view.initData();
        helper.fail(helper.last());
        view.loadMore();
        helper.last().onError(com.lzy.okgo.model.Response.<Result>error(new java.io.IOException("down"), null));
        helper.last().onFinish();
        assertEquals("[a, b]", helper.adapter.rows());
        assertEquals("[refresh 2, refresh failed, more failed]", helper.hooks.toString());
        // After a failed page the same page can be asked again.
        view.loadMore();
        assertEquals("[1, 1, 2, 2]", helper.pages.toString());
    }

    @Test
    public void aReplyForAnOvertakenRequestIsDropped() {
        view.initData();
        HttpCallback first = helper.last();
        view.initData();
        helper.answer(first, "old");
        assertEquals(0, helper.adapter.getItemCount());
        helper.answer(helper.last(), "new");
        assertEquals("[new]", helper.adapter.rows());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        view.initData();
        String[] items = new String[20];
        for (int i = 0; i < items.length; i++) {
            items[i] = "item " + i;
        }
        helper.answer(helper.last(), items);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = (RecyclerView) list();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 500);
        recyclerView.scrollBy(0, 10_000);
        assertEquals("[1, 2]", helper.pages.toString());
    }

    @Test
    public void inAScrollingParentTheListIsAsTallAsItsRows() {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.initData();
        helper.answer(helper.last(), "a", "b", "c", "d", "e");
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 300);
        assertEquals(500, view.getMeasuredHeight());
        assertEquals(500, list().getHeight());
        assertTrue(scrollView.canScrollVertically(1));
    }
}
