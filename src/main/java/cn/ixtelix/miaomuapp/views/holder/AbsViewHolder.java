/*
 * Wraps a layout whose resource id a subclass supplies as a view component that can be attached to
 * and detached from the parent given at construction. Both constructors inflate the layout and
 * then call init(), so subclasses can look up child views there. It can also register itself with
 * a BaseActivity host to receive lifecycle callbacks, which here only log.
 */
package cn.ixtelix.miaomuapp.views.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.ixtelix.miaomuapp.common.BaseActivity;
import cn.ixtelix.miaomuapp.interfaces.LifeCycleListener;
import cn.ixtelix.miaomuapp.utils.ClickUtil;
import cn.ixtelix.miaomuapp.utils.L;

public abstract class AbsViewHolder implements LifeCycleListener {

    protected Context mContext;
    protected View mContentView;
    protected ViewGroup mParentView;
    protected String mTag;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mTag = this.getClass().getSimpleName();
        mContext = context;
        mParentView = parentView;
        // Inflates against the parent for its layout params but without attaching; addToParent
        // does that. getLayoutId runs inside the superclass constructor, before subclass field
        // initializers, so it must not read subclass fields.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
        L.e("当前ViewHolder==" + getClass().getName());
        init();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mTag = this.getClass().getSimpleName();
        // Runs before mContext and mContentView are set, so overrides can only store the
        // arguments; subclass fields with initializers are reassigned after this constructor
        // returns.
        processArguments(args);
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), mParentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected void processArguments(Object... args) {
    }

    protected <T extends View> T findViewById(int res) {
        return mContentView.findViewById(res);
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void addToParent() {
        // Skipped when no parent was given; calling it twice throws, because Android rejects a
        // child that already has a parent.
        if (mParentView != null && mContentView != null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Detaches from whatever the current parent is, not only mParentView, and does nothing
        // when already detached.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(mContentView);
        }
    }

    /**
     * 订阅BaseActivity的生命周期回调
     */
    public void subscribeActivityLifeCycle() {
        // Any other Context, such as an application context, makes this a silent no-op.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).addLifeCycleListener(this);
        }
    }

    public void unSubscribeActivityLifeCycle() {
        L.e(this.getClass().getName() + "subscribeActivityLifeCycle");
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).removeLifeCycleListener(this);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        L.e(mTag + ": release-------->");
    }


    @Override
    public void onCreate() {
        L.e(mTag + ": lifeCycle-----onCreate----->");
    }

    @Override
    public void onStart() {
        L.e(mTag + ": lifeCycle-----onStart----->");
    }

    @Override
    public void onReStart() {
        L.e(mTag + ": lifeCycle-----onReStart----->");
    }

    @Override
    public void onResume() {
        L.e(mTag + ": lifeCycle-----onResume----->");
    }

    @Override
    public void onPause() {
        L.e(mTag + ": lifeCycle-----onPause----->");
    }

    @Override
    public void onStop() {
        L.e(mTag + ": lifeCycle-----onStop----->");
    }

    @Override
    public void onDestroy() {
        L.e(mTag + ": lifeCycle-----onDestroy----->");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e(mTag, "lifeCycle-----onActivityResult----->");
    }
}
