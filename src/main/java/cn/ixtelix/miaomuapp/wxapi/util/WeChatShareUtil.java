/*
 * Shares a link through WeChat. A Link holds the title, description, URL and an optional
 * thumbnail. The two public methods choose the chat scene or the Moments scene, and share builds a
 * WXWebpageObject message, adds a JPEG thumbnail when there is one, and sends it. Both return
 * false when WeChat is not installed, after showing a toast, or when sendReq reports failure.
 */
package cn.ixtelix.miaomuapp.wxapi.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ixtelix.miaomuapp.utils.ToastUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web link to a WeChat chat or to Moments through the WeChat app.
 */
public class WeChatShareUtil {

    public static class Link {
        String title;
        String description;
        String url;
        Bitmap thumb;

        public Link(String title, String description, String url, Bitmap thumb) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumb = thumb;
        }

        /**
         * Without a description, the message gets an empty string rather than null.
         */
        public Link(String title, String url, Bitmap thumb) {
            this(title, "", url, thumb);
        }
    }

    public static boolean shareLinkToUser(Context context, Link link) {
        return share(context, link, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareLinkToCircle(Context context, Link link) {
        return share(context, link, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static boolean share(Context context, Link link, int scene) {
        IWXAPI api = WeChatHelper.getApi(context);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = link.url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = link.title;
        msg.description = link.description;
        if (link.thumb != null) {
            // WeChat takes a thumbnail of at most 32 KB.
            Bitmap thumb = Bitmap.createScaledBitmap(link.thumb, 120, 120, true);
            // The thumbnail is always scaled to 120x120, whatever its shape, and then compressed
            // to JPEG at quality 80.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" plus the current time in milliseconds, so requests get
        // distinct tags unless two are sent within the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }
}
