/*
 * Ball that uses the greenballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class GreenBall extends AbstractBalls {

    public GreenBall(Context context) {
        super(context);
        drawableId = R.drawable.greenballs;
        setBallsParams(drawableId);
    }
}
