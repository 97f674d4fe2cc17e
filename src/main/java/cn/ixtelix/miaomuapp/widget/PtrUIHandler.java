package cn.ixtelix.miaomuapp.widget;

/**
 * 下拉刷新各阶段的UI回调接口
 */
public interface PtrUIHandler {

    void onUIReset(final PtrFrameLayout frame);//在复位的时候调用,比如说在执行刷新完成之后,重置下拉刷新的View

    /**
     * Prepare for loading. When in-visible --> visible
     */
    void onUIRefreshPrepare(final PtrFrameLayout frame);//准备刷新的时候调用

    /**
     * Perform refreshing UI
     */
    void onUIRefreshBegin(final PtrFrameLayout frame);//执行刷新的时候调用

    /**
     * Perform UI after refresh
     */
    void onUIRefreshComplete(final PtrFrameLayout frame);

    /**
     * isUnderTouch tells whether the move comes from the user's finger.
     */
    void onUIPositionChange(final PtrFrameLayout frame, final boolean isUnderTouch, final byte status, final PtrIndicator ptrIndicator);//位置改变的时候调用,即下拉刷新的控件开始拉出之后

}
