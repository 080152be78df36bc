/*
 * Plays the exit animation on a view: run() calls the inherited endAnimation(v) setup and then
 * starts endAnimationStart on that view, holding this object's lock throughout.
 */
package llc.devepolers.reflex.game.game.Runnable;

import android.content.Context;
import android.view.View;

public class StopAnimation extends AbstractStartGameAnimator {
	View v;
	boolean isSound;
	
	public StopAnimation(Context context, View v,boolean isSound) {
		super(context, v);
		this.v = v;
		this.isSound=isSound;
	}

	@Override
	public void run() {
		synchronized (this) {
			endAnimation(v);
			v.startAnimation(endAnimationStart);
		}
	}
}
