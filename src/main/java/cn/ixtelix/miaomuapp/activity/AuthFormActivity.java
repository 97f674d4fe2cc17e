/*
 * Collects and submits a personal or company verification. forward starts it after AuthUtil.check
 * and passes an id, which main stores in type; type 1 shows the real-name section and any other
 * value shows the company section. Each image slot opens a consent dialog and then a single-image
 * picker under its own request code. onActivityResult turns the picked path into a file, uploads
 * it through AuthHttp.authentication and stores the returned "image" value in the field that
 * matches the request code. The submit button then sends the typed fields plus any stored image
 * values through AuthHttp.submitRealName.
 */
package cn.ixtelix.miaomuapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.activity.common.EmptyActivity;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.AuthHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.CompressHelper;
import cn.ixtelix.miaomuapp.utils.imagezip.FileUtil;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

@Layout(R.layout.activity_auth_form)
@SwipeBack(true)
public class AuthFormActivity extends BaseActivity {

    private LinearLayout llRealName;
    private LinearLayout llCompany;
    private LinearLayout llItemRenzheng1;
    private LinearLayout llItemRenzheng2;
    private Button btnDialogTel;
    private Button btnSubmit;
    private ImageView ivFrontend;
    private ImageView ivBackend;
    private ImageView ivCompanyImage;
    private TextView tvTopName;
    private EditText etName;
    private EditText etIdCard;
    private EditText etCompanyName;
    private EditText etCompanyUser;
    private LinearLayout ivCompanyUploader;

    //1 个人 2企业
    private int type = 1;

