/*
 * Runs a round-based game in which the player touches the current positive ball. Each round clears
 * the play area, resets the balls through AllBalls, shows a copy of the positive ball in a white
 * indicator row and places every ball. TouchGame6 counts down from 15 on each positive touch and
 * removes a touched negative ball. The clock starts when ShowBall lays out the first round. The
 * final score is the elapsed seconds plus 0.1 per wrong count from AllBalls, shown through timed
 * animations before a result dialog. closeThread releases sounds and cancels the work queued on
 * gameHandler.
 */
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.balls.AbstractBalls;
import llc.devepolers.reflex.game.balls.AllBalls;
import llc.devepolers.reflex.game.balls.BlueBall;
import llc.devepolers.reflex.game.balls.GreenBall;
import llc.devepolers.reflex.game.balls.OrangeBall;
import llc.devepolers.reflex.game.balls.PurpleBall;
import llc.devepolers.reflex.game.balls.RedBall;
import llc.devepolers.reflex.game.balls.YellowBall;
import llc.devepolers.reflex.game.game.Runnable.ShowDialog;
import llc.devepolers.reflex.game.game.Runnable.StartAnimation;
import llc.devepolers.reflex.game.game.Runnable.StopAnimation;

public class Game6{
	private int positiveHeight;
	private int SP = TypedValue.COMPLEX_UNIT_SP;
	private int titleSize = 30, scoreSize = 20;
	/**
	 * Cleared at the start of each round and then passed through every ball's showBall2 call, so
	 * each round starts with an empty list.
	 */
	private ArrayList<int[]> usedBall = new ArrayList<int[]>();
	
	/**
	 * Positive touches still needed; the game ends when this reaches 0.
	 */
	private int count = 15;
	

	LinearLayout positiveBallLayout;
	
