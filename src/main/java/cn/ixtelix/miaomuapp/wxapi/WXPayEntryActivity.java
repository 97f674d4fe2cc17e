package cn.ixtelix.miaomuapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ixtelix.miaomuapp.wxapi.util.WeChatHelper;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatPayUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen the WeChat app opens with the result of a payment (the SDK finds it by this name):
 * hands the PayResp to WeChatPayUtil and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    /**
     * Reached when this activity is still open and WeChat starts it again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return the latest reply rather than the first.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WeChatHelper.getApi(this).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies other than payment results are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayUtil.onResp(resp);
        }
    }
}
