package llc.devepolers.reflex.game.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.balls.AbstractBalls;
import llc.devepolers.reflex.game.balls.AllBalls;
import llc.devepolers.reflex.game.game.Runnable.ShowDialog;
import llc.devepolers.reflex.game.game.Runnable.StartAnimation;
import llc.devepolers.reflex.game.game.Runnable.StopAnimation;

/**
 * Game design for <strong> must click positive meassure </strong>
 * 
 */
public class Game3 {

	// speed ball
	int duration = 100;
	/**
	 * Delay in ms between balls, and the base for the cleanup delays: a cleanup runs 2000 ms after
	 * each tick and re-runs every 3000 ms once all 25 balls have been shown.
	 */
	int DURATION_MAX = 1000;
	int DURATION_MIN = 5200;
	/**
	 * Base for the end-screen timings: title stop at 2437 ms, result start at 3000 ms, dialog at
	 * 7125 ms, result stop at 10125 ms.
	 */
	int DURATION = 1500;
	Context context;
	RelativeLayout rl;
	// handler from MapActivity class
	Runnable startTimer;
	Handler timeHandler;
	// private handler
	Handler gameHandler;
	// get all balls
	public AllBalls allBalls;
	AbstractBalls positiveBall;
	ShowBall sb;
	Random r = new Random();
	boolean end = false;
	private int SP = TypedValue.COMPLEX_UNIT_SP;
	private int titleSize = 30;
	private int scoreSize = 20;
	private int count = 0;
	MediaPlayer startSong;
	// time
	TextView tvTime;
	// hit
	TextView tvHit;
	Typeface face;
	// how many balls fall down
	private int balls = 0;
	// to check if the balls aret on the same place 
	private ArrayList<Integer> usedBall = new ArrayList<Integer>();
	// cleans the used balls
	Runnable cleanBalls;
	// result from bottom
	private ArrayList<Integer> fromBot = new ArrayList<Integer>();

	ArrayList<Integer> times = new ArrayList<Integer>();

