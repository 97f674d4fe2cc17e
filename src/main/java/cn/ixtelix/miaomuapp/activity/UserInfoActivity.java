/*
 * Loads the member's profile into an edit form, lets the user pick a new avatar image, and posts
 * the edited fields back to the server. The static forward method opens the screen only after
 * AuthUtil.check runs its callback. main binds the views and listeners and calls initData, which
 * fills the form from MemberHttp.getMember. onResume reloads the form, and onActivityResult turns
 * the chosen image into thumbFile. The save handler sends thumbFile along with the text fields.
 * onActivityResult and onResume share the picked flag, which decides whether a resume reloads.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.Constants;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.UserBean;
import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.AndroidBarUtils;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.auth.AuthCall;
import cn.ixtelix.miaomuapp.utils.auth.AuthUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.CompressHelper;
import cn.ixtelix.miaomuapp.utils.imagezip.FileUtil;
import cn.ixtelix.miaomuapp.utils.imagezip.StringUtil;
import cn.ixtelix.miaomuapp.views.CircularImageView;

import com.alibaba.fastjson.JSON;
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

/**
 * 用户-修改资料
 */
@Layout(R.layout.activity_user_info)
@SwipeBack(true)
public class UserInfoActivity extends BaseActivity {
    private TextView topTitle;
    private CircularImageView ciThumb; //头像
    private TextView tvModify;
    private TextView tvCompany;
    private EditText etEmail;
    private EditText etPingzhong;
    private EditText etHangye;
    private EditText etDoc;
    private TextView tvAuth;
    private LinearLayout llSave;
    private TextView tvMobile; //手机号
    private TextView tvModifyMobile;

    /**
     * Null until an image has been picked. Once set it stays for the life of the screen, and every
     * later save uploads it as "thumb".
     */
    private File thumbFile;
    // Set when the picker answers: the resume that follows keeps the edits and the chosen avatar.
    private boolean picked;

