/*
 * Ball that uses the orangeballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class OrangeBall extends AbstractBalls {

    public OrangeBall(Context context) {
        super(context);
        drawableId = R.drawable.orangeballs;
        setBallsParams(drawableId);
    }
}
