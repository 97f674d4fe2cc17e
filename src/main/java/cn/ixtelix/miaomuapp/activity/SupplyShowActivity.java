/*
 * Shows the detail page of one supply listing, whose id arrives under the "itemId" extra that
 * forward() puts in. main() binds views and attaches click handlers, and if the id is positive it
 * shows a loading tip and calls ConfigHttp.shopDetail. The success callback parses the JSON into
 * SupplyShowBean and fills the text, the favourite icons, the HTML body, the image pager and
 * stacked image list, the seller card and the attribute grid. That callback also sets albums,
 * phone and userId, which the click handlers read when tapped, so a tap before the response
 * arrives sees null or 0. onClickPic opens the full-screen album viewer from either image source,
 * and initListener keeps the page indicator in step with the pager.
 */
package cn.ixtelix.miaomuapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.viewpager.widget.ViewPager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.adapter.ShopAttrAdapter;
import cn.ixtelix.miaomuapp.adapter.ShopPicAdapter;
import cn.ixtelix.miaomuapp.adapter.SupplyImagesAdapter;
import cn.ixtelix.miaomuapp.bean.SupplyShowBean;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.AlbumDialog;
import cn.ixtelix.miaomuapp.utils.AppTool;
import cn.ixtelix.miaomuapp.utils.DropMenu;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.popMenu.PopMenu;
import cn.ixtelix.miaomuapp.utils.widget.AdjustImageView;
import cn.ixtelix.miaomuapp.utils.widget.LineGridVIew;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;
import cn.ixtelix.miaomuapp.views.CircularImageView;

