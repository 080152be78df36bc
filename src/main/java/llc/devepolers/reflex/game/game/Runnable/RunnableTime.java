/*
 * Ticks an elapsed-seconds counter once a second. Each run() computes whole seconds since
 * startTime on the uptime clock, reposts itself on the handler one second later, and writes the
 * count into the second child of the Map's top bar.
 */
package llc.devepolers.reflex.game.game.Runnable;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import llc.devepolers.reflex.game.game.Map;

public class RunnableTime implements Runnable {
	private Handler customHandler;
	private long timeInMilliseconds;
	private long startTime;
	private Map ll;
	TextView tv;
	Context context;

	public RunnableTime(Handler customHandler, long startTime,
			LinearLayout ll, Context context) {
		this.customHandler = customHandler;
		this.startTime = startTime;
		// The cast throws ClassCastException if the passed layout is not a Map.
		this.ll = (Map) ll;
		this.context=context;

	}

	@Override
	public void run() {

		timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
		// Integer division truncates, so 2999 ms shows 2.
		int secs = (int) (timeInMilliseconds / 1000);
		// Reposting each time keeps the loop going until the callback is removed from the handler.
		customHandler.postDelayed(this, 1000);
		((TextView) ll.getTopMap().getChildAt(1)).setText(String.valueOf(secs));

	}
}
