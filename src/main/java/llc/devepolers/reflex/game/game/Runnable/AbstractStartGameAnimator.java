package llc.devepolers.reflex.game.game.Runnable;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import llc.devepolers.reflex.game.R;

/**
 * Base for the tasks that show and hide the countdown labels and the end-of-game texts. Those views
 * start INVISIBLE: startAnimation shows one, endAnimation hides it again once endAnimationStart has
 * run.
 */
public abstract class AbstractStartGameAnimator implements Runnable {
	protected Animation moveAnimationStart;
	protected Animation endAnimationStart;

	public AbstractStartGameAnimator(Context context, View view) {
		moveAnimationStart = AnimationUtils.loadAnimation(context, R.anim.start_game_a);
		endAnimationStart = AnimationUtils.loadAnimation(context, R.anim.start_game_b);
	}

	public void startAnimation(View v) {
		v.setVisibility(View.VISIBLE);
	}

	public void endAnimation(final View v) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.INVISIBLE);
			}
		}, endAnimationStart.getDuration());
	}

	/**
	 * Listens to a ball's fall (AbstractBalls.fallDown); the fall needs no action at its steps.
	 */
	public static class AnimatorTracker implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}
}
