/*
 * Runs a timed round that shows only the positive ball, putting it back whenever it is not up.
 * ShowBall reposts itself every 100 ms and polls tvTime until the text equals "30", so ending
 * depends on the external timer updating that view. It then clears rl and stops that timer. It
 * animates the end title and a three-line summary, and posts the score dialog on gameHandler.
 * closeThread cancels the pending tick and dialog.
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
import android.view.ViewGroup;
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

public class Game2 {

    int duration = 100;
    int DURATION_MAX = 1000;
    /**
     * Fixed polling period of the ShowBall tick, in ms.
     */
    int DURATION_MIN = 100;
    /**
     * Base unit for end-screen timing, the same as in the hit-count round: dialog at 7125 ms,
     * summary shown from 3000 to 10125 ms.
     */
    int DURATION = 1500;
    ShowBall sb;
    Handler gameHandler;
    Random r = new Random();
    boolean end = false;
    Context context;
    RelativeLayout rl;
    public AllBalls allBalls;
    AbstractBalls positiveBall;
    TextView tvTime;
    TextView tvHit;
    Handler timeHandler;
    Runnable startTimer;
    public Runnable showDialog;
    MediaPlayer startSong;
    private int SP = TypedValue.COMPLEX_UNIT_SP;
    private int titleSize = 30;
    private int scoreSize = 20;
    ArrayList<Integer> times = new ArrayList<>();
    Typeface face;


    public Game2(Context context, RelativeLayout rl, Runnable startTimer, Handler timeHandler) {
        this.context = context;
        this.rl = rl;
        this.startTimer = startTimer;
        this.timeHandler = timeHandler;
        gameHandler = new Handler();

        allBalls = new AllBalls(context);
        positiveBall = allBalls.getPositiveBall();

        sb = new ShowBall();
        // Runs after the constructor returns, so tvTime, tvHit and face are assigned by the time
        // the tick uses them.
        gameHandler.postDelayed(sb, duration);
        tvTime = (TextView) ((LinearLayout)(rl.getParent())).findViewById(R.id.time);
        tvHit = (TextView) ((LinearLayout)(rl.getParent())).findViewById(R.id.hit);
        face = Typeface.createFromAsset(context.getAssets(), "font.ttf");

    }

    /**
     * Always true for a constructed instance, because gameHandler is set in the constructor and
     * never cleared here.
     */
    public boolean isRunning() {
        return (gameHandler != null);
    }

    /**
     * Cancels only the tick and the score dialog; posted animation tasks remain queued.
     */
    public void closeThread() {
        for (AbstractBalls ab : allBalls.getArrayBalls()) {
            ab.closeSound();
        }
        if (startSong != null) {
            startSong.release();
        }
        gameHandler.removeCallbacks(sb);
        gameHandler.removeCallbacks(showDialog);
    }

    private class ShowBall implements Runnable {
        @Override
        public void run() {

            // Redisplays the positive ball as soon as it is no longer up, so at most one ball
            // appears per tick.
            if (!positiveBall.isUp() && !end) {
                positiveBall.showBall(rl);
            }

            // The round ends only when the time view shows exactly "30"; any other text reposts
            // the tick.
            if(tvTime.getText().equals("30")){

                // The cast requires context to be a MapActivity, and the end sound plays only when
                // its getSound is true.
                if(((MapActivity) context).getSound()) {
                    startSong = MediaPlayer.create(context, R.raw.end);
                    startSong.setVolume(0.25f, 0.25f);
                    startSong.start();
                }
                rl.removeAllViews();

                TextView v = new TextView(context);
                v.setText(context.getResources().getString(R.string.endTime));
                v.setTypeface(face);
                v.setTextSize(SP,titleSize);
                v.setTextColor(Color.WHITE);
                rl.addView(v);
                rl.setGravity(Gravity.CENTER_HORIZONTAL);

                v.setVisibility(View.INVISIBLE);
                Runnable startAnimation = new StartAnimation(context, v,false);
                gameHandler.postDelayed(startAnimation, 0);
                Runnable stopAnimation = new StopAnimation(context, v,false);
                gameHandler.postDelayed(stopAnimation, DURATION + (DURATION * 5 / 8));
                // Stops the external timer so tvTime stays at "30" and the hit count no longer
                // changes.
                timeHandler.removeCallbacks(startTimer);

                LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setVisibility(View.INVISIBLE);

                TextView v1 = new TextView(context);
                // Reads the hit count straight from the on-screen hit view.
                v1.setText(context.getResources().getString(R.string.total_hits) + " " + tvHit.getText().toString());
                v1.setTypeface(face);
                v1.setTextSize(SP,scoreSize);
                v1.setTextColor(Color.WHITE);
                ll.addView(v1);

                TextView v2 = new TextView(context);
                // Hits per second over the 30-second round: 45 hits gives 1.5. This throws if
                // tvHit's text is not numeric.
                v2.setText(context.getResources().getString(R.string.hits_per_second) + " " + String.valueOf((Float.parseFloat(tvHit.getText().toString()) / 30)));
                v2.setTypeface(face);
                v2.setTextSize(SP,scoreSize);
                v2.setTextColor(Color.WHITE);
                ll.addView(v2);

                TextView v3 = new TextView(context);
                v3.setText(context.getResources().getString(R.string.intermediate_time) + " " + String.valueOf(positiveBall.getAvarangeTimeAfterShow()));
                v3.setTypeface(face);
                v3.setTextSize(SP,scoreSize);
                v3.setTextColor(Color.WHITE);
                ll.addView(v3);

                rl.addView(ll);


                Runnable startAnimation1 = new StartAnimation(context, ll,false);
                gameHandler.postDelayed(startAnimation1, DURATION * 2);

                Runnable stopAnimation1 = new StopAnimation(context, ll,false);
                gameHandler.postDelayed(stopAnimation1, (DURATION * 6) + (DURATION * 6 / 8));
                timeHandler.removeCallbacks(startTimer);

                // Average time after show in ms, truncated: 0.62 becomes 620.
                int scoreInInt = (int)(positiveBall.getAvarangeTimeAfterShow() * 1000);
                showDialog = new ShowDialog(context, scoreInInt, String.valueOf(SystemClock.uptimeMillis()));

                gameHandler.postDelayed(showDialog, (DURATION * 4) + (DURATION * 6 / 8));

            }else{
                // Polls again after 100 ms; this branch is the only place the tick reposts itself.
                gameHandler.postDelayed(this, DURATION_MIN);
            }
        }
    }
}
