package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.interfaces.MainStartChooseCallback;
import cn.ixtelix.miaomuapp.utils.dialog.MainStartDialogFragment;
import cn.ixtelix.miaomuapp.views.AbsMainViewHolder;
import cn.ixtelix.miaomuapp.views.MainBiViewHolder;
import cn.ixtelix.miaomuapp.views.MainBuyViewHolder;
import cn.ixtelix.miaomuapp.views.MainHomeViewHolder;
import cn.ixtelix.miaomuapp.views.MainMeViewHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kongzue.baseframework.interfaces.Layout;

/**
 * The main screen (route /app/main, extra "index"): the tabs home 0, buy requests 1, points 2 and
 * me 3, and the publish chooser. A tab's holder is made, tied to this screen's lifecycle and
 * loaded when the tab is first shown. One instance (singleTask): opening it again picks the tab.
 */
@Route(path = "/app/main")
@Layout(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MainStartChooseCallback {

    /**
     * One holder per tab, in the order of mTabs (home, buy, points, me). Each stays null until its
     * tab is first shown, then is kept and reused.
     */
    private final AbsMainViewHolder[] mHolders = new AbsMainViewHolder[4];
    private View[] mTabs;
    private ViewGroup mContainer;

    public static void forward(Context context) {
        forwardPosition(context, 0);
    }

    public static void forwardPosition(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        mContainer = findViewById(R.id.replaced);
        mTabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_buy), findViewById(R.id.tab_bi),
                findViewById(R.id.tab_me)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> showTab(index));
        }
        // The chooser reports back to this screen through onBuyClick and onGongClick.
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            MainStartDialogFragment fragment = new MainStartDialogFragment();
            fragment.setMainStartChooseCallback(this);
            fragment.show(getSupportFragmentManager(), "MainStartDialogFragment");
        });
        // A missing extra opens home. The index must be 0 to 3, as showTab indexes both arrays
        // with it.
        showTab(getIntent().getIntExtra("index", 0));
    }

    /**
     * With singleTask a second start arrives here instead of making a new screen. The tab comes
     * from the new intent, since getIntent() still returns the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent.getIntExtra("index", 0));
    }

    /**
     * Every created holder is detached before the chosen one is attached, so the container holds
     * one tab at a time. loadData runs on every show, not only the first.
     */
    private void showTab(int index) {
        for (int i = 0; i < mHolders.length; i++) {
            mTabs[i].setSelected(i == index);
            if (mHolders[i] != null) {
                mHolders[i].removeFromParent();
            }
        }
        if (mHolders[index] == null) {
            mHolders[index] = newHolder(index);
            // Subscribed once, when the holder is made, so a holder never listens twice.
            mHolders[index].subscribeActivityLifeCycle();
        }
        mHolders[index].addToParent();
        mHolders[index].loadData();
    }

    private AbsMainViewHolder newHolder(int index) {
        switch (index) {
            case 0:
                MainHomeViewHolder home = new MainHomeViewHolder(this, mContainer);
                // 求购大厅 and 积分任务 of the home menu open those tabs.
                home.menuOnClickItem = v -> showTab(v.getId() == R.id.menu_buy ? 1 : 2);
                return home;
            case 1:
                // Typing a search: the search screen hands the keyword back for request code 0.
                return new MainBuyViewHolder(this, mContainer, () -> startActivityForResult(
                        new Intent(this, SearchActivity.class).putExtra("t", 0), 0));
            case 2:
                return new MainBiViewHolder(this, mContainer);
            // Index 3 (me) lands here.
            default:
                MainMeViewHolder me = new MainMeViewHolder(this, mContainer);
                // 我的钱包: the points balance is on the points tab.
                me.menuOnClickItem = v -> showTab(2);
                return me;
        }
    }

    /**
     * The tabs' results (LifeCycleListener.onActivityResult), which BaseActivity does not hand on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every created holder gets every result, whatever the request code, so each holder must
        // pick out its own codes.
        for (AbsMainViewHolder holder : mHolders) {
            if (holder != null) {
                holder.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBuyClick() {
        MeSendBuyActivity.forward(mContext);
    }

    @Override
    public void onGongClick() {
        // A supply is published for a variety, chosen first.
        SortActivity.forward(mContext);
    }
}
