/*
 * Runs a caller's AuthCall only when a server check allows it. Both methods send their request
 * through an HttpCallback, so that class's shared code handling runs first. Only the codes it
 * passes on reach the onSuccess methods here. A failure shows the server message as a toast.
 */
package cn.ixtelix.miaomuapp.utils.auth;

import cn.ixtelix.miaomuapp.net.AuthHttp;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.utils.RouteUtil;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;

import com.lzy.okgo.model.HttpParams;

public class AuthUtil
{
    public static void check(HttpParams httpParams, final AuthCall authCall)
    {
        AuthHttp.check(httpParams, new HttpCallback()
        {
            // Codes 410010, 410020 and 410001 only show the server message, and 410030 opens the
            // auth page. Any other code that reaches here runs the action, so an unknown code
            // counts as a pass.
            @Override
            public void onSuccess(int code, String msg, String info)
            {
                //处置认证的错误
                if (code == 410010 || code == 410020)
                {
                    ToastUtil.show(msg);
                }
                else if (code == 410001)
                {
                    //没有认证信息
                    ToastUtil.show(msg);
                } else if (code == 410030)
                {
                    RouteUtil.forwardAuth("auth");
                }
                //认证通过
                else
                {
                    authCall.onRun();
                }
            }

            @Override
            public void onFail(Result result)
            {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    public static void isLogin(final AuthCall authCall)
    {
        ConfigHttp.isLogin(new HttpCallback()
        {
            @Override
            public void onSuccess(int code, String msg, String info)
            {
                // Any code that HttpCallback hands to onSuccess runs the action; the code and
                // message are not inspected here.
                authCall.onRun();
            }

            @Override
            public void onFail(Result result)
            {
                ToastUtil.show(result.getMsg());
            }
        });
    }
}