    /**
     * Picker request codes. onActivityResult uses them to decide which stored image value and
     * which ImageView an upload result belongs to.
     */
    private static final int FRONTEND_CODE = 99;
    private static final int BACKEND_CODE = 98;
    private static final int COMPANY_CODE = 97;

    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] galleryPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * These hold the server's "image" values from the upload call, not local paths. Each stays
     * null until its upload succeeds, and a null one is left out of the submit request.
     */
    private String backendFile;
    private String frontendFile;
    private String companyFile;

    /**
     * The id becomes the form type in main. The authorization check always uses tag
     * Constants.AUTH_FORM and type 1, whatever the id is.
     */
    public static void forward(Context context, int id) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.AUTH_FORM);
        params.put("type", 1);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, AuthFormActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop((Activity) mContext, findViewById(R.id.rootView));
        // Without the extra, the form defaults to personal verification.
        type = getIntent().getIntExtra("id", 1);
        llRealName = findViewById(R.id.ll_realname);
        llCompany = findViewById(R.id.ll_company);
        tvTopName = findViewById(R.id.top_title);
        // Only 1 shows the real-name section; any other value, not just 2, shows the company
        // section.
        if (type == 1) {
            llRealName.setVisibility(View.VISIBLE);
            llCompany.setVisibility(View.GONE);
            tvTopName.setText("实名认证");
        } else {
            llRealName.setVisibility(View.GONE);
            llCompany.setVisibility(View.VISIBLE);
            tvTopName.setText("企业认证");
        }

        findViewById(R.id.txtHelp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerActivity.forward(mContext);
            }
        });

        btnDialogTel = findViewById(R.id.top_btn_right);
        btnDialogTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from SpUtil under "sitePhone" at click time, and that value
                // is passed to EmptyActivity.callPhone.
                EmptyActivity.callPhone(SpUtil.getInstance().getStringValue("sitePhone"), mContext);
            }
        });


        llItemRenzheng1 = findViewById(R.id.item_renzheng_linear1);
        ivFrontend = findViewById(R.id.iv_frontend);
        llItemRenzheng1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only from the dialog's OK button; cancelling leaves
                // frontendFile unchanged.
                MessageDialog.build(AuthFormActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提醒")
                        .setMessage("请允许身份证拍摄上传，因相关政策规定。B2B电子商务平台必须实名认证，上传身份证。")
                        .setCancelButton("取消")
                        .setOkButton("授权", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Camera capture is off and single selection is on, so
                                // onActivityResult reads only the first selected path.
                                // FRONTEND_CODE routes the upload result to the front-side slot.
                                ImageSelector.builder()
                                        .useCamera(false) // 设置是否使用拍照
                                        .setSingle(true)  //设置是否单选
                                        .start((Activity) mContext, FRONTEND_CODE); // 打开相册
                                return false;
                            }
                        }).show();
            }
        });
        llItemRenzheng2 = findViewById(R.id.item_renzheng_linear2);
        ivBackend = findViewById(R.id.iv_backend);
        llItemRenzheng2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.build(AuthFormActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提醒")
                        .setMessage("请允许身份证拍摄上传，因相关政策规定。B2B电子商务平台必须实名认证，上传身份证。")
                        .setCancelButton("取消")
                        .setOkButton("授权", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Same flow as the front side, except BACKEND_CODE routes the
                                // result to backendFile and ivBackend.
                                ImageSelector.builder()
                                        .useCamera(false) // 设置是否使用拍照
                                        .setSingle(true)  //设置是否单选
                                        .start((Activity) mContext, BACKEND_CODE); // 打开相册
                                return false;
                            }
                        }).show();
            }
        });
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_idcard);

        // company_upload_btn
        ivCompanyUploader = findViewById(R.id.iv_company_upload);
        ivCompanyImage = findViewById(R.id.iv_company_img);
        ivCompanyUploader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company image slot uses the same dialog text as the ID card slots, with
                // COMPANY_CODE for routing.
                MessageDialog.build(AuthFormActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提醒")
                        .setMessage("请允许身份证拍摄上传，因相关政策规定。B2B电子商务平台必须实名认证，上传身份证。")
                        .setCancelButton("取消")
                        .setOkButton("授权", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                ImageSelector.builder()
                                        .useCamera(false) // 设置是否使用拍照
                                        .setSingle(true)  //设置是否单选
                                        .start((Activity) mContext, COMPANY_CODE); // 打开相册
                                return false;
                            }
                        }).show();
            }
        });


        etCompanyName = findViewById(R.id.et_company_name);
        etCompanyUser = findViewById(R.id.et_company_user);
        btnSubmit = findViewById(R.id.btn_renzheng_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                // Fields are chosen by type. Type 1 sends mark "realname" with name, idcard and
                // the two side images. Type 2 sends mark "company" with company name, user and
                // companyfile. Any other type sends empty params. Text fields are sent as typed,
                // including empty strings.
                if (type == 1) {
                    params.put("mark", "realname");
                    params.put("name", etName.getText().toString());
                    params.put("idcard", etIdCard.getText().toString());
                    // This is sent only once the front-side upload has returned a value, so
                    // tapping submit before that upload finishes leaves it out.
                    if (frontendFile != null) {
                        params.put("frontend", frontendFile);
                    }

                    if (backendFile != null) {
                        params.put("backend", backendFile);
                    }
                } else if (type == 2) {
                    params.put("mark", "company");
                    params.put("name", etCompanyName.getText().toString());
                    params.put("user", etCompanyUser.getText().toString());
                    if (companyFile != null) {
                        params.put("companyfile", companyFile);
                    }
                }
                // Success toasts the server message and closes the form, which lets the onResume
                // of AuthActivity reload the status list. Failure keeps the form open with its
                // current values.
                AuthHttp.submitRealName(params, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtil.show(msg);
                        AuthFormActivity.this.finish();
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so any value uploaded earlier for that slot is kept.
        if (resultCode == RESULT_OK) {
            File file = null;
            // An empty list makes get(0) below throw, and the outer catch reports it as a toast
            // prefixed "5.".
            ArrayList<String> selectImages = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            try {
                if (selectImages.get(0) != null) {
                    String fileSrcPath = selectImages.get(0);
                    try {
                        // On Android Q the path is turned into a content Uri and then into a file
                        // through FileUtil.getTempFile, with no compression step. Earlier versions
                        // compress the image instead.
                        if (VersionUtils.isAndroidQ()) {
                            Uri imageContentUri = UriUtils.getImageContentUri(mContext, fileSrcPath);
                            file = FileUtil.getTempFile(mContext, imageContentUri);
                        } else {
                            // On older versions the compressor gets a maximum width and height of
                            // 1080, JPEG format, quality 80 and the public Pictures directory as
                            // destination.
                            File tempFile = new CompressHelper.Builder(mContext)
                                    .setMaxHeight(1080)
                                    .setMaxWidth(1080)
                                    .setQuality(80)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build()
                                    .compressToFile(FileUtil.getFileByPath(fileSrcPath));

                            // The file is resolved from the compressed file's absolute path, so
                            // the upload sends the compressed copy, not the picked original.
                            file = FileUtil.getFileByPath(tempFile.getAbsolutePath());
                        }
                    } catch (Exception ignored) {
                        // Any conversion failure leaves file null, so no upload is attempted after
                        // this toast.
                        ToastUtil.show("无法上传此图片\n请选择其他图片上传或重新拍摄");
                    }
                    if (file != null) {
                        // The upload is asynchronous. Each callback keeps its own requestCode, so
                        // two uploads in flight each fill their own slot.
                        AuthHttp.authentication(file, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                try {
                                    JSONObject obj = new JSONObject(info);
                                    // The request code picks both the stored value and the
                                    // ImageView; an unknown code stores nothing.
                                    switch (requestCode) {
                                        case COMPANY_CODE:
                                            if (resultCode == RESULT_OK) {
                                                // A new upload replaces the earlier value for this
                                                // slot, so only the last picked image is submitted.
                                                companyFile = obj.getString("image");
                                                ImgLoader.display(mContext, companyFile, ivCompanyImage);
                                            }
                                            break;
                                        case BACKEND_CODE:
                                            if (resultCode == RESULT_OK) {
                                                backendFile = obj.getString("image");
                                                ImgLoader.display(mContext, backendFile, ivBackend);
                                            }
                                            break;

                                        case FRONTEND_CODE:
                                            if (resultCode == RESULT_OK) {
                                                frontendFile = obj.getString("image");
                                                ImgLoader.display(mContext, frontendFile, ivFrontend);
                                            }
                                            break;
                                    }
                                } catch (Exception e) {
                                    // A missing "image" key or an unparsable body ends up here and
                                    // leaves the slot unchanged.
                                    ToastUtil.show("2." + e.getMessage());
                                }
                            }

                            @Override
                            public void onFail(Result result) {
                                ToastUtil.show("3." + result.getMsg());
                            }

                            @Override
                            public void onError() {
                                // onError is handled apart from onFail and shows a generic retry
                                // message.
                                ToastUtil.show("上传失败了，请重试");
                            }
                        });
                    }

                } else {
                    // Reached when the first list entry is null.
                    ToastUtil.show("4.请选择图片");
                }
            } catch (Exception e) {
                ToastUtil.show("5." + e.getMessage());
            }
        }
    }

}
