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
 * Game design for <strong> repete meassure </strong>
 * 
 */
public class Game5 {

	// speed ball
	int duration = 100;
	int DURATION_MAX = 650;
	int DURATION_MIN = 300;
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
	MediaPlayer startSong;
	// get in millisecond time when you see positiveBall
	long timeInMilliseconds;
	Runnable cleanBalls;

	ArrayList<Integer> times = new ArrayList<Integer>();
	private ArrayList<Integer> usedBall = new ArrayList<Integer>();
	private int count = 0;

	public Game5(Context context, RelativeLayout mainRl,
			Runnable startTimer, Handler timeHandler) {
		this.context = context;
		this.rl = mainRl;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;
		gameHandler = new Handler();
		allBalls = new AllBalls(context);
		positiveBall = allBalls.getPositiveBall();
		sb = new ShowBall();
		// touch listener on positive
		positiveBall.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hitPositiveBall();
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		// point counts down by one per hit in hitPositiveBall, and the game ends when it reaches 0.
		positiveBall.setPoints(15, rl);
		gameHandler.postDelayed(sb, duration);
		// time text view
		tvTime = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.time);
		// hit text view
		tvHit = (TextView) ((LinearLayout) mainRl.getParent())
				.findViewById(R.id.hit);
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	/**
	 * Handle a hit on the positiveBall: count down its points and show it
	 * again, or end the game when no points are left.
	 */
	private void hitPositiveBall() {
		// sound
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (((MapActivity) context).getSound()) {
					positiveBall.sp.play(positiveBall.soundIds[0], 1.0f, 1.0f,
							1, 0, 1.0f);
				}
			}
		};
		Thread thread = new Thread(r);
		thread.start();

		// Every touch event delivered to the ball counts as one hit.
		positiveBall.point -= 1;
		TextView tv = (TextView) ((LinearLayout) rl.getParent())
				.findViewById(R.id.hit);
		tv.setText(String.valueOf(positiveBall.point));
		rl.removeView(positiveBall);
		// show again
		if (positiveBall.point > 0) {
			// The same ball view is removed and shown again for each remaining point.
			positiveBall.showBall(rl);
		} else {
			// result
			float score = ((float) SystemClock.uptimeMillis() - timeInMilliseconds) / 1000f;

			if (((MapActivity) context).getSound()) {
				startSong = MediaPlayer.create(context, R.raw.end);
				startSong.setVolume(0.25f, 0.25f);
				startSong.start();
			}
			// clean all view from activity
			rl.removeAllViews();
			// add end views
			TextView v2 = new TextView(context);
			v2.setText(context.getResources().getString(R.string.endHit));
			v2.setTypeface(face);
			v2.setTextSize(SP, titleSize);
			v2.setTextColor(Color.WHITE);
			rl.addView(v2);
			rl.setGravity(Gravity.CENTER_HORIZONTAL);
			v2.setVisibility(View.INVISIBLE);
			// animacja napisów
			// -----------------------------------------------------------------------
			// add start text
			Runnable startAnimation = new StartAnimation(context, v2, false);
			gameHandler.postDelayed(startAnimation, 0);

			// wait until active stop animation
			Runnable stopAnimation = new StopAnimation(context, v2, false);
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

			// estimate time
			TextView v3 = new TextView(context);
			v3.setText(context.getResources().getString(
					R.string.points_after_game)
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

			// -----------------------------------------------------------------------
			timeHandler.removeCallbacks(startTimer);

			// save
			int scoreInInt = (int) (score * 1000);
			// show dialog
			showDialog = new ShowDialog(context, scoreInInt,
					String.valueOf(SystemClock.uptimeMillis()));
			// 6000 + 750 = 6750 ms, earlier than the dialog in the other games.
			gameHandler.postDelayed(showDialog, DURATION * 4
					+ DURATION * 4 / 8);
		}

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
	 * Active next animation for showBall
	 */
	private class ShowBall implements Runnable {

		@Override
		public void run() {
			positiveBall.showBall(rl);
			// ShowBall is posted once, from the constructor, and never reposted. This timestamp
			// therefore marks the start of the timed run. It is taken after the ball is shown.
			timeInMilliseconds = SystemClock.uptimeMillis();
		}

	}

	public Runnable showDialog;
	TextView tvTime;
	TextView tvHit;
	Typeface face;

}
