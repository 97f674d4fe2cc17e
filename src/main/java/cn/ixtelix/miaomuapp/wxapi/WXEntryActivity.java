package cn.ixtelix.miaomuapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.ixtelix.miaomuapp.wxapi.util.WeChatHelper;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatLoginUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens (by this name) with its reply to the app's requests; a sign-in reply is
 * handed on to WeChatLoginUtil. It shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the reply carried by the intent to onResp or onReq.
        WeChatHelper.getApi(this).handleIntent(getIntent(), this);
        // It closes right away, so no screen of its own ever shows.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in replies are passed on; any other reply is dropped.
        if (resp instanceof SendAuth.Resp) {
            WeChatLoginUtil.onResp((SendAuth.Resp) resp);
        }
    }
}
