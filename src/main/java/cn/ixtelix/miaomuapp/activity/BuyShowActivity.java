/*
 * Shows the details of one buy request fetched by item id. It also offers actions to call the
 * poster, share the request through WeChat, report it, and open the upgrade or main screens. main
 * hides the content behind a loading tip, and then the ConfigHttp.buyDetail reply fills the views
 * and stores mobile and activityTitle for the call and share actions to read later. A failed load
 * shows the message and closes the screen. The more button toggles a drop-down menu whose share
 * and report entries are wired once, in main.
 */
package cn.ixtelix.miaomuapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.AppTool;
import cn.ixtelix.miaomuapp.utils.DropMenu;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.view.EmptyLinearLayout;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatShareUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.dialog.v3.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

@Layout(R.layout.activity_buy_detail)
@SwipeBack(true)
public class BuyShowActivity extends BaseActivity {

    private EmptyLinearLayout elNoData;
    private LinearLayout llParent, llCallPhone, llDetail, llMoney;
    private ImageView ivMore, ivAvatar;
    private TextView tvAdddate, tvValidity;
    private HtmlTextView tvContent;
    private WebView wvBody;
    private TextView tvNickNames, tvMobile, tvTitle, tvUserAddress, tvAddress;
    private ImageView ivUpgrade;
    private LinearLayout ll_qubao;

    private DropMenu dropMenu;
    private View menuDropView;
    /**
     * Defaults to 0 when the intent has no itemId. The same id is used for the detail request and
     * for both report entry points.
     */
    private int itemId = 0;
    /**
     * mobile and activityTitle stay null until buyDetail succeeds, so a call or share started
     * before then passes null along.
     */
    private String mobile;
    private String activityTitle;

