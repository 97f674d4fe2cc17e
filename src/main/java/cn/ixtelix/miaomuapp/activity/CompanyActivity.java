/*
 * Shows one shop's page for the user id passed in the launch intent. It loads the shop header
 * through MemberHttp.shop and fills the header views from the parsed ShopBean. It also builds a
 * paged product list whose request depends on the shared type field. The three tab rows change
 * type and reload the list, and the list's DataHelper reads type when it builds requests, picks a
 * grid width and routes item clicks. Scrolling the outer NestedScrollViewExtend to its bottom asks
 * the list for the next page, and the follow rows and share icon send their own requests and open
 * their own dialogs.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.adapter.CompayDataAdapter;
import cn.ixtelix.miaomuapp.adapter.RefreshAdapter;
import cn.ixtelix.miaomuapp.bean.CompanyData;
import cn.ixtelix.miaomuapp.bean.ShopBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.custom.CommonRefreshView;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.DropMenu;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.HttpClient;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;
import cn.ixtelix.miaomuapp.view.NestedScrollViewExtend;
import cn.ixtelix.miaomuapp.views.CircularImageView;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.dialog.v3.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_company)
@SwipeBack(true)
public class CompanyActivity extends BaseActivity {

    private int userId;//店铺id
    /**
     * Optional text forwarded unchanged to MemberHttp.shop; it is null when the page is opened
     * through the one-argument forward overload.
     */
    private String flag;

    private CommonRefreshView crv_list;
    private int type = 1;//1：供应 2：求购 3：关于
    /**
     * Not read anywhere in this class, because paging is driven by the p argument that
     * CommonRefreshView passes to loadData.
     */
    private int page = 1;
    private CompayDataAdapter compayDataAdapter;

    private LinearLayout ll_myself;
    private LinearLayout ll_headerParent, ll_phone, ll_guanzhu, ll_guanzhu1, ll_about, ll_supply, ll_buy;
    private NestedScrollViewExtend sv_info;
    private CircularImageView userinfo_img;
    private ImageView iv_headtype, iv_headstatus, iv_fanhui, iv_supply, iv_buy, iv_about, iv_jiantou, iv_fengx, iv_share;
    private TextView tv_dianpu, top_title, tv_headstatus_year, tv_lishi, tv_guanzhu, tv_day, tv_dizhi, tv_pu, tv_supply, tv_buy, tv_about;
    private DropMenu dropMenu;
    private View menuDropView;
    private EmptyLinearLayout ell_no_data;

    private ShopBean shopBean;
    private ImageView ivBg;

    @Override
    protected void main() {
        userId = getIntent().getIntExtra("userId", 0);
        flag = getIntent().getStringExtra("flag");
        // A missing or non-positive id ends the page before any request.
        if (userId <= 0) {
            ToastUtil.show("店铺不存在~");
            finish();
            return;
        }
        iv_jiantou = findViewById(R.id.iv_jiantou);
        iv_fengx = findViewById(R.id.iv_fengx);
        ll_myself = findViewById(R.id.ll_myself);
        ll_headerParent = findViewById(R.id.ll_headerParent);
        sv_info = findViewById(R.id.sv_info);


        ell_no_data = findViewById(R.id.ell_no_data);
        // The loading tip stays up until the shop request answers; onSuccess hides it and onFail
        // swaps it for the no-data tip.
        ell_no_data.showTip_loading(null);

        ivBg = findViewById(R.id.iv_bj);

        userinfo_img = findViewById(R.id.userinfo_img);
        iv_headtype = findViewById(R.id.iv_headtype);
        tv_dianpu = findViewById(R.id.tv_dianpu);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_pu = findViewById(R.id.tv_pu);
        top_title = findViewById(R.id.top_title);
        iv_headstatus = findViewById(R.id.iv_headstatus);
        tv_headstatus_year = findViewById(R.id.tv_headstatus_year);
        iv_fanhui = findViewById(R.id.iv_fanhui);
        tv_lishi = findViewById(R.id.tv_lishi);
        tv_guanzhu = findViewById(R.id.tv_guanzhu);
        tv_day = findViewById(R.id.tv_day);

        iv_jiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ll_phone = findViewById(R.id.ll_phone);
        ll_guanzhu = findViewById(R.id.ll_guanzhu);
        ll_guanzhu1 = findViewById(R.id.ll_guanzhu1);

        // The header request runs asynchronously, while tabMenu and listData below are set up
        // straight away, so the list can load before the header is filled.
        MemberHttp.shop(userId, flag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The back arrow, share icon, scroll area and ll_myself are made visible only once
                // the header data has arrived.
                ell_no_data.setVisibility(View.GONE);
                iv_jiantou.setVisibility(View.VISIBLE);
                iv_fengx.setVisibility(View.VISIBLE);
                sv_info.setVisibility(View.VISIBLE);
                ll_myself.setVisibility(View.VISIBLE);
                shopBean = JSON.parseObject(info, ShopBean.class);
                if (!TextUtils.isEmpty(shopBean.getUserinfo_img())) {
                    ImgLoader.display(mContext, shopBean.getUserinfo_img(), userinfo_img);
                }
                tv_dianpu.setText(shopBean.getTv_dianpu());//店铺名称
                top_title.setText(shopBean.getTop_title());
                // The count getters are prefixed with an empty string to build the text, which
                // keeps setText from treating a number as a resource id. The follow buttons later
                // parse tv_guanzhu back into an int.
                tv_lishi.setText("" + shopBean.getTv_lishi());
                tv_guanzhu.setText("" + shopBean.getTv_guanzhu());
                tv_day.setText("" + shopBean.getTv_day());
                tv_dizhi.setText(shopBean.getTv_dizhi());//地址
                tv_pu.setText("主营:" + shopBean.getPingzhong());
                // The member group picks the header background: groups 7 and 8 share the gold
                // image, 9 and 10 each have their own, and any other value, for example 3, falls
                // to the non-member image.
                switch (shopBean.getGroupid()){
                    case 7:
                    case 8:
                        ivBg.setBackgroundResource(R.mipmap.img_bg_gold);
                        break;
                    case 9:
                        ivBg.setBackgroundResource(R.mipmap.img_bg_9);
                        break;
                    case 10:
                        ivBg.setBackgroundResource(R.mipmap.img_bg_10);
                        break;
                        default:
                            ivBg.setBackgroundResource(R.mipmap.img_bg_novip);
                            break;

                }
                // mobile is stored only when the shop has a non-empty number, and otherwise the
                // phone row is hidden, so the call handler below is used with a number the header
                // supplied.
                if (!TextUtils.isEmpty(shopBean.getMobile())) {
                    ll_phone.setVisibility(View.VISIBLE);
                    mobile = shopBean.getMobile();
                } else {
                    ll_phone.setVisibility(View.GONE);
                }

                // A follow flag of 0 shows the follow row ll_guanzhu; any other value shows the
                // followed row ll_guanzhu1.
                if (shopBean.getGuanzhu() == 0) {
                    ll_guanzhu.setVisibility(View.VISIBLE);
                    ll_guanzhu1.setVisibility(View.GONE);
                } else {
                    ll_guanzhu.setVisibility(View.GONE);
                    ll_guanzhu1.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFail(Result result) {
                // On failure the page shows the server's message and closes itself, and the list
                // set up below is dropped with it.
                ell_no_data.showTip_noData(null);
                ToastUtil.show(result.getMsg());
                finish();
            }
        });


        ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite request is sent from inside AuthUtil.isLogin's callback rather
                // than directly from the click.
                AuthUtil.isLogin(new AuthCall() {
                    @Override
                    public void onRun() {
                        // Both follow rows send the same setFav(userId, 2) call; which row was
                        // tapped decides whether the local count goes up or down after success.
                        ConfigHttp.setFav(userId, 2, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                ll_guanzhu1.setVisibility(View.VISIBLE);
                                ll_guanzhu.setVisibility(View.GONE);
                                // The count is kept in step locally without reloading the shop.
                                // Text "12" becomes 13.
                                Integer count = Integer.parseInt(tv_guanzhu.getText().toString()) + 1;
                                tv_guanzhu.setText("" + count);
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }
                        });
                    }
                });

            }
        });


        ll_guanzhu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUtil.isLogin(new AuthCall() {
                    @Override
                    public void onRun() {
                        ConfigHttp.setFav(userId, 2, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                ll_guanzhu1.setVisibility(View.GONE);
                                ll_guanzhu.setVisibility(View.VISIBLE);
                                // Text "0" gives -1 here, which is clamped to 0 so the shown count
                                // never goes below zero.
                                Integer count = Integer.parseInt(tv_guanzhu.getText().toString()) - 1;
                                if (count <= 0) {
                                    count = 0;
                                }
                                tv_guanzhu.setText("" + count);
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show(result.getMsg());
                            }
                        });
                    }
                });

            }
        });


        iv_fengx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShareDialog.Item> list = new ArrayList<>();
                // Index 0 is the first item added and index 1 the second, which is how the switch
                // below maps a tap to the share(0) and share(1) calls.
                list.add(new ShareDialog.Item(me, R.mipmap.img_qq_ios, "朋友圈"));
                list.add(new ShareDialog.Item(me, R.mipmap.img_wechat_ios, "微信"));
                ShareDialog.show(me, list, new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog shareDialog, int index, ShareDialog.Item item) {
                        switch (index) {
                            case 0:
                                AppConfig.getInstance().share(0, mContext);
                                break;
                            case 1:
                                AppConfig.getInstance().share(1, mContext);
                                break;
                        }
                        return false;
                    }
                });
            }
        });

        // tabMenu's click handlers use crv_list, which listData assigns; the handlers only run on
        // a tap, after both calls here have finished.
        tabMenu();
        listData();

        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUid() is the uid as a String (null once logged out), so userId's text is
                // compared with it.
                if (String.valueOf(userId).equals(AppConfig.getInstance().getUid())) {
                    ToastUtil.show("您不能给自己拔打电话～");
                    return;
                }
                EmptyActivity.callPhone(mobile, mContext);
            }
        });

    }

    /**
     * Builds the product list and the scroll hook that pages it. Every request, layout choice and
     * click route depends on the current type.
     */
    private void listData() {
        crv_list = findViewById(R.id.crv_list);
        crv_list.setEmptyLayoutId(R.layout.view_no_data);
        crv_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        crv_list.setDataHelper(new CommonRefreshView.DataHelper<CompanyData>() {
            @Override
            public RefreshAdapter<CompanyData> getAdapter() {
                // The adapter is created once with the type at that moment; after each refresh,
                // onRefreshSuccess passes it the current type.
                if (compayDataAdapter == null) {
                    compayDataAdapter = new CompayDataAdapter(mContext, type);
                    compayDataAdapter.setOnItemClickListener((bean, position) -> onItemClick(bean, position));
                }
                return compayDataAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Each page request sends the page number, the current tab type and the shop's
                // user id as query parameters.
                HttpClient.getInstance().get("company/lst", "company/lst")
                        .params("p", p)
                        .params("type", type)
                        .params("uid", userId)
                        .execute(callback);
            }

            @Override
            public List<CompanyData> processData(String info) {
                return JSON.parseArray(info, CompanyData.class);
            }

            @Override
            public void onRefreshSuccess(List<CompanyData> list, int listCount) {
                // Supply items (type 1) are laid out in a two-column grid and the other tabs in a
                // single column. The layout manager is replaced after every refresh, because the
                // tab may have changed since the last one.
                if (type == 1) {
                    crv_list.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    crv_list.setLayoutManager(new GridLayoutManager(mContext, 1));
                }
                compayDataAdapter.setType(type);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<CompanyData> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        crv_list.initData();
        // svMain refers to the same sv_info view found in main; the list's further pages are
        // requested from its scroll position rather than from the list's own scrolling.
        svMain = findViewById(R.id.sv_info);
        svMain.setOnScrollChanged(new NestedScrollViewExtend.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t) {
                int y = svMain.getScrollY();
                // spanHeight is the farthest the view can scroll. With content 3000 px tall in an
                // 1800 px viewport it is 1200, so a scrollY of 1200 counts as the bottom.
                int spanHeight = svMain.getChildAt(0).getHeight() - svMain.getHeight();
                if (spanHeight <= y) {
                    // Only the supply and purchase tabs page further, and the about tab (type 3)
                    // never asks for more.
                    if (type == 1 || type == 2) {
                        crv_list.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Supply items open SupplyShowActivity by getId(), purchase items open BuyShowActivity by
     * getItemid(), and items on the about tab open nothing.
     */
    private void onItemClick(CompanyData bean, int position) {
        if (type == 1){
            SupplyShowActivity.forward(mContext, bean.getId());
        }else if (type == 2){
            BuyShowActivity.forward(mContext, bean.getItemid());
        }
    }


    private void tabMenu() {
        ll_about = findViewById(R.id.ll_about);
        iv_about = findViewById(R.id.iv_about);
        tv_about = findViewById(R.id.tv_about);

        ll_supply = findViewById(R.id.ll_supply);
        iv_supply = findViewById(R.id.iv_supply);
        tv_supply = findViewById(R.id.tv_supply);

        ll_buy = findViewById(R.id.ll_buy);
        iv_buy = findViewById(R.id.iv_buy);
        tv_buy = findViewById(R.id.tv_buy);

        // Each tab shows its own indicator image and hides the other two, sets type, and restarts
        // the list so the next request carries the new type.
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_about.setVisibility(View.VISIBLE);
                iv_buy.setVisibility(View.INVISIBLE);
                iv_supply.setVisibility(View.INVISIBLE);
                type = 3;
                crv_list.initData();
            }
        });

        ll_supply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_about.setVisibility(View.INVISIBLE);
                iv_buy.setVisibility(View.INVISIBLE);
                iv_supply.setVisibility(View.VISIBLE);
                type = 1;
                crv_list.initData();
            }
        });
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_about.setVisibility(View.INVISIBLE);
                iv_buy.setVisibility(View.VISIBLE);
                iv_supply.setVisibility(View.INVISIBLE);
                type = 2;
                crv_list.initData();
            }
        });
    }

    /**
     * Filled only by the shop response when its number is non-empty; read by the phone row's click
     * handler.
     */
    private String mobile;
    private NestedScrollViewExtend svMain;


    /**
     * Opens the shop page without a flag, so main reads a null flag.
     */
    public static void forward(Context context, int userId) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void forward(Context context, int userId, String flag) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }
}
