/*
 * Runs a timed reaction game around a single Square in the centre of the play area, and the Square
 * handles its own touches. ShowBall calls upSquare at random intervals and reposts itself until
 * the hit label reads "10". It then clears the area, stops the timer and animates result lines:
 * total hits, hits per second, and getAvarangeTimeAfterShow() plus getFails(). That sum, in
 * milliseconds, goes to a result dialog. closeThread releases sounds and cancels the queued
 * ShowBall and dialog.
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

public class Game7{
	
	private int SP = TypedValue.COMPLEX_UNIT_SP;
	private int titleSize = 30, scoreSize = 20;
	
	Context context;
	Handler gameHandler;
	RelativeLayout rl;
	Runnable startTimer;
	Handler timeHandler;
	AbstractBalls positiveBall;
	public AllBalls allBalls;
	ShowBall sb;
	public Runnable showDialog;
	TextView tvTime, tvHit;
	MediaPlayer startSong;
	Square square;
	Typeface face;
	
	
	public Game7(Context context, RelativeLayout rl, Runnable startTimer, Handler timeHandler){
		this.context = context;
		this.rl = rl;
		this.startTimer = startTimer;
		this.timeHandler = timeHandler;
		
		rl.setGravity(Gravity.CENTER);
		
		square = new Square(context, rl);
		// Dividing first truncates: a 1080 px width gives 1080/4 = 270, times 3 = 810 px.
		square.setLayoutParams(new LayoutParams( square.ScreenWidth/4*3, square.ScreenWidth/4*3));
		rl.addView(square);
		// The square is its own listener, so touch handling lives in Square, not here.
		square.setOnTouchListener(square);
		
		gameHandler = new Handler();
		sb = new ShowBall();
		
		// duration is a field initializer that is already 100 here, so the first upSquare runs
		// after 100 ms.
		gameHandler.postDelayed(sb, duration);
		
		tvTime = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.time);
		tvHit = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.hit);
		
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		
	}
	
	
	boolean end = false;
	
	
	int duration = 100, DURATION_MAX = 1000, DURATION_MIN = 1000, DURATION = 3500;
	Random r = new Random();
	
	private class ShowBall implements Runnable{
		
		@Override
		public void run() {
			

			
			if(!end){
				square.upSquare(rl);
			}

			// Only the exact text "10" ends the loop; the end branch does not repost this
			// runnable, so no more squares follow.
			if(!tvHit.getText().equals("10")){
				
				Random r = new Random();	
				// The next delay is 1000 plus 0 to 3499 ms, so from 1000 to 4499 ms.
				int x = r.nextInt(DURATION);
				gameHandler.postDelayed(this, DURATION_MIN + x);
				
			}else{
				
				if(((MapActivity) context).getSound()){
					startSong = MediaPlayer.create(context, R.raw.end);
					startSong.setVolume(0.25f, 0.25f);
					startSong.start();
				}
				
				// This also detaches the square, so it gets no more touches.
				rl.removeAllViews();
				TextView v = new TextView(context);
		        v.setText(context.getResources().getString(R.string.endTime));
		        v.setTypeface(face);
		        v.setTextSize(SP, titleSize);
		        v.setTextColor(Color.WHITE);
		        rl.addView(v);
		        rl.setGravity(Gravity.CENTER_HORIZONTAL);
		        v.setVisibility(View.INVISIBLE);
		        Runnable r = new StartAnimation(context,v,false);
				gameHandler.postDelayed(r, 0);
				r = new StopAnimation(context,v,false);
				// The title is stopped at 3500 + 1750 = 5250 ms.
				gameHandler.postDelayed(r, DURATION + (DURATION*4/8));

				timeHandler.removeCallbacks(startTimer);
				
		        LinearLayout ll = new LinearLayout(context);
				ll.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setVisibility(View.INVISIBLE);
		        
				v = new TextView(context);
		        v.setText(context.getResources().getString(R.string.total_hits)+ " " + tvHit.getText().toString());
		        v.setTypeface(face);

		        v.setTextSize(SP, scoreSize);
		        v.setTextColor(Color.WHITE);
		        ll.addView(v);
		        
		        v = new TextView(context);
		        // Hits are divided by the seconds the clock shows, e.g. 10 hits in 20 s gives 0.5.
		        v.setText(context.getResources().getString(R.string.hits_per_second)+ " " + String.valueOf(Float.parseFloat(tvHit.getText().toString())/Float.parseFloat(tvTime.getText().toString()) ));
		        v.setTypeface(face);

		        v.setTextSize(SP, scoreSize);
		        v.setTextColor(Color.WHITE);
		        ll.addView(v);
		        
		        v = new TextView(context);
		        // The same sum as the score below, shown in seconds.
		        v.setText(context.getResources().getString(R.string.intermediate_time) + " " + String.valueOf(square.getAvarangeTimeAfterShow() + square.getFails()));
		        v.setTypeface(face);

		        v.setTextSize(SP, scoreSize);
		        v.setTextColor(Color.WHITE);
		        ll.addView(v);
		        
		        rl.addView(ll);
		        r = new StartAnimation(context,ll,false);
		        // The results start at 7000 ms and are stopped at 21000 + 2187 = 23187 ms, since
		        // 17500/8 truncates.
		        gameHandler.postDelayed(r, DURATION*2);
				r = new StopAnimation(context,ll,false);
				gameHandler.postDelayed(r, DURATION*6 + (DURATION*5/8));
				
				
				timeHandler.removeCallbacks(startTimer);
				
				
				// Example: a sum of 2.45 becomes 2450; the cast drops any fraction.
				int score = (int) ((square.getAvarangeTimeAfterShow() + square.getFails())*1000f);
				
				showDialog = new ShowDialog(context, score, String.valueOf(SystemClock.uptimeMillis()));
	
				// The dialog is queued at 14000 + 2625 = 16625 ms, while the results are still
				// showing.
				gameHandler.postDelayed(showDialog, DURATION*4 + (DURATION*6/8));
				
			}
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
	 * The animation runnables also sit on gameHandler but are not removed here.
	 */
	public void closeThread(){
		// Removing sb stops the upSquare loop, because ShowBall continues only by reposting
		// itself.
		square.closeSound();
		
		if(startSong != null)
			startSong.release();
		gameHandler.removeCallbacks(sb);
		gameHandler.removeCallbacks(showDialog);
	}
	
	ArrayList<Integer> times = new ArrayList<Integer>();
}
