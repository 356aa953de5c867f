/*
 * Static helpers that build an Android property animation on a View and start it at once. The
 * single-property helpers pass a property name such as "rotation" or "alpha" to ObjectAnimator.
 * ObjectAnimator finds the matching setter by reflection, and the view moves between two given
 * values. The four arc helpers place item index of cout items on an arc of a given radius. An open
 * helper moves the view out from its layout position while scaling and fading it in from 0. A
 * close helper runs the reverse and hides the view with GONE when it ends. No state is shared, and
 * each call makes a new animator.
 */
package com.iflytek.dcdev.zxxjy.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 动画效果类
 */

public class AnimtorUtils {

	/**
	 * No duration is set, so the animator's default duration applies, as in the other
	 * single-property helpers without setDuration.
	 */
	public static <T extends View> void rotation(T view, float fromDegrees,
			float toDegrees) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation",
				fromDegrees, toDegrees);
		oa.start();
	}

	public static <T extends View> void rotationX(T view, float fromDegrees,
			float toDegrees) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationX",
				fromDegrees, toDegrees);
		oa.start();
	}

	public static <T extends View> void rotationY(T view, float fromDegrees,
			float toDegrees) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY",
				fromDegrees, toDegrees);
		oa.start();
	}

	public static <T extends View> void alpha(T view, float fromAlpha,
			float toAlpha) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", fromAlpha,
				toAlpha);
		oa.start();
	}

	/**
	 * ofInt alone would step through the raw int values and pass through unrelated colours.
	 * ArgbEvaluator blends alpha, red, green and blue separately, over a fixed 300 ms.
	 */
	public static <T extends View> void color(T view, int fromColor,
			int toColor) {
		ObjectAnimator oa = ObjectAnimator.ofInt(view, "backgroundColor",
				fromColor, toColor);
		oa.setEvaluator(new ArgbEvaluator());
		oa.setDuration(300);
		oa.start();
	}

	/**
	 * Both axes use the same from and to values. OvershootInterpolator goes past toScale and then
	 * settles back on it.
	 */
	public static <T extends View> void scale(T view, float fromScale,
			float toScale) {
		PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat(
				"scaleX", fromScale, toScale);
		PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat(
				"scaleY", fromScale, toScale);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
				valuesHolder1, valuesHolder2);
		oa.setInterpolator(new OvershootInterpolator());
		oa.start();
	}

	/**
	 * Same as scale, but the given visibility constant is applied only from onAnimationEnd. The
	 * view keeps its current visibility while it scales.
	 */
	public static <T extends View> void scaleVisible(final T view,
			float fromScale, float toScale, final int visible) {
		PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat(
				"scaleX", fromScale, toScale);
		PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat(
				"scaleY", fromScale, toScale);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
				valuesHolder1, valuesHolder2);
		oa.setInterpolator(new OvershootInterpolator());
		oa.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
				view.setVisibility(visible);
			}

			public void onAnimationCancel(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}
		});
		oa.start();
	}

	public static <T extends View> void scaleX(T view, float fromScale,
			float toScale) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", fromScale,
				toScale);
		oa.start();
	}

	public static <T extends View> void scaleY(T view, float fromScale,
			float toScale) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", fromScale,
				toScale);
		oa.start();
	}

	public static <T extends View> void translationX(T view, float fromDelta,
			float toDelta) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX",
				fromDelta, toDelta);
		oa.start();
	}

	public static <T extends View> void translationY(T view, float fromDelta,
			float toDelta) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY",
				fromDelta, toDelta);
		oa.start();
	}

	/**
	 * 以一定的半径为弧，顺时针开启
	 */
	public static void doAnimateOpen(final View view, int index, int cout,
			int radius) {
		// Forces the view visible so the animation can be seen when the view was hidden before.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// The angle is 90 degrees divided into cout-1 equal steps. With cout 4, index 1 and radius
		// 100, the angle is 30 degrees, so translationX is -(int)50.0 = -50 and translationY is
		// -(int)86.6 = -86. Index 0 sits straight above the origin, and the last index sits
		// straight to its left.
		double degree = Math.toRadians(90) / (cout - 1) * index;
		int translationX = -(int) (radius * Math.sin(degree));
		int translationY = -(int) (radius * Math.cos(degree));
		AnimatorSet set = new AnimatorSet();
		// Each translation starts at 0, so the view opens from its own layout position toward the
		// computed offset. It grows and fades in from nothing at the same time.
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0,
				translationX), ObjectAnimator.ofFloat(view, "translationY", 0,
				translationY), ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setDuration(500).start();
	}

	/**
	 * 以一定的半径为弧，180度开启
	 */
	public static void doAnimateOpen2(final View view, int index, int cout,
			int radius) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}

		// Steps are a fixed 30 degrees, and beginDegree centres the fan on 90 degrees, straight
		// up. With cout 3, beginDegree is (180 - 60) / 2 = 60, giving angles of 60, 90 and 120.
		// Above cout 7, beginDegree turns negative and the fan drops below the horizontal.
		double avgDegree = 30.0;// 平均分配角度
		double sumDegree = 180; // 总角度
		double beginDegree = (sumDegree - (cout - 1) * avgDegree) / 2; // 开始时的角度

		double degree = Math.toRadians(beginDegree + index * avgDegree);

		// Positive cos goes right, and the negated sin goes up, since screen Y grows downward.
		// With radius 100 and angle 60, X is (int)50.0 = 50 and Y is -(int)86.6 = -86.
		int translationX = (int) (radius * Math.cos(degree));
		int translationY = -(int) (radius * Math.sin(degree));
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0,
				translationX), ObjectAnimator.ofFloat(view, "translationY", 0,
				translationY), ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setDuration(300).start();
	}

	/**
	 * Uses the same geometry as doAnimateOpen2. Passing the same index, cout and radius makes the
	 * view start exactly where the open animation left it. It then moves back to its origin while
	 * shrinking and fading to 0.
	 */
	public static void doAnimateClose2(final View view, int index, int cout,
			int radius) {
		// A view that is already GONE is shown first so the closing motion is visible.
		// onAnimationEnd then hides it again.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		double avgDegree = 30.0;// 平均分配角度
		double sumDegree = 180; // 总角度
		double beginDegree = (sumDegree - (cout - 1) * avgDegree) / 2; // 开始时的角度

		double degree = Math.toRadians(beginDegree + index * avgDegree);
		int translationX = (int) (radius * Math.cos(degree));
		int translationY = -(int) (radius * Math.sin(degree));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX",
				translationX, 0), ObjectAnimator.ofFloat(view, "translationY",
				translationY, 0), ObjectAnimator.ofFloat(view, "scaleX", 1, 0),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0), ObjectAnimator
						.ofFloat(view, "alpha", 1, 0));
		set.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}
		});
		set.setDuration(300).start();
	}

	/**
	 * 以一定的半径为弧，逆时针收起
	 */
	public static void doAnimateClose(final View view, int index, int cout,
			int radius) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Math.PI * index / ((cout - 1) * 2) gives the same angle as doAnimateOpen's formula. For
		// cout 4 and index 1 it is PI/6, or 30 degrees. Matching arguments therefore retrace the
		// same point back to the origin.
		double degree = Math.PI * index / ((cout - 1) * 2);
		int translationX = -(int) (radius * Math.sin(degree));
		int translationY = -(int) (radius * Math.cos(degree));
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationX",
				translationX, 0), ObjectAnimator.ofFloat(view, "translationY",
				translationY, 0), ObjectAnimator.ofFloat(view, "scaleX", 1, 0),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0), ObjectAnimator
						.ofFloat(view, "alpha", 1, 0));
		set.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}

			public void onAnimationCancel(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}
		});
		// 500 ms matches doAnimateOpen, so an open and a close of the same item take equal time.
		set.setDuration(500).start();
	}
}
