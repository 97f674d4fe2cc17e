/*
 * Edits one existing supply listing that the caller passes in as JSON, then either saves the
 * changes or deletes the listing on the server. It fills the form from the parsed GoodBean and
 * keeps a grid of album images in mImages. While fewer than currMaxNum images are held, mImages
 * ends with a "" entry that the adapter shows as an add tile. Picked images are compressed before
 * they join the grid, and the attribute text comes back from AttrEditActivity. A save finishes
 * with result code 8, the list position and the updated bean as JSON; a delete finishes with
 * result code 9 and the position.
 */
package cn.ixtelix.miaomuapp.activity;

import android.app.Activity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.adapter.SelectImageAdapter;
import cn.ixtelix.miaomuapp.bean.AttrBean;
import cn.ixtelix.miaomuapp.bean.GoodBean;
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
import com.google.gson.Gson;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑发布
 */
@Layout(R.layout.activity_me_send_supply)
public class MeEditSupplyActivity extends BaseActivity {
    /**
     * Request code for the multi-image picker; onActivityResult matches it to merge the returned
     * paths into mImages.
     */
    private static final int REQUEST_CODE = 99;
    /**
     * Request code for AttrEditActivity; its result carries the attribute JSON under the "guige"
     * extra.
     */
    private static final int GUIGE_REQUEST_CODE = 98;
    /**
     * Index of the item in the caller's list, read from the "position" extra with a default of 0
     * and handed back unchanged in both the save and the delete result.
     */
    private int position;
    /**
     * Listing parsed from the "data" extra. Its id keys both server calls, and after a save it is
     * updated from the form and returned to the caller.
     */
    private GoodBean dataBean;
    private ImageView ivSortClose;
    private TextView tvPlace;
    /**
     * Holds the area id as text. The area popup sets it next to the visible name, and onPublish
     * sends it as "areaid".
     */
    private TextView tvAreaId;
    private String defAreaId;
    private String defAreaName;
    private EditText tvPrice;
    private EditText edNote;
    private EditText et_num;
    private TextView tvPublish;
    private ArrayList<String> mImages;
    private ArrayList<String> mNewImages;
    private RecyclerView rvImages;
    private SelectImageAdapter imageAdapter;
    /**
     * Picker slots still free, worked out as currMaxNum minus the entries in mImages; it is
     * recomputed after every add or delete.
     */
    private int maxNum = 9;
    /**
     * Upper limit on the number of album images.
     */
    private int currMaxNum = 9;
    private LinearLayout llTip;
    /**
     * Cleared when the tip is closed, so later picks in this session do not show llTip again.
     */
    private Boolean isShowTip = true;
    private int pingZhong;//品种id
    private String pingZhongName;//品种名称
    private View llRoot;
    private TextView tvName;
    /**
     * Attribute JSON sent as "attrjson". It starts from the bean and is replaced by the
     * AttrEditActivity result.
     */
    private String attrJson;
    private LinearLayout llFirstImage;//第一张图片
    private TextView tvGuige;
    private LinearLayout llGuige;
    private String initData;
    /**
     * Only the first tap on an add control shows the authorization dialog. The flag is cleared
     * before the dialog appears, so even a cancel leads the next tap straight to the picker.
     */
    private boolean isFirstOpen = true;
    private LinearLayout ll_delete_save;
    private TextView tv_delete;
    private TextView tv_save;
    private TextView ivTopTitle;

