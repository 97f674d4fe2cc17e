/*
 * Callbacks a PtrFrameLayout uses to ask whether a pull may refresh and to start it.
 */
package cn.ixtelix.miaomuapp.widget;

import android.view.View;

public interface PtrHandler {
    /**
     * 检查是否可以执行刷新
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 刷新将要开始，在这里做网络请求或者耗时操作
     */
    public void onRefreshBegin(final PtrFrameLayout frame);
}