	Context context;
	Handler gameHandler;
	RelativeLayout rl;
	Runnable startTimer;
	Handler timeHandler;
	AbstractBalls positiveBall;
	public AllBalls allBalls;
	ShowBall sb;
	Runnable showDialog;
	TextView tvTime, tvHit;
	MediaPlayer startSong;
	/**
	 * Uptime in ms when ShowBall ran, so the end score covers all 15 rounds, not just the last
	 * one.
	 */
	long timeInMilliseconds;
	Runnable z;
	Typeface face;
	
	
	public Game6(Context context, RelativeLayout rl, Runnable startTimer, Handler timeHandler){
		this.context = context;
		this.rl = rl;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;
		gameHandler = new Handler();
		allBalls = new AllBalls(context);
		positiveBall = allBalls.getPositiveBall();
		sb = new ShowBall();
		
		// Every listener reads and changes this Game6's shared state (count, rl, allBalls).
		for(AbstractBalls b : allBalls.getArrayBalls()){
			b.setOnTouchListener(new TouchGame6(context));
		}
		
		
		// duration is declared further down, but field initializers run before the constructor
		// body, so it is already 100 here and the first round appears after 100 ms.
		gameHandler.postDelayed(sb, duration);
		
		tvTime = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.time);
		tvHit = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.hit);
		tvHit.setText( String.valueOf(count) );
		// The font must be loaded before initPositivePlace, which applies it to the label.
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		
		initPositivePlace();
		
	}
	
	private void initPositivePlace(){
		
		positiveBallLayout = new LinearLayout(context);
		positiveBallLayout.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		positiveBallLayout.setBackgroundColor(Color.WHITE);
		positiveBallLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv = new TextView(context);
        tv.setTextSize(SP, 35);
        tv.setTypeface(face);
        tv.setText(context.getResources().getString(R.string.positive)  + " ");
        tv.setTextColor(Color.BLACK);
        positiveBallLayout.addView(tv);
        
        positiveHeight = tv.getHeight();
        
		// This placeholder sits at index 1, which showBalls removes on its first run; the row must
		// keep the label at index 0 and the indicator at index 1.
		ImageView iv = new ImageView(context);
        iv.setLayoutParams(new LayoutParams( positiveHeight, positiveHeight));
        iv.setId(R.id.positive);
        positiveBallLayout.addView(iv);
        
		LinearLayout main = (LinearLayout)rl.getParent();
		main.addView(positiveBallLayout, 1);
        
	}
	

	
	private void showBalls(){
		
		rl.removeAllViews();
		allBalls.setAllNegative();
		allBalls.losPositive();
		usedBall.clear();
		positiveBallLayout.removeViewAt(1);	// remove the previous positive ball indicator
		
		AbstractBalls iv = null;
		
		// The indicator is a new ball of the positive ball's colour, because the positive ball
		// itself is placed into rl below; the positive drawable must be one of these six, or iv
		// stays null.
		switch(allBalls.getPositiveBall().getDrawableId()){
		
		case R.drawable.blueballs:
			iv = new BlueBall(context);
			break;
		case R.drawable.greenballs:
			iv = new GreenBall(context);
			break;
		case R.drawable.orangeballs:
			iv = new OrangeBall(context);
			break;
		case R.drawable.purpleballs:
			iv = new PurpleBall(context);
			break;
		case R.drawable.redballs:
			iv = new RedBall(context);
			break;
		case R.drawable.yellowballs:
			iv = new YellowBall(context);
			break;
		}
		// A fifteenth of the screen height, e.g. 1920 px gives a 128 px square.
		iv.setLayoutParams(new LayoutParams( iv.ScreenHeight/15, iv.ScreenHeight/15));
		positiveBallLayout.addView(iv);

			
		for(AbstractBalls b : allBalls.getArrayBalls()){
					// The list returned by each call is passed to the next one, so each ball after
					// the first receives what the earlier calls produced.
					usedBall = b.showBall2(rl, usedBall);
		}
	
	}
	
	boolean end = false;
	private class TouchGame6 implements View.OnTouchListener{
		Context context = null;
		public TouchGame6(Context context){
			this.context = context;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The cast holds because the constructor attaches this listener only to balls from
			// AllBalls.
			AbstractBalls ab = (AbstractBalls) v;
			
			if(ab.isPositive()){
				
				// context must be a MapActivity; soundIds[0] plays on positive touches and
				// soundIds[1] on negative ones.
				if(((MapActivity) context).getSound())
					ab.sp.play(ab.soundIds[0], 1, 1, 1, 0, 1);
				
				
				count--;
				TextView tv = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.hit);
				tv.setText( String.valueOf(count) );
				
				
				if(count <= 0){
					
					for(AbstractBalls b : allBalls.getArrayBalls()){
						b.setVisibility(View.INVISIBLE);
					}
					
					// Example: 12,300 ms since the first round and a wrong count of 4 give 12.3 +
					// 0.4 = 12.7.
					float score = (float) (SystemClock.uptimeMillis() - timeInMilliseconds);
					score /= 1000.0F;
					score += (allBalls.getWrongCount() * 0.1);
					
					if(((MapActivity) context).getSound()){
						startSong = MediaPlayer.create(context, R.raw.end);
						startSong.setVolume(0.25f, 0.25f);
						startSong.start();
					}
					
					
					// A local Handler, so closeThread cannot cancel the animations posted on it.
					Handler hand = new Handler();
					
					TextView tv2 = new TextView(context);
			        tv2.setText(context.getResources().getString(R.string.endHit));
			        tv2.setTypeface(face);
		        	tv2.setTextSize(SP, titleSize);
		        	tv2.setTextColor(Color.WHITE);
		        	rl.addView(tv2);
		        	rl.setGravity(Gravity.CENTER_HORIZONTAL);
		        	tv2.setVisibility(View.INVISIBLE);
		        	Runnable r = new StartAnimation(context,tv2,false);
					hand.postDelayed(r, 0);
					r = new StopAnimation(context,tv2,false);
					// The title starts at once and is stopped at 1500 + 1125 = 2625 ms.
					hand.postDelayed(r, DURATION + (DURATION*6/8));
					
					
					timeHandler.removeCallbacks(startTimer);
						

					LinearLayout ll = new LinearLayout(context);
					ll.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setVisibility(View.INVISIBLE);
					
					
					tv2 = new TextView(context);
			        tv2.setText(context.getResources().getString(R.string.points_after_game) + " " + String.valueOf(score));
			        tv2.setTypeface(face);
		        	tv2.setTextSize(SP, scoreSize);
		        	tv2.setTextColor(Color.WHITE);
		        	ll.addView(tv2);
		        	
		        	rl.addView(ll);
		        	r = new StartAnimation(context,ll,false);
					// The score line starts at 3000 ms and is stopped at 9000 + 1125 = 10125 ms.
					hand.postDelayed(r, DURATION*2);
					r = new StopAnimation(context,ll,false);
					hand.postDelayed(r, DURATION*6 + (DURATION*6/8));
					

					
					
					
					// The dialog gets the score in milliseconds: 12.7 becomes 12700, and the cast
					// drops any fraction.
					int scoreInInt = (int)(score*1000f);
					
					// It is queued below at 6000 + 1125 = 7125 ms, between the score line's start
					// and stop.
					showDialog = new ShowDialog(context, scoreInInt, String.valueOf(SystemClock.uptimeMillis()));
					
					// posted on gameHandler so that closeThread() can cancel it
					gameHandler.postDelayed(showDialog, DURATION*4 + (DURATION*6/8));
					
			        
					// Returning here skips showBalls, so no new round is laid out after the end.
					return false;
				}
					
					
				showBalls();
			
			}else{
				
				if(((MapActivity) context).getSound())
					ab.sp.play(ab.soundIds[1], 1, 1, 1, 0, 1);
				
				// Each ball keeps its own wrong tally; the touched ball stays off the play area
				// until showBalls rebuilds it.
				ab.wrong++;
				rl.removeView(ab);
			}
			
			// false leaves the event unconsumed, so the view's own touch handling still runs.
			return false;
		}
	}
	
	int duration = 100, DURATION_MAX = 650, DURATION_MIN = 300, DURATION = 1500;
	Random r = new Random();
	
	/**
	 * It is posted only once, from the constructor; onTouch starts every later round by calling
	 * showBalls directly.
	 */
	private class ShowBall implements Runnable{
		
		@Override
		public void run() {
			
			showBalls();
			
			// The time is stamped after showBalls, so the first layout is not counted.
			timeInMilliseconds = SystemClock.uptimeMillis();
			
		}
	}
	
	
	/**
	 * True once constructed: the constructor assigns gameHandler, and nothing in this class clears
	 * it.
	 */
	public boolean isRunning(){
		return gameHandler != null;
	}
	
	/**
	 * Call this when leaving the game to free the ball sounds and the end song.
	 */
	public void closeThread(){
		for(AbstractBalls ab : allBalls.getArrayBalls()){
			ab.closeSound();
		}
		
		if(startSong != null)
			startSong.release();
		gameHandler.removeCallbacks(sb);
		gameHandler.removeCallbacks(showDialog);
	}
	
	ArrayList<Integer> times = new ArrayList<Integer>();
}
