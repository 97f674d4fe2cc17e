package cn.ixtelix.miaomuapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: pulling down reloads page 1, scrolling to the end (or loadMore) loads the next page.
 * Page 1 replaces the adapter's rows, later pages are appended; an empty page 1 shows the empty
 * layout instead of the list, and an empty later page ends the paging until the next reload. A
 * failed request calls the failure hook and leaves the rows as they are.
 */
public class CommonRefreshView extends FrameLayout {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    private int mEmptyLayoutId;
    private View mEmptyView;
    private DataHelper<?> mDataHelper;

    /**
     * The last page shown, 0 before page 1 has come in.
     */
    private int mPage;
    /**
     * True from the start of a request until onFinish. While it is set, loadMore refuses, so one
     * scroll cannot ask for the same page twice.
     */
    private boolean mLoading;
    /**
     * Set by an empty page; cleared only by a non-empty page 1.
     */
    private boolean mNoMore;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_refresh, this, true);
        mRefreshLayout = findViewById(R.id.crv_refresh_layout);
        mRecyclerView = findViewById(R.id.crv_recycler_view);
        mEmptyContainer = findViewById(R.id.crv_empty_container);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 skips upward scrolls and layout passes. canScrollVertically(1) returns
                // false once the last row reaches the bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * The layout shown instead of the list when page 1 has no items.
     */
    public void setEmptyLayoutId(int layoutId) {
        // With the same id the inflated view is kept. A new id drops the old view so that
        // showEmpty inflates the new layout when next needed.
        if (layoutId == mEmptyLayoutId) {
            return;
        }
        mEmptyLayoutId = layoutId;
        mEmptyContainer.removeAllViews();
        mEmptyView = null;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Sets where pages come from and attaches the helper's adapter.
     */
    public void setDataHelper(DataHelper<?> dataHelper) {
        mDataHelper = dataHelper;
        // The adapter is attached once here. onPageLoaded fills whatever getAdapter returns, so it
        // must be this same one.
        mRecyclerView.setAdapter(dataHelper.getAdapter());
    }

    /**
     * Loads page 1 again.
     */
    public void initData() {
        if (mDataHelper == null) {
            // Ends the spinner a pull started; with no helper, nothing else would stop it.
            mRefreshLayout.setRefreshing(false);
            return;
        }
        load(mDataHelper, 1);
    }

    /**
     * Loads the page after the last one shown, unless a request is on its way, page 1 has not
     * come in yet or the last page was empty.
     */
    public void loadMore() {
        // mPage < 1 blocks paging before page 1 has come in. A failed page 1 leaves the earlier
        // mPage as it was.
        if (mDataHelper == null || mLoading || mNoMore || mPage < 1) {
            return;
        }
        load(mDataHelper, mPage + 1);
    }

    private <T> void load(final DataHelper<T> helper, final int page) {
        // Set before the request goes out, so a scroll made while it is on its way is refused.
        mLoading = true;
        helper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // HttpCallback hands on 410001 (the login has ended) and unknown codes too.
                if (code != 1) {
                    onPageFailed(helper, page);
                    return;
                }
                List<T> list = helper.processData(info);
                // A null list counts as an empty page: on page 1 it shows the empty layout, on a
                // later page it ends paging.
                onPageLoaded(helper, page, list != null ? list : new ArrayList<T>());
            }

            @Override
            public void onFail(Result result) {
                onPageFailed(helper, page);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<Result> response) {
                // HttpCallback's own error handling runs before the page failure hook.
                super.onError(response);
                onPageFailed(helper, page);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also ends the codes that HttpCallback handles itself (login, auth).
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private <T> void onPageLoaded(DataHelper<T> helper, int page, List<T> list) {
        RefreshAdapter<T> adapter = helper.getAdapter();
        if (page == 1) {
            // Back to 1 even after later pages were shown, since the rows are replaced.
            mPage = 1;
            // An empty page 1 ends paging at once; a non-empty one reopens paging after an earlier
            // end.
            mNoMore = list.isEmpty();
            adapter.refreshData(list);
            showEmpty(list.isEmpty());
            helper.onRefreshSuccess(list, list.size());
        } else {
            if (list.isEmpty()) {
                mNoMore = true;
            } else {
                // mPage moves only here and on page 1. After a failed page, the next loadMore asks
                // for that same page again.
                mPage = page;
                adapter.insertList(list);
            }
            // Also called for an empty page, with a count of 0.
            helper.onLoadMoreSuccess(list, list.size());
        }
    }

    private void onPageFailed(DataHelper<?> helper, int page) {
        if (page == 1) {
            helper.onRefreshFailure();
        } else {
            helper.onLoadMoreFailure();
        }
    }

    private void showEmpty(boolean empty) {
        // With no empty layout set, an empty page 1 still shows the empty list.
        if (empty && mEmptyLayoutId != 0) {
            if (mEmptyView == null) {
                // Inflated with attachToRoot false and then added, so mEmptyView holds the
                // layout's own root.
                mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, mEmptyContainer, false);
                mEmptyContainer.addView(mEmptyView);
            }
            mEmptyContainer.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
        } else {
            mEmptyContainer.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Inside a scrolling parent the height is left open, and SwipeRefreshLayout would give
            // the list its own (zero) height: take the height the rows or the empty layout need.
            int horizontal = getPaddingLeft() + getPaddingRight();
            int vertical = getPaddingTop() + getPaddingBottom();
            // Example: an AT_MOST width of 1080 with 16px padding on each side gives the content
            // an EXACTLY width of 1048.
            int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - horizontal);
            int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // AT_MOST keeps the parent's cap minus the padding; otherwise the content may take all
            // the height it needs.
            int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - vertical), MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Only the part that showEmpty last made visible is measured.
            View content = mEmptyContainer.getVisibility() == VISIBLE ? mEmptyContainer : mRecyclerView;
            content.measure(widthSpec, heightSpec);
            // Example: content 600 high with 8px top and bottom padding gives an EXACTLY height of
            // 616 for the normal pass.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight() + vertical, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * What a screen tells the list: its adapter, how to ask for a page and read the reply, and
     * what to do after each page.
     */
    public interface DataHelper<T> {
        /**
         * Called more than once: return the same adapter each time.
         */
        RefreshAdapter<T> getAdapter();

        /**
         * Requests page p (1 is the first) and hands the reply to callback.
         */
        void loadData(int p, HttpCallback callback);

        /**
         * Turns the reply's data (JSON text) into the page's items.
         */
        List<T> processData(String info);

        /**
         * Called after page 1 succeeds, once the rows are replaced and the empty layout is set;
         * listCount equals list.size().
         */
        void onRefreshSuccess(List<T> list, int listCount);

        /**
         * Called when page 1 fails or its code is not 1; the rows stay as they were.
         */
        void onRefreshFailure();

        /**
         * Called for every later page that succeeds, including an empty one (count 0), which ends
         * paging.
         */
        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        /**
         * Called when a later page fails. mPage is unchanged, so loadMore asks for that page
         * again.
         */
        void onLoadMoreFailure();
    }
}
