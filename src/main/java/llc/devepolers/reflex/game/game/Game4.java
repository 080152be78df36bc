package llc.devepolers.reflex.game.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.balls.AbstractBalls;
import llc.devepolers.reflex.game.balls.AllBalls;
import llc.devepolers.reflex.game.balls.Square;
import llc.devepolers.reflex.game.game.Runnable.ShowDialog;
import llc.devepolers.reflex.game.game.Runnable.StartAnimation;
import llc.devepolers.reflex.game.game.Runnable.StopAnimation;

/**
 * Game design for <strong> Double speedy click </strong>
 * 
 */
public class Game4 {

	// speed ball
	int duration = 100;
	/**
	 * The next square activates after a random 30 to 529 ms, since nextInt(500) yields 0 to 499.
	 */
	int DURATION_MAX = 500;
	int DURATION_MIN = 100;
	int DURATION = 1500;
	Context context;
	RelativeLayout rl;
	// handler from MapActivity class
	Runnable startTimer;
	Handler timeHandler;
	// private handler
	Handler gameHandler;
	// get all balls
	AllBalls allBalls;
	AbstractBalls positiveBall;
	ShowBall sb;
	Random r = new Random();
	boolean end = false;
	// size to title text
	private int SP = TypedValue.COMPLEX_UNIT_SP;
	private int titleSize = 30;
	private int scoreSize = 20;
	MediaPlayer startSong;
	// time
	TextView tvTime;
	// hit
	TextView tvHit;

	ArrayList<Integer> times = new ArrayList<Integer>();
	// attempts to find an inactive square
	int tryNext = 0;
	public ArrayList<Square> squares = new ArrayList<Square>();

	public Game4(Context context, RelativeLayout mainRl,
			Runnable startTimer, Handler timeHandler) {
		this.context = context;
		this.rl = mainRl;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;
		gameHandler = new Handler();
		initSquares();
		sb = new ShowBall();
		gameHandler.postDelayed(sb, duration);
		// time text view
		tvTime = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.time);
		// hit text view
		tvHit = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.hit);
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	/** Create 20 squares */
	@SuppressWarnings("deprecation")
	private void initSquares() {
		LinearLayout llMain = new LinearLayout(context);
		llMain.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setBackgroundColor(Color.GRAY);
		for (int k = 0; k < 5; k++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < 4; i++) {
				Square s = new Square(context, rl);
				// Each square is a quarter of the screen width on each side. Five rows of four
				// give 20 squares.
				s.setLayoutParams(new LayoutParams(s.ScreenWidth / 4, s.ScreenWidth / 4));
				s.setOnTouchListener(s);
				squares.add(s);
				ll.addView(s);
			}
			llMain.addView(ll);
		}
		rl.addView(llMain);

	}

	/**
	 * End thread
	 * 
	 * @return true if still is working
	 */
	public boolean isRunning() {
		return gameHandler != null;
	}

	/** Close and clean all objects */
	public void closeThread() {
		for (AbstractBalls ab : squares) {
			ab.closeSound();
		}
		if (startSong != null)
			startSong.release();
		gameHandler.removeCallbacks(sb);
		gameHandler.removeCallbacks(showDialog);
	}

	/**
	 * Active next animation for showBall
	 */
	private class ShowBall implements Runnable {

		@Override
		public void run() {
			// activate next square
			tryNext = 0;
			// A square is activated even on the tick that ends the game, before the time check.
			setRandomActive();
			// END TO GAME after 30 seconds
			if (tvTime.getText().equals("30")) {
				for (AbstractBalls ab : squares) {
					ab.closeSound();
				}
				if (((MapActivity) context).getSound()) {
					startSong = MediaPlayer.create(context, R.raw.end);
					startSong.setVolume(0.25f, 0.25f);
					startSong.start();
				}
				// clean all view from activity
				rl.removeAllViews();
				// add end views
				TextView v = new TextView(context);
				v.setText(context.getResources().getString(R.string.endTime));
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
				// 1500 + 1125 = 2625 ms.
				gameHandler.postDelayed(stopAnimation, DURATION
						+ DURATION * 6 / 8);
				// -----------------------------------------------------------------------
				timeHandler.removeCallbacks(startTimer);

				// result
				// add main layout to activity

				LinearLayout ll = new LinearLayout(context);
				ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setVisibility(View.INVISIBLE);

				// hits in 30 second
				TextView v1 = new TextView(context);
				v1.setText(context.getResources().getString(R.string.total_hits)
						+ " " + tvHit.getText().toString());
				v1.setTypeface(face);
				v1.setTextSize(SP, scoreSize);
				v1.setTextColor(Color.WHITE);
				ll.addView(v1);
				// how many hit in second
				TextView v2 = new TextView(context);
				// Hits divided by 30 seconds. For example, 45 hits gives 1.5. The hit label must
				// parse as a number.
				v2.setText(context.getResources().getString(
						R.string.hits_per_second)
						+ " "
						+ String.valueOf((Float.parseFloat((tvHit.getText()
								.toString())) / 30f)));
				v2.setTypeface(face);
				v2.setTextSize(SP, scoreSize);
				v2.setTextColor(Color.WHITE);
				ll.addView(v2);
				// intermediate time
				float score = 0;
				int count = 0;
				for (Square sq : squares) {
					if (sq.getTimes().size() > 0) {
						for (Long x : sq.getTimes()) {
							score += x;
							count++;
						}
					}
				}
				// The times are in milliseconds; the score is in seconds, like the other modes.
				score = score / count / 1000;
				TextView v3 = new TextView(context);
				v3.setText(context.getResources().getString(
						R.string.intermediate_time)
						+ " " + String.valueOf(score));
				v3.setTypeface(face);
				v3.setTextSize(SP, scoreSize);
				v3.setTextColor(Color.WHITE);
				ll.addView(v3);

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
				int scoreInInt = (int) (score * 1000);
				// show dialog
				showDialog = new ShowDialog(context, scoreInInt,
						String.valueOf(SystemClock.uptimeMillis()));
				// 6000 + 1125 = 7125 ms after the end screen starts.
				gameHandler.postDelayed(showDialog, DURATION * 4
						+ DURATION * 6 / 8);

			} else {
				Random r = new Random();
				// next show meassure
				gameHandler.postDelayed(this,
						r.nextInt(DURATION_MAX) + 30);
			}

		}

	}

	public Runnable showDialog;
	Typeface face;

	/**
	 * Set random square on green
	 */
	public void setRandomActive() {
		// true if try 10 time show meassure and you don't have time
		if (tryNext != 10) {
			tryNext++;
			Random r = new Random();
			int x = r.nextInt(squares.size());
			// if square if not green that go to this and green this square
			if (squares.get(x).isActive() == false)
				squares.get(x).setActive();
			else
				setRandomActive();
		}
	}

}