    /**
     * Request code handed to ImageSelector.start; onActivityResult stores the result as the avatar
     * only when this code comes back.
     */
    private final static int THUMB_CODE = 99;


    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String[] galleryPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Sends tag ME_USER_INFO and type 4 to AuthUtil.check. The activity starts only if the check
     * calls onRun; otherwise nothing opens.
     */
    public static void forward(Context context) {
        HttpParams params = new HttpParams();
        params.put("tag", Constants.ME_USER_INFO);
        params.put("type", 4);
        AuthUtil.check(params, new AuthCall() {
            @Override
            public void onRun() {
                Intent intent = new Intent(context, UserInfoActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void main() {
        AndroidBarUtils.setBarPaddingTop(this, findViewById(R.id.rootView));

        setTitle("修改资料");
        ciThumb = findViewById(R.id.ci_thumb);
        tvModify = findViewById(R.id.tv_modify);
        tvCompany = findViewById(R.id.tv_company);
        etEmail = findViewById(R.id.et_email);
        etPingzhong = findViewById(R.id.et_pingzhong);
        etHangye = findViewById(R.id.et_hangye);
        etDoc = findViewById(R.id.et_doc);
        tvAuth = findViewById(R.id.tv_auth);
        tvMobile = findViewById(R.id.tv_mobile);
        
        // Runs after every field is bound, because its asynchronous callback writes into those
        // views.
        initData();

        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthActivity.forward(mContext);
            }
        });


        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when the OK button is pressed. The camera is off and
                // selection is single, so the result reaches onActivityResult under THUMB_CODE.
                MessageDialog.build(UserInfoActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提醒")
                        .setMessage("允许示例园艺平台拍摄上传头像")
                        .setCancelButton("取消")
                        .setOkButton("授权", new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                        ImageSelector.builder()
                                                .useCamera(false) // 设置是否使用拍照
                                                .setSingle(true)  //设置是否单选
                                                .start((Activity) mContext, THUMB_CODE); // 打开相册

                                        return false;
                                    }
                                }
                        )
                        .show();
            }
        });

        llSave = findViewById(R.id.ll_save);
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four text fields are sent on every save, as empty strings if blank. The
                // avatar is sent only once thumbFile is set.
                HttpParams params = new HttpParams();
                if (thumbFile != null) {
                    params.put("thumb", thumbFile);
                }
                params.put("email", etEmail.getText().toString());
                params.put("pingzhong", etPingzhong.getText().toString());
                params.put("hangye", etHangye.getText().toString());
                params.put("doc", etDoc.getText().toString());

                MemberHttp.postMember(params, new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String object) {
                        // The server's message is shown and the screen closes. On failure the
                        // screen stays open with the edits intact.
                        ToastUtil.show(msg);
                        finish();
                    }

                    @Override
                    public void onFail(Result result) {
                        ToastUtil.show(result.getMsg());
                    }
                });

            }
        });

        tvModifyMobile = findViewById(R.id.tv_modify_mobile);
        tvModifyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyMobileActivity.forward(mContext);
            }
        });
    }

    /**
     * Parses the response into UserBean and overwrites every field, so any unsaved edits are lost.
     * A failed load shows the error and closes the screen.
     */
    private void initData(){
        MemberHttp.getMember(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String object) {
                UserBean data = JSON.parseObject(object, UserBean.class);
                // An empty company shows the authentication link in place of the company name. For
                // example, a member with no company sees tvAuth, while one with a company sees the
                // name.
                if(StringUtil.isEmpty(data.getCompany())){
                    tvAuth.setVisibility(View.VISIBLE);
                    tvCompany.setVisibility(View.GONE);
                }else{
                    tvCompany.setVisibility(View.VISIBLE);
                    tvAuth.setVisibility(View.GONE);
                    tvCompany.setText(data.getCompany());
                }
                ImgLoader.display(mContext, data.getThumb(), ciThumb);
                etEmail.setText(data.getEmail());
                etPingzhong.setText(data.getPingzhong());
                etHangye.setText(data.getHangye());
                etDoc.setText(data.getDoc());

                tvMobile.setText(data.getMobile());
            }

            @Override
            public void onFail(Result result) {
                ToastUtil.show(result.getMsg());
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the picker leaves picked true, so the freshly chosen avatar and edits are
        // not overwritten. Resuming from AuthActivity or ModifyMobileActivity reloads instead,
        // which picks up a new company or mobile number.
        if (!picked) {
            initData();
        }
        // Cleared here so that only the single resume right after a picker result is skipped.
        picked = false;
    }

    //返回图片选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before resultCode is checked, so a cancelled picker also suppresses the next reload.
        picked = true;
        if (resultCode == RESULT_OK) {
            // Selection is single, so only the first path is used.
            ArrayList<String> result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            try {
                if(result.get(0) != null){
                    String imgFile = result.get(0);
                    try{
                        // On Android Q and later the path is turned into a content Uri and copied
                        // to a temp file. Earlier versions compress the image to JPEG at quality
                        // 80, bounded to 1080×1080, into the public Pictures directory.
                        if(VersionUtils.isAndroidQ()){
                            Uri imageUri = UriUtils.getImageContentUri(mContext, imgFile);
                            File newFile = FileUtil.getTempFile(mContext, imageUri);
                            imgFile = newFile.getAbsolutePath();
                        }else{
                            //图片压缩
                            File actualImage = FileUtil.getFileByPath(imgFile);
                            File compressedImageFile = new CompressHelper.Builder(mContext)
                                    .setMaxWidth(1080f)
                                    .setMaxHeight(1080f)
                                    .setQuality(80)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置压缩为jpg格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .build()
                                    .compressToFile(actualImage);

                            imgFile = compressedImageFile.getAbsolutePath();
                        }
                    }catch (Exception e){
                        // If conversion or compression throws, imgFile still holds the picker's
                        // original path, so that unprocessed file becomes the avatar below.
                        ToastUtil.show(e.getMessage());
                    }




                    // Only results for THUMB_CODE become the avatar. resultCode is already
                    // RESULT_OK here because of the outer check.
                    if (requestCode == THUMB_CODE && resultCode == RESULT_OK) {
                        thumbFile = FileUtil.getFileByPath(imgFile);
                        ImgLoader.display(mContext, imgFile, ciThumb);
                    }
                }else{
                    ToastUtil.show("请选择图片");
                }
            }catch (Exception e){
                ToastUtil.show(e.getMessage());
            }
        }
    }
}
