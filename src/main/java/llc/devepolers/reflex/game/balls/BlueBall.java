/*
 * Ball that uses the blueballs drawable; sizing and touch handling come from AbstractBalls.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import llc.devepolers.reflex.game.R;

public class BlueBall extends AbstractBalls {


    public BlueBall(Context context) {
        super(context);
        drawableId = R.drawable.blueballs;
        setBallsParams(drawableId);
    }

}
