/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * written for this app, with only the members that the app calls. attachToActivity moves the
 * window's content into this view; the left menu (setMenu) and the right menu (setSecondaryMenu)
 * lie behind it. A swipe over the content moves it aside to show a menu, a swipe back or a tap on
 * the content's visible edge closes it. A menu opens at once, with no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final int touchSlop;
	private View content;
	private int touchModeAbove;
	private int mode;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private float downX;
	private float downY;
	// 0: the content, 1: the left menu, -1: the right menu
	private int shown = 0;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		menu.setVisibility(INVISIBLE);
		secondaryMenu.setVisibility(INVISIBLE);
		addView(menu);
		addView(secondaryMenu);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
	}

	public void setFadeDegree(float fadeDegree) {
		// A menu opens at once here, so there is no fade to set.
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setMenu(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, menu);
	}

	public void setSecondaryMenu(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenu);
	}

	private void show(int side) {
		shown = side;
		menu.setVisibility(side == 1 ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(side == -1 ? VISIBLE : INVISIBLE);
		content.setTranslationX(side * (getWidth() - behindOffset));
		invalidate();
	}

	private boolean onContent(MotionEvent ev) {
		float x = ev.getX() - content.getTranslationX();
		return x >= content.getLeft() && x < content.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return shown != 0 && onContent(ev);
		}
		float dx = Math.abs(ev.getX() - downX);
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchModeAbove == TOUCHMODE_FULLSCREEN
				&& dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			boolean swipe = Math.abs(dx) > touchSlop;
			if (shown != 0 && (swipe ? Math.signum(dx) == -shown : onContent(ev))) {
				show(0);
			} else if (shown == 0 && swipe && (dx > 0 || mode == LEFT_RIGHT)) {
				show(dx > 0 ? 1 : -1);
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Drawable edge = shown == 1 ? shadow : shown == -1 ? secondaryShadow : null;
		if (edge != null) {
			int x = (int) content.getTranslationX() + (shown == 1 ? content.getLeft() - shadowWidth : content.getRight());
			edge.setBounds(x, 0, x + shadowWidth, getHeight());
			edge.draw(canvas);
		}
	}
}
