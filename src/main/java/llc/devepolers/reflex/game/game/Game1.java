/*
 * Runs a round in which balls appear inside rl until the positive ball's point count reaches 25.
 * The constructor loads the shared state (AllBalls, the positive ball, the font) and inserts a
 * legend row above rl in its parent LinearLayout. It then posts the first ShowBall tick. Each tick
 * shows either the positive ball or an unused negative ball, posts itself again after a random
 * delay, and queues a task that removes the oldest shown negative ball. The final tick instead
 * clears rl, stops the external timer and schedules the end-screen animations and the score dialog
 * on gameHandler.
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
import llc.devepolers.reflex.game.balls.BlueBall;
import llc.devepolers.reflex.game.balls.GreenBall;
import llc.devepolers.reflex.game.balls.OrangeBall;
import llc.devepolers.reflex.game.balls.PurpleBall;
import llc.devepolers.reflex.game.balls.RedBall;
import llc.devepolers.reflex.game.balls.YellowBall;
import llc.devepolers.reflex.game.game.Runnable.ShowDialog;
import llc.devepolers.reflex.game.game.Runnable.StartAnimation;
import llc.devepolers.reflex.game.game.Runnable.StopAnimation;

/**
 * Runs one hit-count round: a ShowBall task reschedules itself on gameHandler until the positive
 * ball's point count reaches 25, then shows the result screen and the score dialog.
 */
public class Game1 {

    /**
     * Delay in ms before the first ShowBall tick.
     */
    int duration = 100;
    /**
     * Tick delays are DURATION_MIN + nextInt(DURATION_MAX - 150), which is 300 + 0..499 and so
     * spans 300 to 799 ms.
     */
    int DURATION_MAX = 650;
    int DURATION_MIN = 300;
    /**
     * Base unit for end-screen timing: title stops at 1500 + 937 = 2437 ms, score block appears at
     * 3000, dialog at 7125, score block stops at 10125.
     */
    int DURATION = 1500;
    ShowBall sb;
    Handler gameHandler;
    Random r = new Random();
    /**
     * Latched once the point count hits 25. The tick that sees it true does not repost itself, so
     * it is the last tick.
     */
    boolean end = false;
    Context context;
    RelativeLayout rl;
    public AllBalls allBalls;
    AbstractBalls positiveBall;
    LinearLayout positiveBallLayout;
    TextView tvTime;
    TextView tvHit;
    Handler timeHandler;
    Runnable startTimer;
    public Runnable showDialog;
    /**
     * Replaced on every tick, so only the latest task is referenced; earlier posted copies still
     * run on gameHandler.
     */
    Runnable removeBallTask;
    MediaPlayer startSong;
    Typeface face;
    private int SP = TypedValue.COMPLEX_UNIT_SP;
    private int titleSize = 30;
    private int scoreSize = 20;


    public Game1(Context context, RelativeLayout rl, Runnable startTimer, Handler timeHandler) {
        this.context = context;
        this.rl = rl;
        this.startTimer = startTimer;
        this.timeHandler = timeHandler;
        gameHandler = new Handler();

        allBalls = new AllBalls(context);
        positiveBall = allBalls.getPositiveBall();
        face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        // Must run after face is assigned, because the legend label uses it.
        initPositivePlace();

        sb = new ShowBall();
        gameHandler.postDelayed(sb, duration);
        // rl's parent must be a LinearLayout that holds views with ids time and hit, or the cast
        // or lookup fails.
        tvTime = (TextView) ((LinearLayout) (rl.getParent())).findViewById(R.id.time);
        tvHit = (TextView) ((LinearLayout) (rl.getParent())).findViewById(R.id.hit);
    }

    /**
     * Always true for a constructed instance, since gameHandler is set in the constructor and
     * never cleared here.
     */
    public boolean isRunning() {
        return (gameHandler != null);
    }

    /**
     * Cancels only the pending tick and score dialog. Any queued animation or ball-removal tasks
     * stay on gameHandler.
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

        /**
         * Number of times the positive ball was shown; zero forces the first tick to try the
         * positive ball.
         */
        private int count = 0;

