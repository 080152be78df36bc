/*
 * Ball that uses the redballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class RedBall extends AbstractBalls {

    public RedBall(Context context) {
        super(context);
        drawableId = R.drawable.redballs;
        setBallsParams(drawableId);
    }
}
