/*
 * A square tile that flips between an idle and an active drawable with a rotationY animation,
 * sized and sounded like the balls it extends. setActive starts an active spell that, under
 * MapActivity, times out after DURATION_MAX and counts as a miss. upSquare switches on a mode
 * where a touch while active scores a hit with its reaction time, and a touch while inactive adds
 * to fails. times keeps how long each spell lasted, whether it ended in a hit or a timeout.
 */
package llc.devepolers.reflex.game.balls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.game.MapActivity;

public class Square extends AbstractBalls {


    private int drawableActiveId;
    /**
     * Flip animation length, and how long an active square waits for a touch, both in
     * milliseconds.
     */
    final int DURATION = 1000;
    final int DURATION_MAX = 2000;
    /**
     * Pending timeout check and its handler; setActive replaces both.
     */
    Handler h;
    Runnable r;
    private boolean isActive = false;
    /**
     * Penalty of 0.05 per touch on an inactive square in upSquare mode; three such touches give
     * about 0.15.
     */
    public float fails = 0;
    /**
     * Set only by upSquare; it picks which branch onTouch runs.
     */
    boolean isGame7 = false;
    private ArrayList<Long> times = new ArrayList<Long>();

    public Square(Context context,RelativeLayout rl) {
        super(context);
        drawableId = R.drawable.kwadrat;
        drawableActiveId = R.drawable.kwadratup;
        setBallsParams(drawableId);
        this.rl = rl;

    }

    public void setActive() {



        startTime = SystemClock.uptimeMillis();
        // Cancels the previous timeout, so an older activation cannot end this one early.
        if (h != null) h.removeCallbacks(r);
        h = new Handler();

        setBackgroundDrawable(context.getResources().getDrawable(drawableActiveId));
        // Turns from edge-on to face-on in the first 500 ms.
        ObjectAnimator o = ObjectAnimator.ofFloat(this, "rotationY", 90,0,0);
        o.setDuration(DURATION);
        o.start();
        isActive = true;
        r = new Runnable() {
            @Override
            public void run() {
                // Checked when the timer fires, so a square already hit is left alone.
                if (isActive()) {
                   setInactiveWrong();
                }
            }
        };
        // Outside MapActivity no timeout is posted, and the square stays active until touched.
        if(context instanceof MapActivity) {
            h.postDelayed(r, DURATION_MAX);
        }
        }

    public void setInactive(){
        long t = SystemClock.uptimeMillis();
        long dif = t - startTime;
        times.add(dif);

        setBackgroundDrawable(context.getResources().getDrawable(drawableId));
        ObjectAnimator o = ObjectAnimator.ofFloat(this, "rotationY", 90,180,180);
        o.setDuration(DURATION);
        o.start();
        isActive = false;
    }

    public ArrayList<Long> getTimes(){

        return times;
    }
    /**
     * Odpal jak kwadrat ucieknie do tyłu
     */
    private void setInactiveWrong(){
        // The full wait, about DURATION_MAX, goes into times as well.
        long t = SystemClock.uptimeMillis();
        long dif = t - startTime;
        times.add(dif);

        setBackgroundDrawable(context.getResources().getDrawable(drawableId));
        ObjectAnimator o = ObjectAnimator.ofFloat(this, "rotationY", 90,180,180);
        o.setDuration(DURATION);
        o.start();
        isActive = false;

        Runnable r = new Runnable() {
            @Override
            public void run() {

                if( ((MapActivity)context).getSound()) {
                    sp.play(soundIds[1], 1, 1, 1, 0, 1);
                }
            }
        };
        Thread ballsThread = new Thread(r);
        ballsThread.start();
    }

    public boolean isActive(){
        return isActive;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(isGame7){

            if(isActive){
                // This reaction time goes to timesAfterShow for the base average, separate from
                // times.
                long t = SystemClock.uptimeMillis()-startTime;
                timesAfterShow.add(t);

                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        if( ((MapActivity)context).getSound()) {
                            sp.play(soundIds[0], 1, 1, 1, 0, 1);
                        }
                    }
                };
                Thread ballsThread = new Thread(r);
                ballsThread.start();
                point++;
                TextView tv = (TextView)((LinearLayout)rl.getParent()).findViewById(R.id.hit);
                tv.setText(String.valueOf(point));
                setInactive();
            }else{
                fails+=0.05f;

            }
        }else{


            // Outside upSquare mode, touches on an inactive square are ignored and no reaction
            // time is kept.
            if(isActive) {

                point++;
                setInactive();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        if( ((MapActivity)context).getSound()) {
                            sp.play(soundIds[0], 1, 1, 1, 0, 1);
                        }
                    }
                };
                Thread ballsThread = new Thread(r);
                ballsThread.start();
                TextView tv = (TextView)((LinearLayout)rl.getParent()).findViewById(R.id.hit);
                // The display is raised from its current text rather than set from point, so
                // squares sharing one hit view add up to a combined total; the text must parse as
                // an integer.
                int a = Integer.parseInt(tv.getText().toString());
                tv.setText(String.valueOf(a+1));
            }

        }

        return false;
    }

    /**
     * Activates at once, with no flip and no timeout, and switches onTouch to the scoring mode.
     */
    public void upSquare(RelativeLayout rl){
        this.rl = rl;

        startTime = SystemClock.uptimeMillis();
        isUp = true;
        isGame7 = true;
        setBackgroundDrawable(context.getResources().getDrawable(drawableActiveId));
        isActive = true;
    }

    public float getFails(){
        return fails;
    }

}
