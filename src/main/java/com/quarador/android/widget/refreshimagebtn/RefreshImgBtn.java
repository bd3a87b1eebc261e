/*
 * An ImageButton that spins around its centre without end: startAnimation builds and runs a fresh
 * one-second rotation, and stopAnimation cancels it. The field lets stop reach the running
 * animation.
 */
package com.quarador.android.widget.refreshimagebtn;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;

/**
 *
 * 旋转刷新按钮
 */
public class RefreshImgBtn extends ImageButton {
	private RotateAnimation animation;
	public RefreshImgBtn(Context context) {
		super(context);
	}

	public void startAnimation(){
		// Rotating from 360 to 0 degrees about the view's centre turns it anticlockwise.
		animation = new RotateAnimation(360, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000); // 设置动画持续时间
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setRepeatMode(RotateAnimation.RESTART);
		animation.setInterpolator(new DecelerateInterpolator());
		this.startAnimation(animation);
	}

	public void stopAnimation(){
		if(animation != null){
			animation.cancel();
			// Clearing the field makes a second stop, or a stop before any start, do nothing.
			animation = null;
		}
	}

}
