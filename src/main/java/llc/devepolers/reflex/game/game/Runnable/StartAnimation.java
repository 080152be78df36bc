/*
 * Plays the entry animation on a view: run() calls the inherited startAnimation(v) setup and then
 * starts moveAnimationStart on that view, holding this object's lock throughout.
 */
package llc.devepolers.reflex.game.game.Runnable;

import android.content.Context;
import android.view.View;

public class StartAnimation extends AbstractStartGameAnimator {
	private View v;
	private boolean isSound;
	public StartAnimation(Context context,View v,boolean isSound) {
		super(context,v);
		this.v=v;
		this.isSound=isSound;
	}
	@Override
	public void run() {
		synchronized (this) {
			startAnimation(v);
			v.startAnimation(moveAnimationStart);

		}
	}
}
