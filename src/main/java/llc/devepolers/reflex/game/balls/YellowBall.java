/*
 * Ball that uses the yellowballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class YellowBall extends AbstractBalls {


    public YellowBall(Context context) {
        super(context);
        drawableId = R.drawable.yellowballs;
        setBallsParams(drawableId);
    }
}
