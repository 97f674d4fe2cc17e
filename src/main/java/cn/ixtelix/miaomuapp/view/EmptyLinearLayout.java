/*
 * Wraps a set of status panels (no network, no data and loading) that a screen shows in place of
 * its content view, which callers pass in as v and which is hidden or shown opposite the tip.
 * Child views are inflated and looked up only when the layout is built with attributes, as when it
 * comes from XML. Callers either route a request result through doTipsView or call a showTip
 * method directly, and may first set the no-data panel's image, texts and refresh button. Clicks
 * on the image and the refresh button are forwarded to the two registered callbacks. A rectangle
 * copied from a bound ListView marks where touch gestures are left to the children instead of
 * being intercepted.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.NoDoubleClickListener;

public class EmptyLinearLayout extends LinearLayout {

    /**
     * The three status panels; each showTip method except showTip_requestBefor makes one of these
     * visible and hides the other two.
     */
    private LinearLayout ll_no_data, ll_no_wifi, ll_loading;
    private TextView tv_nodata, tv_nodata_refresh;
    private ImageView iv_nodata;
    private Context context;


    /**
     * Touch rectangle copied from the bound ListView's bounds plus the adjust offsets; all zero
     * when no list is bound.
     */
    private int top, bottom, left, right;
    private int adjustWidth, adjustHeight;
    /**
     * Set when a gesture's down event lands inside the rectangle; while set, no event is
     * intercepted, and only an up event clears it.
     */
    private boolean isNoIntercept = false;

    /**
     * 网络错误
     */
    public final static int TASK_NONETWORK = -2;
    /**
     * 失败
     */
    public final static int TASK_FAILED = -1;
    /**
     * 成功
     */
    public final static int TASK_COMPLETED = 1;

    public EmptyLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflation and lookups happen only when attrs is non-null; with the one-argument constructor
     * the child view fields stay null.
     */
    private void init(final Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            LayoutInflater.from(context).inflate(R.layout.linear_layout_empty, this, true);
            ll_no_data = findViewById(R.id.ll_no_data);
            ll_no_wifi = findViewById(R.id.ll_no_wifi);
            ll_loading = findViewById(R.id.ll_loading);
            tv_nodata = findViewById(R.id.tv_nodata);
            tv_nodata_refresh = findViewById(R.id.tv_nodata_refresh);
            iv_nodata = findViewById(R.id.iv_nodata);
            // The callback field is read at click time, so it can be registered after
            // construction.
            iv_nodata.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipsOnClickListener != null) {
                        tipsOnClickListener.OnClick();
                    }
                }
            });
        }
    }

    /**
     * 隐藏提示
     */
    public void doTipsHide(View v) {
        // Hides every panel and shows the content view; the layout's own visibility is left as it
        // is.
        ll_no_wifi.setVisibility(GONE);
        ll_loading.setVisibility(GONE);
        ll_no_data.setVisibility(GONE);
        if (v != null) {
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * @param res  成功失败标识Completed;Failed;NoNetWork，
     * @param show 网络加载是否成功
     */
    public void doTipsView(int res, boolean show, View v) {
        // show false hides the whole layout without touching the panels or v. Otherwise, for
        // example, res TASK_FAILED (-1) goes to showTip_noServer, which shows the same no-network
        // panel as TASK_NONETWORK; a code other than the three constants does nothing.
        if (show == false) {
            setVisibility(GONE);
        } else {
            switch (res) {
                case TASK_NONETWORK:
                    showTip_noConnect(v);
                    break;
                case TASK_COMPLETED:
                    showTip_noData(v);
                    break;
                case TASK_FAILED:
                    showTip_noServer(v);
                    break;
            }
        }
    }

    /**
     * 无数据界面
     */
    public void setNoDataView(int res, String notext, String refreshText) {
        // Null or empty text keeps whatever text the view already holds.
        if (!TextUtils.isEmpty(notext)) {
            tv_nodata.setText(notext);
        }
        if (!TextUtils.isEmpty(refreshText)) {
            tv_nodata_refresh.setText(refreshText);
        }
        ImgLoader.display(context, res, iv_nodata);
        // Every call resets the refresh button to INVISIBLE, which keeps its space in the layout;
        // the four-argument overload shows it afterwards when asked.
        tv_nodata_refresh.setVisibility(View.INVISIBLE);
        // Replaces any earlier listener on the button, including the one set by showTip_noLogin.
        tv_nodata_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rushClickListener != null) {
                    rushClickListener.OnClick();
                }
            }
        });
    }

    /**
     * 无数据界面
     */
    public void setNoDataView(int res, String notext, String refreshText, boolean showRefresh) {
        setNoDataView(res, notext, refreshText);
        if (showRefresh) {
            tv_nodata_refresh.setVisibility(View.VISIBLE);
        } else {
            tv_nodata_refresh.setVisibility(View.INVISIBLE);
        }
    }

    private RushClickListener rushClickListener;

    public void setRushClickListener(RushClickListener rushClickListener) {
        this.rushClickListener = rushClickListener;
    }

    public TipsOnClickListener tipsOnClickListener;

    public void setTipsClickListener(TipsOnClickListener tipsOnClickListener) {
        this.tipsOnClickListener = tipsOnClickListener;
    }

    public interface RushClickListener {
        void OnClick();
    }

    public interface TipsOnClickListener {
        void OnClick();
    }

    /**
     * Shows the no-network panel, hides v when given and makes this layout visible.
     */
    public void showTip_noConnect(View v) {
        // 无wifi
        ll_no_wifi.setVisibility(View.VISIBLE);
        ll_loading.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        this.setVisibility(View.VISIBLE);
    }

    public void showTip_noData(View v) {
        ll_no_wifi.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        this.setVisibility(View.VISIBLE);
    }

    public void showTip_noLogin(int resId, View v, String noText) {
        ll_no_wifi.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        // Overwrites the button label and listener that setNoDataView set; the
        // NoDoubleClickListener routes clicks to onNoDoubleClick, which calls the same
        // rushClickListener.
        tv_nodata_refresh.setText("去登录");
        ImgLoader.display(context, resId, iv_nodata);
        tv_nodata.setText(noText);
        // v must be non-null here, as it is used without a check.
        v.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
        tv_nodata_refresh.setVisibility(VISIBLE);
        tv_nodata_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (rushClickListener != null) {
                    rushClickListener.OnClick();
                }
            }
        });
    }

    public void showTip_noServer(View v) {
        ll_no_wifi.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading panel alongside v rather than in place of it, and leaves this layout's own
     * visibility unchanged.
     */
    public void showTip_loading(View v) {
        ll_no_wifi.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void showTip_requestBefor(View v) {
        // Hides v and shows the layout without changing which panel is visible; v must be
        // non-null.
        v.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
    }


    /**
     * 调整范围
     *
     * @param width
     * @param height
     */
    public void setAdjustDistance(int width, int height) {
        // The offsets are read only by setListView, so they take effect only if set before the
        // list is bound.
        this.adjustWidth = width;
        this.adjustHeight = height;

    }

    /**
     * 绑定对应滑动的方块
     */
    public void setListView(ListView listView) {
        if (listView == null) {
            // With all-zero bounds the strict comparisons below can never match, so no gesture is
            // exempt.
            top = 0;
            left = 0;
            right = 0;
            bottom = 0;
        } else {
            // Example: a list at top 100 and bottom 400 with adjustHeight 20 gives a rectangle
            // from 120 to 420. The bounds are copied now, so later layout changes of the list are
            // not followed.
            top = listView.getTop() + adjustHeight;
            bottom = listView.getBottom() + adjustHeight;
            left = listView.getLeft() + adjustWidth;
            right = listView.getRight() + adjustWidth;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Clearing on up comes before the check, so the up event of an exempt gesture already goes
        // down the normal path.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isNoIntercept = false;
        }
        if (isNoIntercept) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Bounds are exclusive, so a down exactly on an edge is handled as usual.
            if (x > left && x < right && y > top && y < bottom) {
                isNoIntercept = true;
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
