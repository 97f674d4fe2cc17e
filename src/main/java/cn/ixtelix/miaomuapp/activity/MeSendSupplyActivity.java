/*
 * Collects a supply listing for one category and posts it. main() wires the views, loads the image
 * limit and the member's default area, and the image grid, area popup and spec screen each write
 * their choices back into fields and views. Picked images come back through onActivityResult, are
 * compressed to local files and kept in mImages, whose last entry is an empty-string add cell
 * while fewer images than the limit are held. onPublish reads the text views, the adapter's list
 * and attrJson, and refuses to send while any non-empty image entry lacks "https".
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.SelectImageAdapter;
import cn.ixtelix.miaomuapp.bean.AttrBean;
import cn.ixtelix.miaomuapp.bean.UserBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.interfaces.OnAddPicturesListener;
import cn.ixtelix.miaomuapp.interfaces.OnShowPicturesListener;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.DisplayUtil;
import cn.ixtelix.miaomuapp.utils.OnRecyclerItemClickListener;
import cn.ixtelix.miaomuapp.utils.PhotoDialog;
import cn.ixtelix.miaomuapp.utils.RecyItemTouchHelperCallback;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.CompressHelper;
import cn.ixtelix.miaomuapp.utils.imagezip.FileUtil;
import cn.ixtelix.miaomuapp.utils.imagezip.StringUtil;
import cn.ixtelix.miaomuapp.view.AreaPopup;

import com.alibaba.fastjson.JSON;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_me_send_supply)
public class MeSendSupplyActivity extends BaseActivity {

    /**
     * onActivityResult uses the two request codes to tell the image picker's result (99) from the
     * spec screen's (98).
     */
    private static final int REQUEST_CODE = 99;
    private static final int GUIGE_REQUEST_CODE = 98;
    private TextView tvName, ivTopTitle;
    private ImageView ivSortClose;
    private RecyclerView rvImages;
    private SelectImageAdapter imageAdapter;
    /**
     * Image paths in grid order; while the count is below currMaxNum, the last entry is "" and is
     * drawn as the add cell. Each change to this list is followed by notifyDataSetChanged on the
     * adapter that was given it.
     */
    private ArrayList<String> mImages;
    private LinearLayout llFirstImage;
    /**
     * Number of images the picker may still add: currMaxNum minus the real images held, e.g. 9 − 3
     * = 6. It starts at 9 and is reset from the server in main().
     */
    private int maxNum = 9;
    /**
     * Total image limit, 9 until MemberHttp.imageNum succeeds and then the server's value; it is
     * assigned nowhere else.
     */
    private int currMaxNum = 9;
    /**
     * Cleared when the tip is closed, so later picks no longer show llTip.
     */
    private Boolean isShowTip = true;
    private TextView tvHint;
    private LinearLayout llTip;
    private EditText et_num, edNote;
    /**
     * Category id from the "pz" extra; it is sent as sid, passed to the spec screen as tid, and
     * the value 11 hides the spec row.
     */
    private int pingZhong;
    private String defAreaId;
    private String defAreaName;
    private String pingZhongName;
    private View llRoot;
    /**
     * tvAreaId holds the selected area id as text, and onPublish reads it back as areaid, so both
     * the member default and a popup choice pass through this view.
     */
    private TextView tvPlace, tvAreaId;
    private TextView tvGuige;
    private LinearLayout llGuige;
    private EditText tvPrice;
    private TextView tvPublish;

    /**
     * The screen is started only from the AuthCall's onRun, so whether it opens is left to
     * AuthUtil.check with this tag and type 2; pz and pzname become the category id and name read
     * in main().
     */
    public static void forward(Context context, int pz, String pzname) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.SEND_SHOP, new boolean[0]);
        params.put("type", 2, new boolean[0]);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, MeSendSupplyActivity.class);
                intent.putExtra("pz", pz);
                intent.putExtra("pzname", pzname);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shared by the add cell and the first-image area: the permission prompt is built only on the
     * first tap in either one. The flag is cleared before the dialog shows, so even after a
     * cancel, later taps go straight to the picker.
     */
    private boolean isFirstOpen = true;

    @Override
    protected void main() {

        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("发布商品");
        tvHint = findViewById(R.id.tv_hint);
        // Fetches the image limit; the reply's info string is parsed as an int into both counters,
        // and if the call fails the default of 9 stays.
        MemberHttp.imageNum(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                maxNum = Integer.parseInt(info);
                currMaxNum = maxNum;
                tvHint.setText("添加图片（最多" + info + "张）");
            }

            @Override
            public void onFail(Result result) {

            }
        });
        pingZhong = getIntent().getIntExtra("pz", 0);
        pingZhongName = getIntent().getStringExtra("pzname");
        // A missing or non-positive category sends the user to SortActivity. finish() does not
        // return from main(), so the setup below still runs on the closing activity.
        if (pingZhong <= 0) {
            SortActivity.forward(mContext);
            finish();
        }
        tvName = findViewById(R.id.tv_name);
        tvName.setText(pingZhongName);
        et_num = findViewById(R.id.et_num);


        llFirstImage = findViewById(R.id.ll_first_image);

        rvImages = findViewById(R.id.rv_images);
        mImages = new ArrayList<>();
        imageAdapter = new SelectImageAdapter(mContext, R.layout.item_select_images, mImages);
        RecyItemTouchHelperCallback recyItemTouchHelperCallback = new RecyItemTouchHelperCallback(imageAdapter, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(recyItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(this, 5));

        rvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(rvImages) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // The last position is the add placeholder while one exists, so it is never
                // started as a drag; a full grid has none, and its last image drags too.
                int lastPostion = mImages.size() - 1;
                if (vh.getLayoutPosition() != lastPostion || !mImages.get(lastPostion).equals("")) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnClickImageListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                if (isFirstOpen) {
                    isFirstOpen = false;
                    MessageDialog.build(MeSendSupplyActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提醒")
                            .setMessage("允许绿野网拍摄上传苗木视频")
                            .setCancelButton("取消")
                            .setOkButton("授权", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // This picker calls useCamera(false) and then useCamera(true),
                                    // while the first-image picker below sets only false. Both
                                    // preselect mImages and cap the selection at maxNum.
                                    ImageSelector.builder()
                                            .useCamera(false) // 设置是否使用拍照
                                            .setSingle(false)  //设置是否单选
                                            .useCamera(true) // 设置是否使用拍照
                                            .setMaxSelectCount(maxNum) // 图片的最大选择数量
                                            .setSelected(mImages) // 把已选的图片传入默认选中。
                                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                                    return false;
                                }
                            })
                            .show();

                } else {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .useCamera(true) // 设置是否使用拍照
                            .setMaxSelectCount(maxNum) // 图片的最大选择数量
                            .setSelected(mImages) // 把已选的图片传入默认选中。
                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                }
            }
        });

        imageAdapter.setOnShowImageListener(new OnShowPicturesListener() {
            @Override
            public void onShow(int postion, ArrayList<String> urls) {
                Bundle b = new Bundle();
                b.putInt("currentPostion", postion);
                ArrayList<String> imgArrayList = new ArrayList<>();
                // The "" add placeholder, last while one exists, is not passed to the viewer.
                for (int i = 0; i < urls.size(); i++) {
                    if (!urls.get(i).equals("")) {
                        imgArrayList.add(urls.get(i));
                    }
                }
                b.putStringArrayList("imageData", imgArrayList);
                PhotoDialog photoDialog = new PhotoDialog(mContext);
                // pos is applied to mImages directly; because "" is only ever added at the end,
                // image indexes match between mImages and the filtered list the viewer received.
                // The old add cell is dropped, and if the list is then below the limit, maxNum is
                // recomputed from real images before a fresh "" is appended. Example with limit 9
                // and a full grid of 9: deleting one leaves 8, maxNum becomes 1 and the add cell
                // comes back.
                photoDialog.setDelBack(new PhotoDialog.OnDelBack() {
                    @Override
                    public void btnCallBack(int pos) {

                        mImages.remove(pos); // 只是移除本地的。。
                        if (mImages.get(mImages.size() - 1).equals("")) {
                            mImages.remove(mImages.size() - 1);
                        }
                        if (mImages.size() < currMaxNum) {
                            maxNum = currMaxNum - mImages.size();
                            mImages.add("");
                        }
                        imageAdapter.notifyDataSetChanged();
                        photoDialog.dismiss();
                    }
                });
                photoDialog.setArguments(b);
                photoDialog.show(getSupportFragmentManager(), "");
            }
        });
        // Visible until a pick returns images and again after a pick comes back empty. It opens
        // the picker without the camera, behind the same one-time prompt as the add cell.
        llFirstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstOpen) {
                    isFirstOpen = false;
                    MessageDialog.build(MeSendSupplyActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提醒")
                            .setMessage("允许绿野网拍摄上传苗木视频")
                            .setCancelButton("取消")
                            .setOkButton("授权", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    ImageSelector.builder()
                                            .useCamera(false) // 设置是否使用拍照
                                            .setSingle(false)  //设置是否单选
                                            .setMaxSelectCount(maxNum) // 图片的最大选择数量
                                            .setSelected(mImages) // 把已选的图片传入默认选中。
                                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                                    return false;
                                }
                            })
                            .show();

                } else {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(maxNum) // 图片的最大选择数量
                            .setSelected(mImages) // 把已选的图片传入默认选中。
                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                }

            }
        });
        llTip = findViewById(R.id.ll_tip);
        ivSortClose = findViewById(R.id.iv_sort_close);

        ivSortClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTip.setVisibility(View.GONE);
                isShowTip = false;
            }
        });

        llRoot = findViewById(R.id.llRoot);
        tvPlace = findViewById(R.id.tv_place);
        tvAreaId = findViewById(R.id.tv_areaid);

        // Fills the area views with the member's saved area as the default. If the member can't be
        // loaded, the screen shows the message and closes.
        MemberHttp.getMember(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBean userBean = JSON.parseObject(info, UserBean.class);
                tvPlace.setText(userBean.getAreaname());
                tvAreaId.setText(userBean.getAreaid() + "");
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                finish();
            }
        });

        tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//设置加载
                // h is the value of DisplayUtil.getScreenRelatedInformation minus the status bar
                // height, and it is passed to AreaPopup. The chosen id and name overwrite the
                // member default in the same two views.
                int h = DisplayUtil.getScreenRelatedInformation(mContext) - getStatusBarHeight();
                AreaPopup areaPopup = new AreaPopup(mContext, mLayoutInflater, h, new AreaPopup.OnItemClickListen() {
                    @Override
                    public void onItemClick(int category_id, String category_name) {
                        try {
                            tvAreaId.setText(category_id + "");
                            tvPlace.setText(category_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                areaPopup.showPopupArea(llRoot);
            }
        });
        tvGuige = findViewById(R.id.tv_guige);
        llGuige = findViewById(R.id.ll_guige);
        // 分类 ID=11 时不显示规格
        if(pingZhong==11){
            llGuige.setVisibility(View.GONE);
        }

        // Opens AttrActivity for this category; its "guige" JSON returns through onActivityResult
        // under GUIGE_REQUEST_CODE.
        tvGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttrActivity.class);
                intent.putExtra("tid", pingZhong);
                startActivityForResult(intent, GUIGE_REQUEST_CODE);
            }
        });

        tvPrice = findViewById(R.id.tv_price);
        edNote = findViewById(R.id.ed_note);

        tvPublish = findViewById(R.id.tv_publish);
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });
        findViewById(R.id.helpTxet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerActivity.forward(mContext);
            }
        });
    }

    /**
     * Raw spec JSON from AttrActivity, sent as attrjson. It is null until a spec result arrives,
     * and each result replaces it even when no label text is built from it.
     */
    private String attrJson;

    /**
     * Sends every field as it reads at tap time. The wait dialog shown first is dismissed on every
     * exit: the image check, each of the three callbacks, and the catch.
     */
    private void onPublish() {

        try {
            WaitDialog.show(me, "请稍候...");
            HttpParams params = new HttpParams();
            params.put("name", pingZhongName);
            params.put("sid", pingZhong);
            // attr is the label's visible text, so if no spec was chosen, whatever tvGuige shows
            // from the layout is sent.
            params.put("attr", tvGuige.getText().toString());//规格数据
            params.put("attrjson", attrJson);//规格数据json
            params.put("price", tvPrice.getText().toString());
            params.put("num", et_num.getText().toString());
            params.put("areaid", tvAreaId.getText().toString());
            params.put("area", tvPlace.getText().toString());
            params.put("body", edNote.getText().toString());
            // 本地路径说明图片还未上传完成
            for (int i = 0; i < imageAdapter.mList.size(); i++) {
                // A non-empty entry without "https" counts as a local path, so publishing stops
                // here. The length test lets the "" add cell through, and a compressed file path
                // from onActivityResult stops the send.
                if (!imageAdapter.mList.get(i).contains("https") && imageAdapter.mList.get(i).length() > 0) {
                    ToastUtil.show("图片没有上传完成，请稍后...");
                    WaitDialog.dismiss();
                    return;
                }
            }
            // The images are joined with ";" in the order of the adapter's list.
            params.put("thumb", StringUtil.join(imageAdapter.mList, ";"));

            // On success the user is taken to MySupplyActivity and this screen finishes. A fail or
            // error only shows a toast, leaving the form as it was for another try.
            MemberHttp.sendShopNew(params, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtil.show(msg);
                    WaitDialog.dismiss();
                    MySupplyActivity.forward(mContext);
                    finish();
                }

                @Override
                public void onFail(Result result) {
                    ToastUtil.show(result.getMsg());
                    WaitDialog.dismiss();
                }

                @Override
                public void onError(Response<Result> response) {
                    ToastUtil.show(response.message());
                    WaitDialog.dismiss();
                }
            });

        } catch (Exception ex) {
            WaitDialog.dismiss();
            ToastUtil.show(ex.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results of either request are ignored, so images and spec stay unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // 图片选择结果回调
                case REQUEST_CODE:
                    ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    if (images.size() > 0) {
                        if (mImages.size() > 0) {
                            // 移除末尾的空白占位项
                            mImages.remove(mImages.size() - 1);
                        }
                        llFirstImage.setVisibility(View.GONE);
                        for (int i = 0; i < images.size(); i++) {

                            String path = "";
                            try {
                                String imgUrl = images.get(i);
                                // On Android 10 the path is turned into a content Uri and copied
                                // to a temp file before compressing, while other versions read the
                                // file by path. Either way the output is a JPEG at quality 80,
                                // bounded to 1080 by 1080, written under the public Pictures
                                // directory, and that new path is what mImages stores.
                                if (VersionUtils.isAndroidQ()) {
                                    //Android 10 使用图片uri加载
                                    Uri uri = UriUtils.getImageContentUri(mContext, imgUrl);
                                    File _actualimage = FileUtil.getTempFile(mContext, uri);
                                    CompressHelper compressHelper = new CompressHelper.Builder(mContext)
                                            .setMaxHeight(1080)
                                            .setMaxWidth(1080)
                                            .setQuality(80)
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                            .build();
                                    path = compressHelper.compressToFile(_actualimage).getPath();
                                } else {
                                    File _actualimage = FileUtil.getFileByPath(imgUrl);
                                    CompressHelper compressHelper = new CompressHelper.Builder(mContext)
                                            .setMaxHeight(1080)
                                            .setMaxWidth(1080)
                                            .setQuality(80)
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                            .build();
                                    path = compressHelper.compressToFile(_actualimage).getAbsolutePath();
                                }

                                // A missing output is skipped without a message, an exception
                                // shows a toast, and in both cases the loop moves on to the next
                                // image. A path already in the list is not added again.
                                if (path == null || !FileUtil.isFileExists(path)) {
                                    continue;
                                }
                                if (!mImages.contains(path)) {
                                    mImages.add(path);
                                }

                            } catch (Exception ex) {
                                ToastUtil.show("无法上传此图片\n请选择其他图片上传或重新拍摄");
                            }
                        }
                        //计算剩余数量
                        maxNum = currMaxNum - mImages.size();
                        // Example: with a limit of 9, two images and the add cell held, and three
                        // picked, the cell is removed, five paths remain, maxNum = 4 and a new
                        // cell is appended. Reaching nine images leaves maxNum at 0 and no add
                        // cell.
                        if (maxNum > 0) {
                            mImages.add("");
                        }
                        // The tip appears after each non-empty pick unless it was closed.
                        if (isShowTip) {
                            llTip.setVisibility(View.VISIBLE);
                        }
                        imageAdapter.notifyDataSetChanged();

                    } else {
                        // An empty pick shows the first-image area again without touching mImages.
                        llFirstImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case GUIGE_REQUEST_CODE:
                    attrJson = data.getStringExtra("guige");
                    List<AttrBean> attrBeans = JSON.parseArray(attrJson, AttrBean.class);
                    String gg = "";
                    // Builds "name:value," for each attribute whose value is non-empty, not "-"
                    // and does not contain the 请选择 prompt. For key ganjing, a makeup other than
                    // "-" is appended as a third part. Example: qualifying beans A=3 and B=5 give
                    // "A:3,B:5," with the trailing comma kept.
                    for (int i = 0; i < attrBeans.size(); i++) {
                        if (attrBeans.get(i).getValue().length() > 0
                                && !attrBeans.get(i).getValue().equals("-")
                                && attrBeans.get(i).getValue().indexOf("请选择") == -1) {
                            String ggItem = attrBeans.get(i).getName() + ":" + attrBeans.get(i).getValue();
                            if (attrBeans.get(i).getKey().equals("ganjing")
                                    && !attrBeans.get(i).getMakeup().equals("-")) {

                                ggItem = ggItem + ":" + attrBeans.get(i).getMakeup();
                            }
                            gg = gg + ggItem + ",";
                        }
                    }
                    // When no attribute qualifies, tvGuige keeps its previous text, which
                    // onPublish still sends as attr.
                    if (gg.length() > 0)
                        tvGuige.setText(gg);

                    break;
            }
        }
    }
}
