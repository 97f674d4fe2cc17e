/*
 * Shows a grid of picked pictures in which each entry is either a local file path, a URL
 * containing AppConfig.HOST, or an empty string marking the add slot. Binding a local path uploads
 * the file through MemberHttp.uploader and swaps the list entry for the returned thumbnail URL.
 * Taps are forwarded to the listeners set from outside: a picture opens the preview with the whole
 * list, and the add slot triggers OnAddPicturesListener.onAdd.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;
import cn.ixtelix.miaomuapp.interfaces.OnAddPicturesListener;
import cn.ixtelix.miaomuapp.interfaces.OnShowPicturesListener;
import cn.ixtelix.miaomuapp.net.MemberHttp;
import cn.ixtelix.miaomuapp.utils.ImgLoader;
import cn.ixtelix.miaomuapp.utils.ToastUtil;
import cn.ixtelix.miaomuapp.utils.http.HttpCallback;
import cn.ixtelix.miaomuapp.utils.http.Result;
import cn.ixtelix.miaomuapp.utils.imagezip.FileUtil;
import cn.ixtelix.miaomuapp.view.LoadingImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择图片适配器
 */
public class SelectImageAdapter extends CommonAdapter<String> {
    private Context context;
    OnAddPicturesListener mOnClickImageListener;
    OnShowPicturesListener mOnShowImageListener;
    private int layoutId;
    /**
     * Same list object passed to the base adapter, so replacing an entry here changes what later
     * binds and getDataList see.
     */
    public ArrayList<String> mList;
    public List thumb = new ArrayList();
    private int deletePosition;

    public SelectImageAdapter(Context context, int layoutId, ArrayList<String> mList) {
        super(context, layoutId, mList);
        this.mList = mList;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setOnClickImageListener(OnAddPicturesListener onClickImageListener) {
        mOnClickImageListener = onClickImageListener;
    }

    public void setOnShowImageListener(OnShowPicturesListener onShowImageListener) {
        mOnShowImageListener = onShowImageListener;
    }

    public ArrayList<String> getDataList() {
        return mList;
    }

    @Override
    protected void convert(ViewHolder holder, final String item, final int position) {
        // Only positions 0 to 9 are bound; a row at position 10 or higher keeps whatever its
        // recycled views last showed and gets no click listeners.
        if (position <= 9) {
            final LoadingImageView sivImg = holder.getView(R.id.iv_thum);
            ImageView ivAdd = holder.getView(R.id.iv_add);
            ImageView iv = holder.getView(R.id.iv_img_first);


            // An empty entry is the add slot: the picture view is hidden and the add button shown.
            if (item.equals("")) {
                sivImg.setVisibility(View.GONE);
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                sivImg.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);

                // An entry without AppConfig.HOST is taken as a local path, so the loading image
                // is shown and the file is uploaded on this bind.
                if (!item.contains(AppConfig.HOST)) {
                    //先设置加载图片
                    ImgLoader.display(context, AppConfig.HOST + "assets/loading.gif", sivImg);
                    MemberHttp.uploader(FileUtil.getFileByPath(item), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            try {
                                JSONObject object = new JSONObject(info);
                                // Replaces the local path with the returned "thumb" value, so if
                                // that value contains AppConfig.HOST a later bind of this position
                                // only displays it instead of uploading again.
                                mList.set(position, object.getString("thumb"));
                                ImgLoader.display(context, object.getString("thumb"), sivImg);
                                sivImg.setFinish();
                            } catch (Exception e) {
                                // Parse errors, upload failures and network errors are each
                                // reported only as a toast with its own prefix, and the entry
                                // stays a local path.
                                ToastUtil.show("3." + e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Result result) {
                            ToastUtil.show("2." + result.getMsg());
                        }

                        @Override
                        public void onError() {
                            ToastUtil.show("5.error");
                        }
                    });
                } else {
                    ImgLoader.display(context, item, sivImg);
                }

            }
            // The first-picture marker is shown only on position 0 and hidden on every other bound
            // position.
            if (position == 0) {
                iv.setVisibility(View.VISIBLE);
            } else iv.setVisibility(View.GONE);
            // Listeners are recreated on every bind so each holds the position it was bound at.
            sivImg.setOnClickListener(new ViewImageListener(position));
            ivAdd.setOnClickListener(new BtnClickListener(position));
        }
    }


    /**
     * 跳转到预览页面
     */
    private class ViewImageListener implements View.OnClickListener {
        int position;

        public ViewImageListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnShowImageListener != null) {
                // Passes the clicked position together with the whole current list, so the preview
                // can page through all entries.
                mOnShowImageListener.onShow(position, SelectImageAdapter.this.mList);
            }
        }
    }

    /**
     * 跳转到添加页面
     */
    private class BtnClickListener implements View.OnClickListener {
        int position;

        public BtnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnClickImageListener != null) {
                mOnClickImageListener.onAdd();
            }
        }
    }

}