    /**
     * Entry point that BaseActivity calls after the annotated layout is set. It reads the intent,
     * fills every field from the bean and wires all click handlers; nothing is sent to the server
     * until delete or save is tapped.
     */
    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));
        setTitle("编辑商品");
        initData = getIntent().getStringExtra("data");
        // With no "data" extra there is nothing to edit, so the screen closes before any view is
        // looked up or any field is parsed.
        if (initData == null || initData.length() <= 0) {
            ToastUtil.show("请选择需要编辑的商品~");
            finish();
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        dataBean = JSON.parseObject(initData, GoodBean.class);

        pingZhongName = dataBean.getName();
        attrJson = dataBean.getAttrjson();
        tvName = findViewById(R.id.tv_name);
        tvName.setText(pingZhongName);
        et_num = findViewById(R.id.et_num);
        et_num.setText(dataBean.getNum() + "");
        llFirstImage = findViewById(R.id.ll_first_image);
        rvImages = findViewById(R.id.rv_images);
        mImages = dataBean.getAlbums();
        // Existing albums get a trailing "" so the adapter can show an add tile after them, while
        // the cap leaves room, and maxNum counts what is left. With no albums, the large
        // first-image button stays visible instead.
        if (mImages.size() > 0) {
            llFirstImage.setVisibility(View.GONE);
            // For example, 4 albums give maxNum 5 and a tile is appended, while 9 albums give 0
            // and no tile is added.
            maxNum = currMaxNum - mImages.size();
            if (maxNum > 0) {
                mImages.add("");
            }
        }
        mNewImages = new ArrayList<>();
        imageAdapter = new SelectImageAdapter(mContext, R.layout.item_select_images, mImages);
        ItemTouchHelper.Callback callback = new RecyItemTouchHelperCallback(imageAdapter, false, false);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper lets the long-press handler below start a drag that reorders images
        // through the adapter callback.
        itemTouchHelper.attachToRecyclerView(rvImages);
        // Five columns per row, so nine images plus the add tile take two rows.
        GridLayoutManager gm = new GridLayoutManager(this, 5);
        rvImages.setLayoutManager(gm);
        rvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(rvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                //长按，移动
                int lastPosition = mImages.size() - 1;
                int position = vh.getLayoutPosition();  //这个方法是获得RecyclerView当前点击的Item索引位置。
                // The "" add tile must not move. With [a, b, ""], a long press at index 2 is
                // ignored and one at index 1 drags; with nine real images the last index holds an
                // image and can be dragged.
                if (position != lastPosition || !mImages.get(lastPosition).equals("")) {
                    itemTouchHelper.startDrag(vh);
                }
            }

        });
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnClickImageListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                // The OK button and the else branch open the same picker. The picker is preloaded
                // with mImages and limited to maxNum, and its result comes back through
                // onActivityResult under REQUEST_CODE.
                if (isFirstOpen) {
                    isFirstOpen = false;
                    MessageDialog.build(MeEditSupplyActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提醒")
                            .setMessage("允许青禾平台拍摄上传苗木视频")
                            .setCancelButton("取消")
                            .setOkButton("授权", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    ImageSelector.builder()
                                            .useCamera(false) // 设置是否使用拍照
                                            .setSingle(false)  //设置是否单选
                                            .setMaxSelectCount(maxNum) // 图片的最大选择数量，小于等于0时，不限数量。
                                            .setSelected(mImages) // 把已选的图片传入默认选中。
                                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                                    return false;
                                }
                            }).show();
                } else {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(maxNum) // 图片的最大选择数量，小于等于0时，不限数量。
                            .setSelected(mImages) // 把已选的图片传入默认选中。
                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                }
            }
        });
        imageAdapter.setOnShowImageListener(new OnShowPicturesListener() {
            @Override
            public void onShow(int postion, ArrayList<String> data) {
                // The preview receives the tapped index and the image list without the tile.
                // Because the tile can only be last, preview indices match the indices in mImages.
                Bundle bundle = new Bundle();
                bundle.putInt("currentPostion", postion);
                ArrayList<String> s = new ArrayList<>();
                // The preview leaves out the "" add tile, last while one exists.
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).equals("")) {
                        s.add(data.get(i));
                    }
                }
                bundle.putStringArrayList("imageData", s);
                PhotoDialog photoDialog = new PhotoDialog(mContext);
                photoDialog.setDelBack(new PhotoDialog.OnDelBack() {
                    @Override
                    public void btnCallBack(int position) {
                        // After removing the image, any trailing tile is dropped and added back
                        // only while there is room. For example, deleting one of nine images
                        // leaves 8, so maxNum becomes 1 and "" is appended.
                        mImages.remove(position);
                        if (mImages.get(mImages.size() - 1).equals("")) {
                            mImages.remove(mImages.size() - 1);
                        }
                        if (mImages.size() < currMaxNum) {
                            maxNum = (currMaxNum - mImages.size());
                            mImages.add("");
                        }
                        imageAdapter.notifyDataSetChanged();
                        photoDialog.dismiss();
                    }
                });
                photoDialog.setArguments(bundle);
                photoDialog.show(getSupportFragmentManager(), "");

            }
        });
        // The large first-image button runs the same authorization-then-picker flow as the grid's
        // add tile and shares the isFirstOpen flag with it.
        llFirstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstOpen) {
                    isFirstOpen = false;
                    MessageDialog.build(MeEditSupplyActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提醒")
                            .setMessage("允许青禾平台拍摄上传苗木视频")
                            .setCancelButton("取消")
                            .setOkButton("授权", new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    ImageSelector.builder()
                                            .useCamera(false) // 设置是否使用拍照
                                            .setSingle(false)  //设置是否单选
                                            .setMaxSelectCount(maxNum) // 图片的最大选择数量，小于等于0时，不限数量。
                                            .setSelected(mImages) // 把已选的图片传入默认选中。
                                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                                    return false;
                                }
                            }).show();
                } else {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用拍照
                            .setSingle(false)  //设置是否单选
                            .setMaxSelectCount(maxNum) // 图片的最大选择数量，小于等于0时，不限数量。
                            .setSelected(mImages) // 把已选的图片传入默认选中。
                            .start((Activity) mContext, REQUEST_CODE); // 打开相册
                }
            }
        });

        llTip = findViewById(R.id.ll_tip);
        ivSortClose = findViewById(R.id.iv_sort_close);
        // Closing the tip also clears isShowTip, which stops onActivityResult from showing it
        // again.
        ivSortClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTip.setVisibility(View.GONE);
                isShowTip = false;
            }
        });

        llRoot = findViewById(R.id.llRoot);
        tvPlace = findViewById(R.id.tv_place);
        tvAreaId = findViewById(R.id.tv_areaid);
        tvPlace.setText(dataBean.getArea());
        tvAreaId.setText(dataBean.getAreaid());
        tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                int width = DisplayUtil.getScreenRelatedInformation(mContext) - getStatusBarHeight();
                // The popup returns a numeric id and a display name. They are stored in tvAreaId
                // and tvPlace, which onPublish reads as "areaid" and "area".
                AreaPopup areaPopup = new AreaPopup(mContext, mLayoutInflater, width, new AreaPopup.OnItemClickListen() {
                    @Override
                    public void onItemClick(int sid, String name) {
                        try {
                            tvAreaId.setText(sid + "");
                            tvPlace.setText(name);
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
        if (pingZhong == 11) {
            llGuige.setVisibility(View.GONE);
        }
        tvGuige.setText(dataBean.getAttr());
        // Opens the attribute editor with the listing's sid and its current attribute JSON; the
        // edited JSON returns under GUIGE_REQUEST_CODE.
        tvGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttrEditActivity.class);
                intent.putExtra("tid", dataBean.getSid());
                intent.putExtra("data", dataBean.getAttrjson());
                startActivityForResult(intent, GUIGE_REQUEST_CODE);
            }
        });
        tvPrice = findViewById(R.id.tv_price);
        tvPrice.setText(dataBean.getPrice());
        edNote = findViewById(R.id.ed_note);
        edNote.setText(dataBean.getBody());
        tvPublish = findViewById(R.id.tv_publish);
        // The shared layout is also used for new listings, so this screen hides the publish button
        // and shows the delete and save pair.
        tvPublish.setVisibility(View.GONE);
        ll_delete_save = findViewById(R.id.ll_delete_save);
        ll_delete_save.setVisibility(View.VISIBLE);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after confirmation, calls the server with the listing id, and
                // on success returns result code 9 so the caller can remove the entry at position.
                MessageDialog.show((AppCompatActivity) mContext, "删除提醒", "确定删除吗？删除后不可恢复", "是", "取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                MemberHttp.deleteSupply(dataBean.getId(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String info) {
                                        ToastUtil.show(msg);
                                        Intent intent = new Intent();
                                        intent.putExtra("position", position);
                                        setResult(9, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFail(Result result) {
                                        ToastUtil.show(result.getMsg());
                                    }
                                });
                                return false;
                            }
                        });
            }
        });
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublish();
            }
        });
    }

    /**
     * Builds the edit request from the current form values, refuses to send while any grid entry
     * is not yet a remote address, and on success writes the response and form values back into
     * dataBean for the caller.
     */
    private void onPublish() {
        try {
            WaitDialog.show(me, "请稍候...");
            HttpParams params = new HttpParams();
            params.put("id", dataBean.getId());
            params.put("attr", tvGuige.getText().toString());
            params.put("attrjson", attrJson);
            params.put("price", tvPrice.getText().toString());
            params.put("num", et_num.getText().toString());
            params.put("areaid", tvAreaId.getText().toString());
            params.put("area", tvPlace.getText().toString());
            params.put("body", edNote.getText().toString());
            String oldImages = "";
            for (int i = 0; i < mImages.size(); i++) {
                if (mImages.get(i).length() > 0 && mImages.get(i).indexOf("https://") > -1) {
                    oldImages += mImages.get(i) + "||";
                }
            }
            params.put("old", oldImages);
            // Any non-empty adapter entry without "https" counts as an upload still in progress.
            // The save stops here and the wait dialog is dismissed first so the screen stays
            // usable.
            for (int i = 0; i < imageAdapter.mList.size(); i++) {
                if (!imageAdapter.mList.get(i).contains("https") && imageAdapter.mList.get(i).length() > 0) {
                    ToastUtil.show("图片没有上传完成，请稍后..." + imageAdapter.mList.get(i));
                    WaitDialog.dismiss();
                    return;
                }
            }
            // The full adapter list, joined with ";", is sent as the thumbnail field.
            params.put("thumb", StringUtil.join(imageAdapter.mList, ";"));
            MemberHttp.sendShopNew(params, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtil.show(msg);
                    WaitDialog.dismiss();
                    // The response info must hold "edittime" and an "album" string that parses as
                    // a JSON array. If parsing fails, the error is only logged and the older
                    // values stay in dataBean.
                    try {
                        JSONObject obj = new JSONObject(info);
                        dataBean.setEdittime(obj.getString("edittime"));
                        JSONArray a = new JSONArray(obj.getString("album"));
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < a.length(); i++) {
                            list.add(a.get(i).toString());
                        }
                        dataBean.setAlbums(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The form values are copied into the bean so the caller can refresh its row
                    // without reloading. num is parsed from the text field as an int.
                    dataBean.setPrice(tvPrice.getText().toString());
                    dataBean.setNum(Integer.parseInt(et_num.getText().toString()));
                    dataBean.setAreaid(tvAreaId.getText().toString());
                    dataBean.setArea(tvPlace.getText().toString());
                    dataBean.setBody(edNote.getText().toString());
                    dataBean.setAttr(tvGuige.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("data", new Gson().toJson(dataBean));
                    // Result code 8 marks a successful edit. The bean goes back as Gson JSON,
                    // while it came in through fastjson.
                    setResult(8, intent);
                    finish();
                }

                @Override
                public void onFail(Result result) {
                    ToastUtil.show(result.getMsg());
                    WaitDialog.dismiss();
                }

                @Override
                public void onError() {
                    ToastUtil.show("修改出错了");
                    WaitDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while the request is being built still close the wait dialog, and
            // the exception message is shown as a toast.
            WaitDialog.dismiss();
            ToastUtil.show(e.getMessage());
        }
    }

    /**
     * Handles only RESULT_OK results. Picker results are compressed and merged into the grid;
     * attribute-editor results replace attrJson and rebuild the summary text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                //返回的图片地址集合
                ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                if (images.size() > 0) {
                    if (mImages.size() > 0) {
                        // The last entry is dropped so new paths are appended after the real
                        // images. That entry is the "" tile whenever maxNum was above zero.
                        mImages.remove(mImages.size() - 1);
                    }
                    llFirstImage.setVisibility(View.GONE);
                    for (int i = 0; i < images.size(); i++) {
                        String path = images.get(i);
                        try {
                            // On Android Q and later the picked path is first resolved to a
                            // content Uri and copied to a temp file. Both branches then compress
                            // to at most 1080x1080 JPEG at quality 80 in the public Pictures
                            // directory.
                            if (VersionUtils.isAndroidQ()) {
                                Uri uri = UriUtils.getImageContentUri(mContext, path);
                                File file = FileUtil.getTempFile(mContext, uri);
                                path = new CompressHelper.Builder(mContext)
                                        .setMaxHeight(1080)
                                        .setMaxWidth(1080)
                                        .setQuality(80)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .build()
                                        .compressToFile(file).getPath();
                            } else {
                                path = new CompressHelper.Builder(mContext)
                                        .setMaxHeight(1080)
                                        .setMaxWidth(1080)
                                        .setQuality(80)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                        .build()
                                        .compressToFile(FileUtil.getFileByPath(path)).getAbsolutePath();
                            }

                            // Only compressed files that really exist enter the grid. If one image
                            // fails, a toast is shown and the loop goes on to the next one.
                            if (path != null && FileUtil.isFileExists(path)) {
                                mImages.add(path);
                                mNewImages.add(path);
                            }
                        } catch (Exception e) {
                            ToastUtil.show("无法上传此图片\n请选择其他图片上传或重新拍摄");
                        }
                    }
                    // For example, [a, b, c, ""] plus 4 picks becomes 7 images after the tile is
                    // removed, so maxNum is 2 and a new "" is appended.
                    maxNum = currMaxNum - mImages.size();
                    if (maxNum > 0) {
                        mImages.add("");
                    }
                    if (isShowTip) {
                        llTip.setVisibility(View.VISIBLE);
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // An empty selection shows the large first-image button again.
                    llFirstImage.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == GUIGE_REQUEST_CODE) {
                // attrJson and the bean take the returned JSON even when the summary below ends up
                // empty.
                attrJson = data.getStringExtra("guige");
                dataBean.setAttrjson(attrJson);
                String gui = "";
                List<AttrBean> list = JSON.parseArray(attrJson, AttrBean.class);
                for (int i = 0; i < list.size(); i++) {
                    // Entries whose value is empty, "-" or still contains the "请选择" prompt are
                    // skipped. Each kept entry adds "name:value", plus ":makeup" for key "ganjing"
                    // when makeup is not "-", and then a comma. For example, name "h" with value
                    // "2" gives "h:2,".
                    if (list.get(i).getValue().length() > 0 && !list.get(i).getValue().equals("-") && list.get(i).getValue().indexOf("请选择") == -1) {
                        gui += list.get(i).getName() + ":" + list.get(i).getValue();
                        if (list.get(i).getKey().equals("ganjing") && !list.get(i).getMakeup().equals("-")) {
                            gui += ":" + list.get(i).getMakeup();
                        }
                        gui += ",";
                    }
                }
                // If no entry qualifies, the label keeps its earlier text.
                if (gui.length() > 0) {
                    tvGuige.setText(gui);
                }
            }


        }
    }

}
