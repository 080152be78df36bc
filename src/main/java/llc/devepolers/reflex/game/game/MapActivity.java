/*
 * Runs one round's start sequence. onCreate reads the sound flag and the mode ("tryb") from the
 * launching intent, sets a Map layout as the content, and queues a 3-2-1-Start countdown on
 * mainHandler and the game start on both handlers. The countdown labels come from StartNumber, and
 * StartAnimation and StopAnimation runnables show and hide each one. After AFTER_START, the timer
 * runnable and the game-layout runnable fire on the two handlers. Stopping or destroying the
 * activity removes pending callbacks, closes the game runnable and finishes the activity;
 * destruction may also load an interstitial unless noAd was called.
 */
package llc.devepolers.reflex.game.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.game.Runnable.RunnableCreateGameLayout;
import llc.devepolers.reflex.game.game.Runnable.RunnableTime;
import llc.devepolers.reflex.game.game.Runnable.StartAnimation;
import llc.devepolers.reflex.game.game.Runnable.StopAnimation;

public class MapActivity extends Activity  {
	private  Handler mainHandler = new Handler();
	private  Handler timeHandler = new Handler();
	private  Runnable startAnimation;
	private  Runnable stopAnimation;
	private  Runnable startTimer;
	private  Runnable setTop;
	private  StartNumber sn;
	protected  int DURATION = 1500; 
	/**
	 * With DURATION at 1500 this is 6000 + 1125 = 7125 ms, just after the last label ("Start!",
	 * shown at 4500) is hidden at 5625. It is computed once at construction, so changing DURATION
	 * later does not move it.
	 */
	protected  int AFTER_START = DURATION*4 + (DURATION*6/8) ;
	 private boolean isSound = true;
	private LinearLayout ll;
	protected InterstitialAd interstitialAds;
	private boolean isAd = true; 
	private int tryb = 0;
	private boolean isPause = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSound = getIntent().getBooleanExtra("isSound", isSound);
		tryb = getIntent().getIntExtra("tryb", tryb);
		isAd = true;
		// init must run before startAnimationStart, because StartNumber attaches its row to ll,
		// which is only set in init.
		initAds();
		init();
				
		startAnimationStart();
	
	}

	private void initAds() {
		interstitialAds = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

	        interstitialAds.setAdListener(new AdListener() {

	            @Override
	            public void onReceiveAd(Ad ad) {
	                if (interstitialAds.isReady()) {
	                    interstitialAds.show();
	                } else {
	                    System.out.println("Interstitial ad was not ready to be shown.");
	                }
	            }

	            @Override
	            public void onPresentScreen(Ad arg0) {
	            }

	            @Override
	            public void onLeaveApplication(Ad arg0) {
	            }

	            @Override
	            public void onDismissScreen(Ad arg0) {
				}

	            public void onAdLoaded() {
                    interstitialAds.show();
				}

	            @Override
	            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	            }
	        });
		
	}

	
	private void startAnimationStart() {
		sn = new StartNumber(this,ll);
		
		// Label i appears at i*DURATION and is hidden 3/4 of a DURATION later. The fields keep
		// only the last runnable posted, so teardown clears mainHandler wholesale.
		for(int i = 0; i<4; i++){
			View v = sn.getStartViewAt(i);
		
			startAnimation = new StartAnimation(this,v,isSound);
			mainHandler.postDelayed(startAnimation, DURATION*i);//start
			stopAnimation = new StopAnimation(this,v,isSound);
			mainHandler.postDelayed(stopAnimation, DURATION*i + (DURATION*6/8));//stop		
		}
	
		StartGame();
	}
	
	private void StartGame() {
		// The timer and the game layout are posted with the same AFTER_START delay; startTime is
		// the uptime at which that moment falls.
		long startTime = SystemClock.uptimeMillis() + AFTER_START;
		startTimer = new RunnableTime(timeHandler,startTime , ll, this);
		timeHandler.postDelayed(startTimer, AFTER_START);	
		
	    setTop = new RunnableCreateGameLayout(ll,this,tryb,startTimer,timeHandler);
		mainHandler.postDelayed(setTop, AFTER_START);	
	}

	private void init(){
			LinearLayout ll = new Map(this);
			setContentView(ll);
		    this.ll = ll;
	}



	
	protected void onDestroy() {
		super.onDestroy();
		
		int x = 0;
		Random r = new Random();
		
		// nextInt(3) yields 0, 1 or 2, so an ad is requested on roughly one destruction in three,
		// and never after noAd.
		x = r.nextInt(3);
		
		if(isAd && x == 0){
			AdRequest adr = new AdRequest();
			adr.addTestDevice("TEST_DEVICE_ID");
			interstitialAds.loadAd(adr);
		}
			timeHandler.removeCallbacks(startTimer);
		((RunnableCreateGameLayout) setTop).closeGame();
		mainHandler.removeCallbacks(setTop);
		// drops every pending countdown label start and stop
		mainHandler.removeCallbacksAndMessages(null);
		finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_activity_start, R.anim.back_activity_end);
	        finish();
	}
		
	/**
	 * Leaving the screen ends the round: the same teardown as onDestroy runs and the activity
	 * finishes.
	 */
	protected void onStop() {
		super.onStop();
			timeHandler.removeCallbacks(startTimer);
		((RunnableCreateGameLayout) setTop).closeGame();
		mainHandler.removeCallbacks(setTop);
		// drops every pending countdown label start and stop
		mainHandler.removeCallbacksAndMessages(null);
		finish();
	}

	public boolean getSound(){
		return isSound;
	}
	
	public int getTryb(){
		return tryb;
	}
	public void noAd(){
		isAd = false;
	}
	
	
}
