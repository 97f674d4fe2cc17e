/*
 * Lets the user drag this LinearLayout around with a finger. Each move shifts it by the raw-screen
 * distance since the previous event, kept inside the screen size read when it is built. A release
 * after a drag of 10 pixels or more on either axis clears the pressed state and consumes the
 * event. A shorter release goes to the normal handling, so it can still count as a click.
 */
package cn.ixtelix.miaomuapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {

	/* 拖动变量 */
	private int lastX = 0;
	private int lastY = 0;
	/* 移动开始坐标 */
	private int beginY = 0;
	private int beginX = 0;
	/**
	 * These are fallbacks only; every constructor calls initData, which replaces them with the
	 * display's pixel size.
	 */
	private int screenWidth = 720;
	private int screenHeight = 1280;


	public DragLinearLayout(Context context) {
		super(context);
		initData(context);
	}

	public DragLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public DragLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context);
	}

	public DragLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initData(context);
	}

	private void initData(Context context) {
		/* 获取屏幕宽高 */
		WindowManager tWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics tDisplayMetrics = new DisplayMetrics();
		tWindowManager.getDefaultDisplay().getMetrics(tDisplayMetrics);
		screenWidth = tDisplayMetrics.widthPixels;
		screenHeight = tDisplayMetrics.heightPixels;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				lastY = (int) event.getRawY();
				/* 记录位置 */
				beginX = lastX;
				beginY = lastY;
				break;
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from the previous event, not from the press, because
				// lastX and lastY are updated after every move.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = getLeft() + dx;
				int top = getTop() + dy;
				int right = getRight() + dx;
				int bottom = getBottom() + dy;

				/* 左侧超出屏幕 */
				if (left < 0) {
					left = 0;
					right = left + getWidth();
				}
				/* 右侧超出屏幕 */
				if (right > screenWidth) {
					right = screenWidth;
					left = right - getWidth();
				}
				/* 上侧超出屏幕 */
				if (top < 0) {
					top = 0;
					bottom = top + getHeight();
				}
				/* 下侧超出屏幕 */
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - getHeight();
				}

				// The view is placed directly at the new edges rather than through layout
				// parameters.
				this.layout(left, top, right, bottom);

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				//如果大幅度的拖动组件，设定为按下状态为无效
				if (Math.abs(lastX - beginX) < 10 && Math.abs(lastY - beginY) < 10) {
					break;
				} else {
					// Returning true skips super for this release, so a drag never ends as a
					// click.
					setPressed(false);
					//消费该onTouch事件
					return true;
				}
		}
		// Presses, moves and short releases all reach the default handling, which keeps
		// pressed-state and click tracking working.
		return super.onTouchEvent(event);
	}

}
