/*
 * Process-wide settings reached through the lazily created getInstance singleton, plus static
 * storage paths that are fixed when the class first loads. It keeps the server config and the
 * login uid and token in memory. When the memory copy is missing it reads them back from SpUtil,
 * and setLoginInfo and clearLoginInfo write or remove those same stored keys. share fetches share
 * details through ConfigHttp, loads the picture, sends a WeChat link and then reports the share to
 * MemberHttp. checkToken drops the login when the server answers code 410001, and AppContext's
 * activity callbacks set the foreground flag.
 */
package cn.ixtelix.miaomuapp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.ConfigBean;
import cn.ixtelix.miaomuapp.bean.LevelBean;
import cn.ixtelix.miaomuapp.interfaces.HttpCommonCallback;
import cn.ixtelix.miaomuapp.net.ConfigHttp;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.L;
import cn.ixtelix.miaomuapp.utils.SpUtil;
import cn.ixtelix.miaomuapp.wxapi.util.WeChatShareUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.image.ImageUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /** The app's web host, where its pictures are kept; the system property miaomu.host points the app at another. */
    public static final String HOST=System.getProperty("miaomu.host", "https://api.nursery.example/");
    public static final int ISVERSION=1;
    /**
     * With ISVERSION at 1 this is false; raising or lowering ISVERSION flips it at compile time.
     */
    public static final boolean QQ_LOGIN_WITH_PC = ISVERSION< 1;

    private static final String DIR_NAME = "ixtelix";
    public static final String DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * The static initializer dereferences AppContext.sInstance, so the Application must have set
     * it before anything touches this class, or class loading fails.
     */
    public static final String INNER_PATH = AppContext.sInstance.getFilesDir().getAbsolutePath();
    /**
     * Resolves to DCIM/ixtelix/video/ on shared storage; the other media folders sit beside it under
     * DCIM/ixtelix.
     */
    public static final String VIDEO_PATH = DCIM_PATH + "/" + DIR_NAME + "/video/";
    /**
     * Unlike the folder paths around it, this has no trailing slash, so callers must add a
     * separator before a file name.
     */
    public static final String VIDEO_RECORD_TEMP_PATH = VIDEO_PATH + "recordParts";
    public static final String VIDEO_TIE_ZHI_PATH = DCIM_PATH + "/" + DIR_NAME + "/tieZhi/";
    public static final String MUSIC_PATH = DCIM_PATH + "/" + DIR_NAME + "/music/";
    public static final String CAMERA_IMAGE_PATH=DCIM_PATH+"/"+DIR_NAME+"/camera/";
    /**
     * Lives under the app's private files directory rather than shared DCIM storage, unlike the
     * paths above.
     */
    public static final String GIF_PATH = INNER_PATH + "/albums/";

    public Boolean langIsOpen;
    public Boolean locationIsOpen;
    /**
     * "-1" marks "no user"; clearLoginInfo sets null instead, and getUid and isLogin treat both
     * the same way.
     */
    private String mUid = "-1";
    private String mToken;

    public static Class launcherClass;

    private static AppConfig sInstance;
    private SparseArray<LevelBean> mLevelMap;
    private ConfigBean mConfig;
    private boolean mFrontGround;

    private AppConfig() {

    }

    /**
     * Double-checked creation: the second null test inside the lock stops two racing threads from
     * each building an instance.
     */
    public static AppConfig getInstance() {
        if(sInstance==null){
            synchronized (AppConfig.class){
                if(sInstance==null){
                    sInstance=new AppConfig();
                }
            }
        }
        return sInstance;
    }

    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }

    /**
     * Returns null when the package lookup fails; the exception is printed and not rethrown.
     */
    private static String getMetaDataString(String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = AppContext.sInstance.getPackageManager().getApplicationInfo(AppContext.sInstance.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setConfig(ConfigBean config){
        mConfig=config;
    }

    /**
     * Lazily parses the JSON stored under "config" the first time it is needed. It returns null
     * when nothing is stored, and setConfig does not write to storage.
     */
    public ConfigBean getConfig(){
        if(mConfig==null){
            String  configStr= SpUtil.getInstance().getStringValue("config");
            if(!TextUtils.isEmpty(configStr)){
                mConfig= JSON.parseObject(configStr,ConfigBean.class);
            }
        }
        return mConfig;
    }

    /**
     * A null callback does nothing. A cached or stored config is handed back at once; otherwise
     * the callback goes to ConfigHttp.getConfig for a network fetch.
     */
    public void getConfig(HttpCommonCallback<ConfigBean> httpCommonCallback) {
        if (httpCommonCallback==null){
            return;
        }
        ConfigBean configBean=getConfig();
        if (configBean!=null){
            httpCommonCallback.callback(configBean);
        } else {
            ConfigHttp.getConfig(httpCommonCallback);
        }
    }

    /**
     * Builds the update-check JSON by hand from the cached config. It throws if no config has been
     * loaded. The text values are written as JSON strings, so a quote or a line break in the
     * description or URL stays in them.
     */
    public String getAppVersion(){
        ConfigBean configBean=getConfig();
        // VersionCode and ApkSize are added as raw values without JSON encoding, so they must
        // already be valid JSON numbers.
        return "{\n" +
                "  \"Code\": 0,\n" +
                "  \"Msg\": \"\",\n" +
                "  \"UpdateStatus\": 1,\n" +
                "  \"VersionCode\": "+configBean.getApk_version()+",\n" +
                "  \"VersionName\": "+JSON.toJSONString(configBean.getVersionname())+",\n" +
                "  \"UploadTime\": "+JSON.toJSONString(configBean.getApktime())+",\n" +
                "  \"ModifyContent\": "+JSON.toJSONString(configBean.getApk_desc())+",\n" +
                "  \"DownloadUrl\": "+JSON.toJSONString(configBean.getApk_download())+",\n" +
                "  \"ApkSize\": "+configBean.getApkSize()+",\n" +
                "  \"ApkMd5\": "+JSON.toJSONString(configBean.getApkMd5())+"\n" +
                "}";
    }

    /**
     * An empty string or an empty parsed list leaves the current map untouched, while a non-empty
     * list clears it first.
     */
    public void setLevel(String levelJson) {
        if (TextUtils.isEmpty(levelJson)) {
            return;
        }
        List<LevelBean> list = JSON.parseArray(levelJson, LevelBean.class);
        if (list == null || list.size() == 0) {
            return;
        }
        if(mLevelMap==null){
            mLevelMap=new SparseArray<>();
        }
        mLevelMap.clear();
        for (LevelBean bean : list) {
        }
    }

    /**
     * Reads storage only while the memory uid is empty or "-1", and takes the stored values only
     * if both uid and token are non-empty. For example, a stored uid "42" with an empty token
     * leaves mUid as "-1". After clearLoginInfo, mUid is null and the stored keys are gone, so
     * null is returned.
     */
    public String getUid() {
        if(TextUtils.isEmpty(mUid)||mUid.equals("-1")){
            String[] mults= SpUtil.getInstance().getMultiStringValue("uid","token");
            if(mults!=null&&!TextUtils.isEmpty(mults[0])&&!TextUtils.isEmpty(mults[1])){
                mUid=mults[0];
                mToken=mults[1];
            }
        }
        return mUid;
    }

    /**
     * Returns the in-memory token only; it stays null until setLoginInfo runs or getUid has
     * restored it from storage.
     */
    public String getToken() {
        return mToken;
    }

    /**
     * With save false the login lives only in memory and is lost when the process ends.
     */
    public void setLoginInfo(String uid,String token,boolean save) {
        mUid=uid;
        mToken=token;
        if(save){
            Map<String,String> map=new HashMap<>();
            map.put("uid",uid);
            map.put("token",token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
    }

    /**
     * Removes "userInfo" and "lanLogin" along with the uid and token, so stored profile data goes
     * too.
     */
    public void clearLoginInfo(){
        mUid=null;
        mToken=null;
        SpUtil.getInstance().removeValue("uid","token","userInfo","lanLogin");
    }


    /**
     * 获取token
     */
    public String getUserToken() {
        // Unlike getToken, this always reads storage and ignores the in-memory token, returning a
        // token only when the stored uid and token are both non-empty.
        String[] multStrings = SpUtil.getInstance().getMultiStringValue("uid", "token");
        String userId = multStrings[0];
        String userToken = multStrings[1];

        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(userToken)) {
                return userToken;
            }
        }

        return null;
    }

    public void logout() {
        AppConfig.getInstance().clearLoginInfo();
    }

    /**
     * Goes through getUid, so a login saved in storage counts even before anything else has loaded
     * it.
     */
    public boolean isLogin(){
        String uid = getUid();
        L.e("mUidmUidmUid:" + uid);
        return !TextUtils.isEmpty(uid) && !uid.equals("-1");
    }

    /**
     * Type 0 sends the link to the WeChat circle and type 1 to a single user; any other type
     * shares nothing, but MemberHttp.share is still called. The URL gets "?t=" plus the type and,
     * when logged in, "&uid=": for example, url "u", type 1 and uid 42 give "u?t=1&uid=42".
     */
    public void share(int type, Context context) {
        ConfigHttp.getShare(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // A missing title, url, pic or description throws JSONException, which is
                    // caught below, so nothing is shared.
                    String title = jsonObject.getString("title");
                    String url = jsonObject.getString("url") + "?t=" + type;
                    String pic = jsonObject.getString("pic");
                    String description = jsonObject.getString("description");
                    // Only a logged-in member's uid; "-1" and null mean none.
                    if(AppConfig.getInstance().isLogin()){
                        url+="&uid="+AppConfig.getInstance().getUid();
                    }
                    // Copied into a variable that never changes, because the anonymous callback
                    // below can only capture effectively final locals and url is reassigned above.
                    String finalUrl = url;
                    ImgLoader.displayDrawable(context, pic, new ImgLoader.DrawableCallback() {
                        @Override
                        public void onLoadSuccess(Drawable drawable) {
                            WeChatShareUtil.Link link = new WeChatShareUtil.Link(title, description, finalUrl, ImageUtils.drawableToBitmap(drawable));
                            switch (type) {
                                case 0:
                                    WeChatShareUtil.shareLinkToCircle(context, link);
                                    break;
                                case 1:
                                    WeChatShareUtil.shareLinkToUser(context, link);
                                    break;
                            }
                            MemberHttp.share(type, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {

                                }

                                @Override
                                public void onFail(Result result) {

                                }
                            });
                        }

                        @Override
                        public void onLoadFailed() {
                            // When the picture fails to load, the link still goes out with the
                            // bundled launcher image as its thumbnail.
                            WeChatShareUtil.Link link = new WeChatShareUtil.Link(title, description, finalUrl, BitmapFactory.decodeResource(context.getResources(), R.mipmap.miaomt));
                            switch (type) {
                                case 0:
                                    WeChatShareUtil.shareLinkToCircle(context, link);
                                    break;
                                case 1:
                                    WeChatShareUtil.shareLinkToUser(context, link);
                                    break;
                            }
                            MemberHttp.share(type, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {

                                }

                                @Override
                                public void onFail(Result result) {

                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

    public void checkToken(){
        L.e("ixtelix:checkToken");
        // Only code 410001 clears the login; other codes and network failures leave it as it is.
        MemberHttp.checkLogin(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if(code==410001){
                    AppConfig.getInstance().clearLoginInfo();
                }
            }

            @Override
            public void onFail(Result result) {

            }
        });
    }

}
