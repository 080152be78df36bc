/*
 * Ball that uses the purpleballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class PurpleBall extends AbstractBalls {

    public PurpleBall(Context context) {
        super(context);
        drawableId = R.drawable.purpleballs;
        setBallsParams(drawableId);
    }
}
