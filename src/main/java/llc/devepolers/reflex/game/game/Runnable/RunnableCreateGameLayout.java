/*
 * Rebuilds the game area of a vertical container and starts one of seven games in it. run() strips
 * every child after the first two, adds a full-size RelativeLayout carrying the map id, and passes
 * it, with the timer runnable and its handler, to the game class chosen by gameNumber. The new
 * game is kept in its own field so that closeGame() can call closeThread() on it. closeGame() has
 * nothing to stop until run() has created a game.
 */
package llc.devepolers.reflex.game.game.Runnable;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.game.Game1;
import llc.devepolers.reflex.game.game.Game2;
import llc.devepolers.reflex.game.game.Game3;
import llc.devepolers.reflex.game.game.Game4;
import llc.devepolers.reflex.game.game.Game5;
import llc.devepolers.reflex.game.game.Game6;
import llc.devepolers.reflex.game.game.Game7;

public class RunnableCreateGameLayout implements Runnable {
	private LinearLayout ll;
	private Context context;
	private int gameNumber;
	private Runnable startTimer;
	private Handler timeHandler;
	private Game1 game1;
	private Game2 game2;
	private Game3 game3;
	private Game4 game4;
	private Game5 game5;
	private Game6 game6;
	private Game7 game7;

	public RunnableCreateGameLayout(LinearLayout ll, Context context,
			int gameNumber, Runnable startTimer, Handler timeHandler) {
		this.ll = ll;
		this.context = context;
		this.gameNumber = gameNumber;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;

	}

	@Override
	public void run() {
		// remove everything after the first two children, from the end
		for (int i = ll.getChildCount() - 1; i >= 2; i--) {
			ll.removeViewAt(i);
		}
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rl.setId(R.id.map);
		ll.addView(rl);
		// A gameNumber outside 1 to 7 matches no case, which leaves the empty RelativeLayout on
		// screen and creates no game.
		switch (gameNumber) {
		case 1:
			game1 = new Game1(context, rl,
					startTimer, timeHandler);
			break;
		case 2:
			game2 = new Game2(context, rl,
					startTimer, timeHandler);
			break;
		case 3:
			game3 = new Game3(context, rl,
					startTimer, timeHandler);
			break;
		case 4:
			game4 = new Game4(context, rl,
					startTimer, timeHandler);
			break;
		case 5:
			game5 = new Game5(context, rl,
					startTimer, timeHandler);
			break;
		case 6:
			game6 = new Game6(context, rl,
					startTimer, timeHandler);
			break;
		case 7:
			game7 = new Game7(context, rl,
					startTimer, timeHandler);
			break;
		}
	}

	public void closeGame() {
		// gameNumber is fixed at construction, so at most one of these fields is ever non-null,
		// and calling this before run() does nothing.
		if (game1 != null) {
			game1.closeThread();
		}
		if (game2 != null) {
			game2.closeThread();
		}
		if (game3 != null) {
			game3.closeThread();
		}
		if (game4 != null) {
			game4.closeThread();
		}
		if (game5 != null) {
			game5.closeThread();
		}
		if (game6 != null) {
			game6.closeThread();
		}
		if (game7 != null) {
			game7.closeThread();
		}
	}
}