    private String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private String[] galleryPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static void forward(Context context, int itemId) {
        Intent intent = new Intent(context, BuyShowActivity.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        setTitle("求购详情");
        itemId = getIntent().getIntExtra("itemId", 0);

        elNoData = findViewById(R.id.ell_no_data);
        llParent = findViewById(R.id.ll_parent);
        // The content stays hidden behind the loading tip until the detail reply arrives.
        llParent.setVisibility(View.GONE);
        elNoData.showTip_loading(elNoData);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickNames = findViewById(R.id.tv_nickNames);
        tvUserAddress = findViewById(R.id.tv_userAddress);
        tvMobile = findViewById(R.id.tv_mobile);
        tvTitle = findViewById(R.id.tv_title);
        llDetail = findViewById(R.id.ll_detail);
        tvAdddate = findViewById(R.id.tv_adddate);
        tvValidity = findViewById(R.id.tv_validity);
        tvAddress = findViewById(R.id.tv_address);
        llMoney = findViewById(R.id.ll_money);
        llMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen at position 2 and finishes this one, so going back does
                // not return to the detail.
                MainActivity.forwardPosition(mContext, 2);
                finish();
            }
        });
        ivUpgrade = findViewById(R.id.iv_upgrade);
        // groupId must be empty or an integer string. A value above 6 hides the upgrade icon, and
        // an empty value leaves it as the layout sets it.
        String groupId = SpUtil.getInstance().getStringValue("groupId");
        if (groupId.length() > 0) {
            if (Integer.parseInt(groupId) > 6) {
                ivUpgrade.setVisibility(View.GONE);
            }
        }
        ivUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUpgradeActivity.forward(mContext, 2);
            }
        });

        ConfigHttp.buyDetail(itemId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                elNoData.setVisibility(View.GONE);
                elNoData.doTipsHide(llParent);
                try {
                    // Each getString throws JSONException on a missing key, which skips every
                    // field after it. For example, if adddate is absent, the title and content are
                    // already set, but the date, validity and address stay unset.
                    JSONObject object = new JSONObject(info);
                    String avatar = object.getString("thumb");
                    if (avatar.length() > 0)
                        ImgLoader.display(mContext, avatar, ivAvatar);
                    // The name view is made visible only for a non-empty truename; otherwise it
                    // keeps the layout's visibility.
                    if (object.getString("truename").length() > 0) {
                        tvNickNames.setText(object.getString("truename"));
                        tvNickNames.setVisibility(View.VISIBLE);
                    }
                    tvUserAddress.setText(object.getString("address"));
                    tvMobile.setText(object.getString("mobile"));
                    mobile = object.getString("mobile");
                    tvTitle.setText(object.getString("title"));
                    activityTitle = object.getString("title");
                    if (llDetail != null) {
                        // Clearing llDetail first stops a repeated successful load from adding a
                        // second content view beside the old one.
                        llDetail.removeAllViews();
                        llDetail.addView(AppTool.showWebView(mContext, object.getString("content"), getSupportFragmentManager()));
                    }
                    tvAdddate.setText(object.getString("adddate"));
                    tvValidity.setText(object.getString("validity"));
                    // The same address value fills both the poster's address view and the
                    // request's address view.
                    tvAddress.setText(object.getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                // The screen closes on failure, so the loading tip never stays up with no content
                // behind it.
                finish();
            }
        });
        llCallPhone = findViewById(R.id.ll_callPhone);
        llCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling happens only after MemberHttp.checkPhone succeeds. On failure the user
                // sees its message and no call is placed.
                MemberHttp.checkPhone(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        EmptyActivity.callPhoneBuy(mobile, mContext);
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });

            }
        });

        ivMore = findViewById(R.id.iv_more);

        dropMenu = new DropMenu(mContext, R.layout.window_buy_menu);
        dropMenu.initPopupWindow();
        dropMenu.getPopupWindow().findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShareDialog.Item> itemList = new ArrayList();
                itemList.add(new ShareDialog.Item(me, R.mipmap.img_qq_ios, "朋友圈"));
                itemList.add(new ShareDialog.Item(me, R.mipmap.img_wechat_ios, "微信"));
                ShareDialog.show(me, itemList, new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog dialog, int index, ShareDialog.Item item) {
                        // The shared link carries the current user's uid as a query parameter,
                        // uses activityTitle as its title, and uses a bundled image as its
                        // thumbnail.
                        String wxUrl = "https://api.nursery.example/down?u=" + AppConfig.getInstance().getUid();
                        WeChatShareUtil.Link link = new WeChatShareUtil.Link(activityTitle,
                                wxUrl,
                                BitmapFactory.decodeResource(getResources(), R.mipmap.miaomt));
                        // The index follows the order the items were added: 0 calls
                        // shareLinkToCircle, 1 calls shareLinkToUser, and any other index shares
                        // nothing.
                        switch (index) {
                            case 0:
                                WeChatShareUtil.shareLinkToCircle(mContext, link);
                                break;
                            case 1:
                                WeChatShareUtil.shareLinkToUser(mContext, link);
                                break;
                        }
                        return false;
                    }
                });
            }
        });
        dropMenu.getPopupWindow().findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu entry and ll_qubao both open ReportActivity with this itemId and the
                // constant 1.
                ReportActivity.forward(mContext, itemId, 1);
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the menu, so a tap while it is showing dismisses it.
                if (!dropMenu.getMenuPopupWindow().isShowing()) {
                    // The x offset puts the menu's right edge under ivMore's right edge. For
                    // example, a 120px button and a 300px-wide menu give -180. The offset depends
                    // on initPopupWindow having already measured the content.
                    PopupWindowCompat.showAsDropDown(dropMenu.getMenuPopupWindow(), ivMore, ivMore.getWidth() - dropMenu.getMenuPopupWindow().getContentView().getMeasuredWidth(), 0, -2);
                } else {
                    dropMenu.getMenuPopupWindow().dismiss();
                }
            }
        });

        ll_qubao = findViewById(R.id.ll_qubao);
        ll_qubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.forward(mContext, itemId, 1);
            }
        });

    }
}