import com.alibaba.fastjson.JSON;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.dialog.v3.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@SwipeBack(true)
@Layout(R.layout.activity_supply_detail)
public class SupplyShowActivity extends BaseActivity{
    /**
     * Listing id read from the intent; it is 0 when the extra is missing, which main() treats as
     * the failure case.
     */
    private int itemId;
    /**
     * Seller id, filled from the detail response; the seller row passes it to CompanyActivity, so
     * a tap before loading finishes sends 0.
     */
    private int userId = 0;
    private RelativeLayout rlTitle;
    private TextView tvId, tvAreaName, tvName, tvPrice, tvCreateTime,
            tvBack, tvBackhome, tvViews, tvNickNames, tvDay, tvIndicator;
    private TextView tv_group5,tv_group6,tv_group7,tv_group8,tv_group9,tv_group10;
    private ImageView ivNoImages,isReal,isCompany,fenxiang,btnBack;
    private LinearLayout llPhone, llFail, llSuccess,ll_qubao;
    private EmptyLinearLayout ell_no_data;
    private RelativeLayout rlUser;
    private FrameLayout flParent;
    private LinearLayout htmlText,lv_pic,ll_shoucai;
    private LineGridVIew gvAttr;
    private ShopAttrAdapter attrAdapter;
    private ViewPager ivSupplyImages;
    private ImageView ivMenumore;
    private CircularImageView ivAvatar;
    private PopMenu moreMenu;
    private DropMenu dropMenu;
    /**
     * phone is set from the response's mobile field and stays null until the detail has loaded.
     */
    private String phone,url;
    private SupplyImagesAdapter supplyImagesAdapter;
    private ShopPicAdapter picAdapter;
    private String activityTitle;
    private String activityImage;
    private ImageView iv_shouc,iv_shouc1;
    private TextView tv_shouc,tv_shouc1;
    /**
     * Image URLs from the response, read at event time by the pager click, the stacked rows and
     * the page indicator, so all of them use the current list size.
     */
    private List<String> albums;
    /**
     * Starts this page with the listing id under "itemId", the same key main() reads back with a
     * default of 0.
     */
    public static void forward(Context context, int itemId) {
        Intent i = new Intent(context, SupplyShowActivity.class);
        i.putExtra("itemId", itemId);
        context.startActivity(i);
    }
    @Override
    protected void main() {
        intent = getIntent();
        // Default 0 covers a missing extra, which the check below routes to the failure panel.
        itemId = intent.getIntExtra("itemId", 0);
        rlTitle=findViewById(R.id.rl_title);
        btnBack=findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fenxiang=findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share callback passes only the clicked index to AppConfig.share, so the
                // order of these adds fixes which index each entry sends: the first is 0, the
                // second 1.
                List<ShareDialog.Item> shareItems = new ArrayList<>();
                shareItems.add(new ShareDialog.Item(me, R.mipmap.img_qq_ios, "朋友圈"));
                shareItems.add(new ShareDialog.Item(me, R.mipmap.img_wechat_ios, "微信"));
                ShareDialog.show(me, shareItems, new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog d, int index, ShareDialog.Item item) {
                        AppConfig.getInstance().share(index,mContext);
                        return false;
                    }
                });
            }
        });

        ll_qubao=findViewById(R.id.ll_qubao);
        ll_qubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same call as the drop menu's report entry: the listing id plus 0 as the second
                // argument.
                ReportActivity.forward(mContext,itemId,0);
            }
        });
        llFail = findViewById(R.id.ll_fail);
        llSuccess = findViewById(R.id.ll_success);
        ell_no_data = findViewById(R.id.ell_no_data);
        // A non-positive id shows the fail panel and returns before any request is sent, so the
        // later views are never bound and the phone, back-home, back and menu handlers are not
        // attached on this path.
        if (itemId<=0) {
            llFail.setVisibility(View.VISIBLE);
            llSuccess.setVisibility(View.GONE);
            ell_no_data.setVisibility(View.GONE);
            return;
        }
        tvId = findViewById(R.id.tv_id);
        tvId.setText(itemId + "");
        tvAreaName = findViewById(R.id.tv_areaName);
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        htmlText= findViewById(R.id.tv_note);
        tvCreateTime = findViewById(R.id.tv_createTime);
        llPhone = findViewById(R.id.ll_phone);
        tvViews=findViewById(R.id.tv_views);
        // Only the loading view is visible until the request callback switches to the success or
        // fail panel.
        ell_no_data.setVisibility(View.VISIBLE);
        llSuccess.setVisibility(View.GONE);
        llFail.setVisibility(View.GONE);
        ell_no_data.showTip_loading(null);
        ivSupplyImages = findViewById(R.id.iv_supply_images);
        tvIndicator=findViewById(R.id.tv_indicator);
        ivNoImages = findViewById(R.id.iv_no_images);
        gvAttr = findViewById(R.id.gv_attr);
        rlUser = findViewById(R.id.rl_user);
        rlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is still 0 here if the detail request has not answered yet.
                CompanyActivity.forward(mContext,userId);
            }
        });
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickNames = findViewById(R.id.tv_nickNames);
        tvDay = findViewById(R.id.tv_day);
        tv_group7 =findViewById(R.id.tv_group7);
        tv_group8 =findViewById(R.id.tv_group8);
        tv_group9 =findViewById(R.id.tv_group9);
        tv_group10 =findViewById(R.id.tv_group10);
        tv_group5 =findViewById(R.id.tv_group5);
        tv_group6 =findViewById(R.id.tv_group6);
        //收藏
        iv_shouc =findViewById(R.id.iv_shouc);
        iv_shouc1 =findViewById(R.id.iv_shouc1);
        tv_shouc =findViewById(R.id.tv_shouc);
        tv_shouc1 =findViewById(R.id.tv_shouc1);
        ll_shoucai =findViewById(R.id.ll_shoucai);
        ll_shoucai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the favourite on the server. A "yes" msg is handled as the item
                // having been favourited before, so the plain pair (iv_shouc, tv_shouc) is shown;
                // any other msg shows the filled pair (iv_shouc1, tv_shouc1). Example: isfav 1
                // loads the filled pair, a tap answered with "yes" switches to the plain pair.
                ConfigHttp.setFav(itemId, 0, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if("yes".equals(msg)){
                            tv_shouc1.setVisibility(View.GONE);
                            iv_shouc1.setVisibility(View.GONE);
                            tv_shouc.setVisibility(View.VISIBLE);
                            iv_shouc.setVisibility(View.VISIBLE);
                            ToastUtil.show("已取消收藏～");
                        }else{
                            tv_shouc.setVisibility(View.GONE);
                            iv_shouc.setVisibility(View.GONE);
                            tv_shouc1.setVisibility(View.VISIBLE);
                            iv_shouc1.setVisibility(View.VISIBLE);
                            ToastUtil.show("收藏成功～");
                        }
                    }

                    @Override
                    public void onFail(Result result) {
                        //请先登录
                        if (result.getCode() == 410000) {
                            AppConfig.getInstance().clearLoginInfo();
                            LoginActivity.forward(mContext);
                            return;
                        }
                        ToastUtil.show(result.getMsg());
                    }
                });
            }
        });
        lv_pic = findViewById(R.id.lv_pic);
        ConfigHttp.shopDetail(itemId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The panels switch before parsing, so if parsing throws, the success panel is
                // visible only until the catch block finishes the activity.
                ell_no_data.setVisibility(View.GONE);
                llSuccess.setVisibility(View.VISIBLE);
                try {
                    // Any exception from parsing or from filling views, for example a null albums
                    // or attrjson list, drops to the catch below.
                    SupplyShowBean bean = JSON.parseObject(info, SupplyShowBean.class);
                    activityTitle = bean.getName();
                    activityImage = bean.getAlbum();
                    tvName.setText(bean.getName());
                    tvAreaName.setText(bean.getArea());
                    tvPrice.setText(bean.getPrice());
                    // The click count is shown with a "viewed" suffix appended.
                    tvViews.setText(bean.getClick()+"人查看");
                    userId=bean.getUserid();
                    // isfav 1 shows the filled favourite pair and any other value shows the plain
                    // pair, the same two states the favourite toggle switches between.
                    if (bean.getIsfav()==1){
                        tv_shouc1.setVisibility(View.VISIBLE);
                        iv_shouc1.setVisibility(View.VISIBLE);
                        tv_shouc.setVisibility(View.GONE);
                        iv_shouc.setVisibility(View.GONE);
                    }else{
                        tv_shouc1.setVisibility(View.GONE);
                        iv_shouc1.setVisibility(View.GONE);
                        tv_shouc.setVisibility(View.VISIBLE);
                        iv_shouc.setVisibility(View.VISIBLE);
                    }
                    // The container is emptied first so it holds exactly one rendered copy of the
                    // HTML body from AppTool.showWebView.
                    if (htmlText != null) {
                        htmlText.removeAllViews();
                        htmlText.addView(AppTool.showWebView(mContext, bean.getBody()));
                    }
                    tvCreateTime.setText(bean.getEdittime());
                    phone = bean.getMobile();
                    albums = bean.getAlbums();
                    // albums is dereferenced here, so a null list ends in the catch branch rather
                    // than the no-images branch.
                    if (albums.size() > 0) {
                        ivSupplyImages.setVisibility(View.VISIBLE);
                        ivNoImages.setVisibility(View.GONE);
                        // The adapter is built only while it is null, so a second successful
                        // response would keep the first adapter and its list.
                        if (supplyImagesAdapter == null) {
                            supplyImagesAdapter = new SupplyImagesAdapter(mContext, bean.getAlbums());
                            supplyImagesAdapter.setImageOnClick(new SupplyImagesAdapter.ImageOnClick() {
                                @Override
                                public void show(String path, int postion) {
                                    onClickPic(postion,albums.size(),albums);
                                }
                            });
                        }
                        ivSupplyImages.setAdapter(supplyImagesAdapter);
                        // The indicator starts at the first page, e.g. "1/3" for three images; the
                        // listener added next updates it on every swipe.
                        tvIndicator.setText("1/"+albums.size());
                        initListener();
                        // i becomes each row's tag and is passed to onClickPic as the start
                        // position, so tapping the third row opens the viewer at index 2.
                        int i=0;
                        for (String src : albums) {
                            // the same params object is shared by the row and its image
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout lv = new LinearLayout(mContext);
                            lv.setTag(i);
                            lv.setLayoutParams(params);
                            AdjustImageView icon = new AdjustImageView(mContext);
                            ImgLoader.display(mContext, src, icon);
                            // setMargins takes pixels, so this is a 5px top gap; because the row
                            // and the image share the object, both carry it.
                            params.setMargins(0, 5, 0, 0);
                            icon.setLayoutParams(params);
                            lv.addView(icon);
                            lv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onClickPic((int)view.getTag(),albums.size(),albums);
                                }
                            });
                            // Rows are appended to lv_pic without clearing it, one row per album
                            // URL in list order.
                            lv_pic.addView(lv);
                            i++;
                        }
                    } else {
                        ivNoImages.setVisibility(View.VISIBLE);
                        ivSupplyImages.setVisibility(View.GONE);
                    }
                    // A null user hides the whole seller card instead of showing empty fields.
                    if (bean.getUser() != null) {
                        rlUser.setVisibility(View.VISIBLE);
                        ImgLoader.display(mContext, bean.getUser().getHeadimgurl(), ivAvatar);
                        tvNickNames.setText(bean.getUser().getUsername());
                        tvDay.setText(bean.getUser().getDay());
                        // The realname and company badges are independent of each other and of the
                        // group badge below; each shows only when its flag is exactly 1.
                        if (bean.getUser().getRealname()==1){
                            tv_group6.setVisibility(View.VISIBLE);
                        }else{
                            tv_group6.setVisibility(View.GONE);
                        }
                        if (bean.getUser().getCompany()==1){
                            tv_group5.setVisibility(View.VISIBLE);
                        }else{
                            tv_group5.setVisibility(View.GONE);
                        }
                        // Group ids 7 to 10 each show only their matching badge and hide the other
                        // three; any other id hides all four. For example, 9 leaves only tv_group9
                        // visible.
                        switch (bean.getUser().getGroupid()){
                            case 7:tv_group7.setVisibility(View.VISIBLE);
                            tv_group8.setVisibility(View.GONE);
                            tv_group9.setVisibility(View.GONE);
                            tv_group10.setVisibility(View.GONE);
                                break;
                            case 8:tv_group7.setVisibility(View.GONE);
                                tv_group8.setVisibility(View.VISIBLE);
                                tv_group9.setVisibility(View.GONE);
                                tv_group10.setVisibility(View.GONE);
                                break;
                            case 9:tv_group7.setVisibility(View.GONE);
                                tv_group8.setVisibility(View.GONE);
                                tv_group9.setVisibility(View.VISIBLE);
                                tv_group10.setVisibility(View.GONE);
                                break;
                            case 10:tv_group7.setVisibility(View.GONE);
                                tv_group8.setVisibility(View.GONE);
                                tv_group9.setVisibility(View.GONE);
                                tv_group10.setVisibility(View.VISIBLE);
                                break;
                            default:tv_group7.setVisibility(View.GONE);
                                tv_group8.setVisibility(View.GONE);
                                tv_group9.setVisibility(View.GONE);
                                tv_group10.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        rlUser.setVisibility(View.GONE);
                    }
                    // The attribute grid gets an adapter only for a non-empty list; otherwise it
                    // is left without one.
                    if (bean.getAttrjson().size() > 0) {
                        attrAdapter = new ShopAttrAdapter(mContext, bean.getAttrjson());
                        gvAttr.setAdapter(attrAdapter);
                    }
                }  catch (Exception e) {
                    // The toast carries the listing id and the exception message, then the page
                    // closes.
                    ToastUtil.show("信息ID:" + itemId + "数据有误!请联系客服"+e.getMessage());
                    finish();
                }
            }

            @Override
            public void onFail(Result result) {
                // A failed request replaces the loading view with the fail panel.
                llFail.setVisibility(View.VISIBLE);
                llSuccess.setVisibility(View.GONE);
                ell_no_data.setVisibility(View.GONE);
            }
        });
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phone is still null if the detail has not loaded yet.
                EmptyActivity.callPhone(phone, mContext);
            }
        });
        tvBackhome=findViewById(R.id.tv_backhome);
        tvBackhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen and closes this page so it does not stay on the back
                // stack.
                MainActivity.forward(mContext);
                finish();
            }
        });
        tvBack=findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivMenumore = findViewById(R.id.iv_menu_more);
        // The menu is built once here; its item handlers are attached through getPopupWindow(),
        // while showing and dismissing go through getMenuPopupWindow().
        dropMenu = new DropMenu(mContext, R.layout.window_shop_menu);
        dropMenu.initPopupWindow();
        dropMenu.getPopupWindow().findViewById(R.id.tv_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.forward(mContext);
                finish();
            }
        });
        dropMenu.getPopupWindow().findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen at position 1 and closes this page.
                MainActivity.forwardPosition(mContext,1);
                finish();
            }
        });
        dropMenu.getPopupWindow().findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the footprint screen, passing 1.
                FootprintActivity.forward(mContext,1);
            }
        });
        dropMenu.getPopupWindow().findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.forward(mContext,itemId,0);
            }
        });
        ivMenumore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles the menu. The x offset is the anchor width minus the menu's
                // measured width, which lines up the right edges: a 48px anchor and a 300px menu
                // give -252. If the content has not been measured yet, its measured width is 0 and
                // the offset is just the anchor width.
                if (!dropMenu.getMenuPopupWindow().isShowing()) {
                    PopupWindowCompat.showAsDropDown(dropMenu.getMenuPopupWindow(), ivMenumore, (ivMenumore.getWidth() - dropMenu.getMenuPopupWindow().getContentView().getMeasuredWidth()), 0, -2);
                } else {
                    dropMenu.getMenuPopupWindow().dismiss();
                }
            }
        });
    }

    /**
     * Copies the first size entries of albums into a new ArrayList for the Bundle and hands them
     * to AlbumDialog with the start index under "currentPostion" and "imageData". Both callers
     * pass albums.size(), so the whole list is copied.
     */
    private void onClickPic(int currentPostion, int size, List<String> albums) {
        //点击数组图片下标及图片数组
        Bundle bundle = new Bundle();
        //保存当前位置
        bundle.putInt("currentPostion", currentPostion);
        //保存图片数据
        ArrayList<String> list = new ArrayList<>();
        // A size larger than the list would throw IndexOutOfBoundsException; both callers pass the
        // list's own size.
        for (int i = 0; i < size; i++) {
            list.add(albums.get(i));
        }
        bundle.putStringArrayList("imageData", list);
        AlbumDialog albumDialog = new AlbumDialog(mContext);
        //传值
        albumDialog.setArguments(bundle);
        albumDialog.show(getSupportFragmentManager(),"");
    }

    /**
     * Adds a new page listener on every call; it is called only from the images branch of the
     * detail callback, so one response adds exactly one listener.
     */
    private void initListener() {
        //viewPager滑动监听
        ivSupplyImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Turns the zero-based page into a one-based counter: page 2 of 5 images shows
                // "3/5".
                tvIndicator.setText((position+1) + "/" + albums.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
