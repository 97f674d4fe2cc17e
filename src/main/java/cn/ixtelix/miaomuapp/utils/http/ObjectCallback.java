/*
 * Generic OkGo callback that parses the response body into the type given by a fastjson
 * TypeReference. When built with an Activity, it shows a spinner progress dialog from onStart
 * until onFinish. onStart also adds the stored token as a request parameter. Failures in reading
 * or parsing come back as a null result rather than an exception.
 */
package cn.ixtelix.miaomuapp.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import cn.ixtelix.miaomuapp.utils.SpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ObjectCallback<T> extends AbsCallback<T> {

    TypeReference<T> typeReference;
    Context mContext = null;

    private ProgressDialog dialog;

    private Boolean showProgress = true;

    public ObjectCallback() {

    }

    /**
     * Only this constructor creates the progress dialog and the type reference; with the no-arg
     * constructor typeReference stays null, and so does convertResponse's parsing target.
     */
    public ObjectCallback(Activity context, Boolean showProgress, TypeReference<T> typeReference) {
        this.showProgress = showProgress;
        this.typeReference = typeReference;
        mContext = context;
        this.dialog = new ProgressDialog(context);
        // 去掉标题栏
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击外部不可取消
        this.dialog.setCanceledOnTouchOutside(false);
        // 设置风格为圆形进度条.
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setMessage("loading...");

    }

    @Override
    public void onFinish() {
        // The dialog is null with the no-arg constructor, so it is checked before dismissing.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    // 开始请求网络之前可以显示dialog什么的
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

        if (this.dialog != null) {
            // With showProgress false the dialog stays hidden even though it was created.
            if (!this.dialog.isShowing() && showProgress)
                this.dialog.show();
        }
        // The token from SpUtil goes in as a token parameter on each request when it is non-empty.
        // This is separate from the Token header set by HttpClient.
        String token = SpUtil.getInstance().getStringValue("token");
        if (!TextUtils.isEmpty(token)) {
            request.params("token", token);
        }

    }

    // 自定义转换过程, 按 typeReference 的类型解析返回的 JSON
    @Override
    public T convertResponse(Response response) throws Throwable {
        // A non-2xx status returns null without reading the body. Any exception while reading or
        // parsing is printed and also yields null.
        if (response.isSuccessful()) {
            try {
                ResponseBody body = response.body();
                String json = inputStream2String(body.byteStream());
                body.close();
                return JSON.parseObject(json, typeReference);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String inputStream2String(InputStream is) throws IOException {

        // The whole body is decoded at once, as UTF-8, so no character is split between chunks.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1.
        for (int n; (n = is.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
