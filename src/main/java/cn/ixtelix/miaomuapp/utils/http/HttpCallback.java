/*
 * Base OkGo callback that parses every response body into a Result and sorts it by its code before
 * subclass code sees it. Session and auth codes are handled here with toasts, clearing of login
 * info and page routing. Code 0 and 400004 go to onFail, and the remaining codes go to the
 * three-argument onSuccess. A loading dialog can be shown around the request when a subclass turns
 * it on.
 */
package cn.ixtelix.miaomuapp.utils.http;

import android.app.Dialog;
import android.text.TextUtils;

import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.utils.RouteUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.Response;

public abstract class HttpCallback extends AbsCallback<Result>
{

    //自定义加载Dialog
    private Dialog mLoadingDialog;


    @Override
    public Result convertResponse(Response response) throws Throwable
    {
        // The whole body is read as one string and mapped onto Result with fastjson.
        String json = response.body().string();
        return JSON.parseObject(json, Result.class);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<Result> response)
    {
        Result result = response.body();
        int code = result.getCode();

        switch (code)
        {
            case 0:
                onFail(result);
                break;
            /********************异常情况*********************/
            case 400002:
            // Codes 400002 and 400005 toast any non-empty message and open the register page;
            // neither onSuccess nor onFail is called.
            case 400005://未登录
                if (!TextUtils.isEmpty(result.getMsg()))
                {
                    ToastUtil.show(result.getMsg());
                }
                RouteUtil.forwardRegUser("register");
                break;
            // Only opens the auth page; no callback method runs.
            case 400003: //未认证
                RouteUtil.forwardAuth("auth");
                break;
            case 400004://未认证
                onFail(result);
                break;
            // Shows a non-empty message only; neither onSuccess nor onFail is called.
            case 400006:
                if (!TextUtils.isEmpty(result.getMsg()))
                {
                    ToastUtil.show(result.getMsg());
                }
                break;
            /********************登录过期清空用户的信息************************/
            case 410000:
                ToastUtil.show(result.getMsg());
                AppConfig.getInstance().clearLoginInfo();
                RouteUtil.forwardLoginInvalid(result.getMsg());
                break;
            // There is no break from here down. Code 410001 clears login info and falls through to
            // default, so the subclass still gets onSuccess. Code 1 also clears it when the
            // message is the string 410001: code 1 with msg "410001" clears login info, then calls
            // onSuccess(1, "410001", data).
            case 410001:
                AppConfig.getInstance().clearLoginInfo();
            case 1:
                if ("410001".equals(result.getMsg()))
                {
                    AppConfig.getInstance().clearLoginInfo();
                }
            default:
                onSuccess(result.getCode(), result.getMsg(), result.getData());
                break;
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<Result> response)
    {
        Throwable exception = response.getException();
        // Only the listed network exceptions produce the generic toast. The dialog is dismissed
        // and onError() runs for any failure.
        if (exception instanceof SocketTimeoutException //连接超时
                || exception instanceof ConnectException //连接失败
                || exception instanceof UnknownHostException //错误的域名
                || exception instanceof UnknownServiceException
                || exception instanceof SocketException //Socket异常
                )
        {
            ToastUtil.show("网络请求失败");
        }

        if (showLoadingDialog() && mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
        }
        onError();
    }

    @Override
    public void onStart(Request<Result, ? extends Request> request)
    {
        onStart();
    }

    public void onStart()
    {
        if (showLoadingDialog())
        {
            // The dialog is created once per callback instance and reused on later starts.
            if (mLoadingDialog == null)
            {
                mLoadingDialog = createLoadingDialog();
            }
            mLoadingDialog.show();
        }
    }

    @Override
    public void onFinish()
    {
        if (showLoadingDialog() && mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
        }
    }

    public abstract void onSuccess(int code, String msg, String info);

    public abstract void onFail(Result result);

    public void onError()
    {

    }

    /**
     * Off by default; a subclass that returns true supplies its dialog from createLoadingDialog.
     */
    public boolean showLoadingDialog()
    {
        return false;
    }

    public Dialog createLoadingDialog()
    {
        return null;
    }

}