        @Override
        public void run() {

            // Checked with equality on every tick, so the round ends on the tick after the count
            // reaches exactly 25.
            if (positiveBall.getPoint() == 25) {
                end = true;
            }

            if (!end) {

                // A 50% coin flip, or forced on the first tick; a positive ball that is already up
                // falls back to a negative one.
                if (new Random().nextInt(2) == 1 || count == 0) {
                    if (!positiveBall.isUp()) {
                        showPositive();
                    } else {
                        showNegative();
                    }
                } else {
                    showNegative();
                }


                Random randomTime = new Random();
                // Example: nextInt(500) returning 200 schedules the next tick 500 ms later.
                gameHandler.postDelayed(this, DURATION_MIN + randomTime.nextInt(DURATION_MAX - 150));

                // drops the oldest shown negative ball once more than two have been shown
                removeBallTask = new Runnable() {
                    @Override
                    public void run() {
                        if (usedBall.size() > 2) {
                            rl.removeView(allBalls.getNegativeBallse().get(usedBall.get(0)));
                            usedBall.remove(0);
                        }
                    }
                };

                // Runs 2600 ms after this tick, so several removal tasks can be pending at once.
                gameHandler.postDelayed(removeBallTask, DURATION_MAX * 4);
            } else {

                // The cast requires context to be a MapActivity; the end sound plays only when its
                // getSound is true.
                if(((MapActivity) context).getSound()){
                    startSong = MediaPlayer.create(context, R.raw.end);
                    startSong.setVolume(0.25f, 0.25f);
                    startSong.start();
                }

                // Removes every shown ball before the result views are added.
                rl.removeAllViews();

                TextView v = new TextView(context);
                v.setText(context.getResources().getString(R.string.endHit));
                v.setTypeface(face);
                v.setTextSize(SP,titleSize);
                v.setTextColor(Color.WHITE);
                rl.addView(v);
                rl.setGravity(Gravity.CENTER_HORIZONTAL);

                // Kept invisible until the StartAnimation posted with zero delay runs.
                v.setVisibility(View.INVISIBLE);
                Runnable startAnimation = new StartAnimation(context, v,false);
                gameHandler.postDelayed(startAnimation, 0);
                Runnable stopAnimation = new StopAnimation(context, v,false);
                gameHandler.postDelayed(stopAnimation, DURATION + (DURATION * 5 / 8));
                // Stops the external timer runnable so the time display freezes at the end.
                timeHandler.removeCallbacks(startTimer);

                LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setVisibility(View.INVISIBLE);

                TextView v1 = new TextView(context);
                // Score is the average time after show plus 0.1 per wrong tap; an average of 0.45
                // with 3 wrong taps gives 0.75.
                v1.setText(context.getResources().getString(R.string.points_after_game) + " " + (positiveBall.getAvarangeTimeAfterShow() + allBalls.getWrongCount() * 0.1f));
                v1.setTypeface(face);
                v1.setTextSize(SP,scoreSize);
                v1.setTextColor(Color.WHITE);
                ll.addView(v1);

                rl.addView(ll);


                Runnable startAnimation1 = new StartAnimation(context, ll,false);
                gameHandler.postDelayed(startAnimation1, DURATION * 2);
                Runnable stopAnimation1 = new StopAnimation(context, ll,false);
                gameHandler.postDelayed(stopAnimation1, (DURATION * 6) + (DURATION * 6 / 8));
                timeHandler.removeCallbacks(startTimer);

                // Same score scaled to an int by truncation: 0.75 becomes 750.
                int scoreInInt = (int)((positiveBall.getAvarangeTimeAfterShow() + allBalls.getWrongCount() * 0.1f)*1000);
                showDialog = new ShowDialog(context, scoreInInt, String.valueOf(SystemClock.uptimeMillis()));

                // Posted at 7125 ms, while the score block (visible from 3000 to 10125 ms) is
                // still shown; closeThread can cancel it before then.
                gameHandler.postDelayed(showDialog, (DURATION * 4) + (DURATION * 6 / 8));

            }
        }

        private void showPositive() {
            count++;
            positiveBall.showBall(rl);
        }

        /**
         * Adds nothing when rl already holds six or more children. A random index already in
         * usedBall falls back to the positive ball, or, if that is up, retries with a new random
         * index.
         */
        private void showNegative() {
            if (rl.getChildCount() < 6) {
                Random random = new Random();
                int index = random.nextInt(allBalls.getNegativeBallse().size());
                if (!usedBall.contains(index)) {
                    usedBall.add(index);
                    allBalls.getNegativeBallse().get(index).showBall(rl);
                } else {
                    if (!positiveBall.isUp()) {
                        showPositive();
                    } else {
                        showNegative();
                    }
                }
            }
        }
    }

    /**
     * Indices into getNegativeBallse of negative balls shown and not yet removed, oldest first;
     * they keep a ball from being shown twice at once.
     */
    private ArrayList<Integer> usedBall = new ArrayList<Integer>();
    ArrayList<Integer> times = new ArrayList<>();

    /**
     * Builds a white row with the positive label and a separate ball view of the positive colour,
     * then inserts it at index 1 of rl's parent.
     */
    private void initPositivePlace() {
        positiveBallLayout = new LinearLayout(context);
        positiveBallLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        positiveBallLayout.setBackgroundColor(Color.WHITE);
        positiveBallLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv = new TextView(context);
        tv.setTextSize(SP,35);
        tv.setTypeface(face);
        tv.setText(context.getResources().getString(R.string.positive) + " ");
        tv.setTextColor(Color.BLACK);
        positiveBallLayout.addView(tv);

        AbstractBalls iv = null;
        // The positive ball's drawable id must match one of these six cases, since iv is used
        // without a null check below.
        switch (allBalls.getPositiveBall().getDrawableId()) {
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

        // Square of one fifteenth of iv.ScreenHeight; a ScreenHeight of 1920 gives a 128-pixel
        // ball.
        iv.setLayoutParams(new ViewGroup.LayoutParams(iv.ScreenHeight / 15, iv.ScreenHeight / 15));
        positiveBallLayout.addView(iv);

        LinearLayout main = (LinearLayout) (rl.getParent());
        main.addView(positiveBallLayout, 1);
    }
}