	public Game3(Context context, RelativeLayout mainRl,
			Runnable startTimer, Handler timeHandler) {
		this.context = context;
		this.rl = mainRl;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;
		gameHandler = new Handler();
		allBalls = new AllBalls(context);
		// around with balls
		for (final AbstractBalls ab : allBalls.getArrayBalls()) {
			// Every ball is switched to positive and gets the same touch handling.
			ab.setPossitive();
			ab.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// VIEW GROUP LOCATION
					v.refreshDrawableState();
					int[] location = new int[2];
					v.getLocationInWindow(location);
					System.out.println();
					//distance from bootom
					int result = ((View) ab.rl.getParent()).getHeight()
							- (location[1] + v.getHeight());
					if (result < 0)
						result *= (-1);
					fromBot.add(result);

					// sound
					Runnable r = new Runnable() {
						@Override
						public void run() {
							if (((MapActivity) ab.context).getSound()) {
								ab.sp.play(ab.soundIds[0], 1.0f, 1.0f, 1, 0,
										1.0f);
							}
						}
					};
					// The sound plays on a new thread for each touch.
					Thread thread = new Thread(r);
					thread.start();

					// The hit label reads the view with id hit from the ball's parent, not the
					// tvHit field.
					count++;
					TextView tv = (TextView) ((LinearLayout) ab.rl
							.getParent()).findViewById(R.id.hit);
					tv.setText(String.valueOf(count));

					// REMOVE
					ab.rl.removeView(v);
					// Returning false leaves the event unconsumed after the view is removed.
					return false;
				}
			});
		}
		sb = new ShowBall();
		gameHandler.postDelayed(sb, duration);
		// update time
		tvTime = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.time);
		// update hit score
		tvHit = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.hit);
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	/**
	 * End thread
	 * 
	 * @return true if still is working
	 */
	public boolean isRunning() {
		// True whenever the handler exists. Nothing in this class clears it.
		return gameHandler != null;
	}

	/** Close and clean all objects */
	public void closeThread() {
		for (AbstractBalls ab : allBalls.getArrayBalls()) {
			ab.closeSound();
		}
		if (startSong != null)
			startSong.release();
		gameHandler.removeCallbacks(sb);
		gameHandler.removeCallbacks(showDialog);
	}

	/**
	 * Active next animation
	 */
	private class ShowBall implements Runnable {

		@Override
		public void run() {
			// END TO GAME
			if (end) {
				if (((MapActivity) context).getSound()) {
					startSong = MediaPlayer.create(context, R.raw.end);
					startSong.setVolume(0.25f, 0.25f);
					startSong.start();
				}
				// clean all view from activity
				rl.removeAllViews();
				// add end views
				TextView v = new TextView(context);
				v.setText(context.getResources().getString(R.string.endHit2));
				v.setTypeface(face);
				v.setTextSize(SP, titleSize);
				v.setTextColor(Color.WHITE);
				rl.addView(v);
				rl.setGravity(Gravity.CENTER_HORIZONTAL);
				v.setVisibility(View.INVISIBLE);
				// animacja napisów
				// -----------------------------------------------------------------------
				// add start text
				Runnable startAnimation = new StartAnimation(context, v, false);
				gameHandler.postDelayed(startAnimation, 0);

				// wait until active stop animation
				Runnable stopAnimation = new StopAnimation(context, v, false);
				// Integer math gives 1500 + 937 = 2437 ms.
				gameHandler.postDelayed(stopAnimation, DURATION
						+ DURATION * 5 / 8);
				// -----------------------------------------------------------------------
				timeHandler.removeCallbacks(startTimer);

				// result

				LinearLayout ll = new LinearLayout(context);
				ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setVisibility(View.INVISIBLE);

				// The score is the mean distance from the bottom over hit balls, plus 100 per ball
				// shown but not hit. For example, 20 hits averaging 150 out of 25 balls gives 150
				// + 5 * 100 = 650. With no hits the mean stays 0, so the result is 2500.
				float srednia = 0;
				for (int i = 0; i < fromBot.size(); i++) {
					srednia += fromBot.get(i);
				}
				if (fromBot.size() > 0)
					srednia = srednia / fromBot.size();

				srednia += (balls - fromBot.size()) * 100;
				// estimate time
				TextView v1 = new TextView(context);
				v1.setText(context.getResources().getString(
						R.string.points_after_game)
						+ " " + String.valueOf(srednia));
				v1.setTypeface(face);
				v1.setTextSize(SP, scoreSize);
				v1.setTextColor(Color.WHITE);
				ll.addView(v1);

				rl.addView(ll);

				Runnable startAnimation1 = new StartAnimation(context, ll,
						false);
				gameHandler.postDelayed(startAnimation1, DURATION * 2);

				// wait until active stop animation
				Runnable stopAnimation1 = new StopAnimation(context, ll, false);
				gameHandler.postDelayed(stopAnimation1, DURATION * 6
						+ DURATION * 6 / 8);
				// ---------------------------------------------------------------------------------------------------

				// -----------------------------------------------------------------------
				timeHandler.removeCallbacks(startTimer);

				// save
				int scoreInInt = (int) (srednia * 1000);
				// show dialog
				showDialog = new ShowDialog(context, scoreInInt,
						String.valueOf(SystemClock.uptimeMillis()));
				// 6000 + 1125 = 7125 ms, before the result view's stop animation at 10125 ms.
				gameHandler.postDelayed(showDialog, DURATION * 4
						+ DURATION * 6 / 8);
			} else {
				// show only 25 positiveBall than end game
				if (balls < 25) {
					showPositive();
					balls++;
				}
				// 26 positive to create 25 positive balls
				if (balls < 26)
					gameHandler.postDelayed(this, DURATION_MAX);

				// clean array with balls
				cleanBalls = new Runnable() {

					@Override
					public void run() {
						// remove only ball which are pasted to bottom
						if (usedBall.size() > 4) {
							rl.removeView(allBalls.getArrayBalls().get(
									usedBall.get(0)));
							usedBall.remove(0);
						}
						// After the last ball, one index is dropped per run, every 3000 ms. end is
						// set once the list is empty.
						if (balls == 25 && usedBall.size() > 0) {
							usedBall.remove(0);
							gameHandler.postDelayed(cleanBalls,
									DURATION_MAX * 3);
						}
						if (balls == 25 && usedBall.size() == 0) {
							end = true;
							timeHandler.removeCallbacks(startTimer);
						}
					}
				};
				// wait for a last ball to fall
				gameHandler.postDelayed(cleanBalls, DURATION_MAX * 2);
			}
		}

		/** Show random meassure */
		private void showPositive() {
			Random x = new Random();
			// Retries recursively until it draws an index not in usedBall. It only returns while
			// at least one index is free.
			int x2 = x.nextInt(allBalls.getArrayBalls().size());
			// check if the balls is using
			if (usedBall.contains(x2) == false) {
				usedBall.add(x2);
				allBalls.getArrayBalls().get(x2).fallDown(rl);
			} else {
				showPositive();
			}
		}

	}

	public Runnable showDialog;
}
