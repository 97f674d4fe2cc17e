/*
 * Bottom dialog offering two choices and a close button. Each choice is reported through the
 * MainStartChooseCallback that was set on it. Every button dismisses the dialog first. Then, if a
 * callback is set, the matching method is called.
 */
package cn.ixtelix.miaomuapp.utils.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.interfaces.MainStartChooseCallback;

public class MainStartDialogFragment extends AbsDialogFragment implements View.OnClickListener
{

    private MainStartChooseCallback mCallback;

    @Override
    protected int getDialogStyle()
    {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_main_start;
    }

    @Override
    protected boolean canCancel()
    {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window)
    {
        // The window fills the screen in both directions, is anchored to the bottom and slides up
        // when it appears.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_gong).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_buy).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * The body is empty, so the Bundle passed in is not stored and the base class never receives
     * it.
     */
    @Override
    public void setArguments(Bundle args)
    {

    }

    public void setMainStartChooseCallback(MainStartChooseCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // When the inherited canClick returns false, the click is dropped and the dialog stays
        // open. Otherwise the dialog closes before the callback runs, and btn_close does nothing
        // more.
        if (!canClick())
        {
            return;
        }
        dismiss();
        switch (v.getId())
        {
            case R.id.btn_buy:
                if (mCallback != null)
                {
                    mCallback.onBuyClick();
                }
                break;
            case R.id.btn_gong:
                if (mCallback != null)
                {
                    mCallback.onGongClick();
                }
                break;
            case R.id.btn_close:
                break;
        }
    }
}
