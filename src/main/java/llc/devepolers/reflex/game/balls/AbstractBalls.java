/*
 * A tappable ball view, a square one fifth of the screen width, that a game places at a random
 * spot in a RelativeLayout or drops down the screen. Each placement stamps startTime and marks the
 * ball up. A later ACTION_DOWN plays one of two SoundPool sounds on a new thread, chosen by the
 * positive flag that is set from outside. In a game, that touch also counts a hit with its
 * reaction time, or a wrong touch, before the ball leaves the layout.
 */
package llc.devepolers.reflex.game.balls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.game.MapActivity;
import llc.devepolers.reflex.game.game.Runnable.AbstractStartGameAnimator;
import llc.devepolers.reflex.game.introduction.IntroductionActivity;

public abstract class AbstractBalls  extends ImageView implements View.OnTouchListener{
    public Context context;
    public int ScreenHeight, ScreenWidth;
    /**
     * Layout the ball was last shown in; it stays null until a show or fall method runs, and its
     * parent must be a LinearLayout holding the hit counter.
     */
    public RelativeLayout rl;
    private boolean isGood = false;
    public int point = 0;
    public int wrong = 0;
    protected boolean isUp = false;
    public SoundPool sp;
    /**
     * Index 0 holds the sound for touching a positive ball, index 1 the sound for a negative one.
     */
    public int[] soundIds = new int[2];
    protected int drawableId;
    /**
     * Uptime in milliseconds when the ball was last shown; reaction times are measured from it.
     */
    protected long startTime;
    /**
     * One entry per positive hit in a game, in milliseconds since the ball was shown.
     */
    protected ArrayList<Long> timesAfterShow = new ArrayList<Long>();
    public MediaPlayer startBlop,wrongBlop;
    private int mapWidth,mapHeight;


    /**
     * The base constructor measures the screen before subclass constructors run, so their
     * setBallsParams call already sees ScreenWidth.
     */
    public AbstractBalls(Context context) {
        super(context);
        this.context = context;
        setBlop();
        setWidthHeight();

    }

    public void setNegative(){
        this.isGood = false;
    }

    public void setPossitive(){this.isGood = true;}
    private void setBlop(){
        // At most two sounds play at once, on the music stream; load returns the ids that play
        // needs later.
        sp = new SoundPool(2,AudioManager.STREAM_MUSIC,0);
        soundIds[0] = sp.load(context, R.raw.blop,1);
        soundIds[1] = sp.load(context,R.raw.woosh,2);

    }

    private void setWidthHeight(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        ScreenWidth = size.x;
        ScreenHeight = size.y;
    }


    /**
     * Sets the drawable and a square size of ScreenWidth/5, e.g. 216 by 216 pixels on a 1080-wide
     * screen.
     */
    public void setBallsParams(int d){
        setBackgroundDrawable(this.context.getResources().getDrawable(d));
        setLayoutParams(new ViewGroup.LayoutParams(ScreenWidth/5, ScreenWidth/5));
    }

    /**
     * Returns false, so the touch is passed on to the view's own handling after this runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


            // Only the finger-down that starts a gesture counts; moves and lifts are ignored.
            if(motionEvent.getAction() == motionEvent.ACTION_DOWN) {
                // In the introduction a touch only plays a sound; no score or time is kept.
                if (context instanceof IntroductionActivity){
                    if(isPositive()){
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {

                                // The sound setting is read from the activity at each tap, so
                                // toggling it takes effect at once.
                                if( ((IntroductionActivity)context).getSound()) {
                                    // Arguments are left and right volume, priority, no loop and
                                    // normal rate.
                                    sp.play(soundIds[0],1,1, 1, 0, 1);
                                }
                            }
                        };
                        Thread ballsThread = new Thread(r);
                        ballsThread.start();



                    }else{
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {

                                if (((IntroductionActivity) context).getSound()) {
                                    sp.play(soundIds[1], 1, 1, 1, 0, 1);
                                }
                            }
                        };
                        Thread ballsThread = new Thread(r);
                        ballsThread.start();
                    }

                    /**
                     * Jak obiekt jest w MapActivity
                     */
                }else if(isPositive())

                {
                    // Reaction time: a ball shown at uptime 10000 and touched at 10650 adds 650.
                    long t = SystemClock.uptimeMillis()-startTime;
                    timesAfterShow.add(t);

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            // Any context other than IntroductionActivity is treated as a
                            // MapActivity here.
                            if( ((MapActivity)context).getSound()) {
                                sp.play(soundIds[0], 1, 1, 1, 0, 1);
                            }
                        }
                    };
                    Thread ballsThread = new Thread(r);
                    ballsThread.start();
                    point++;

                    // The hit counter is looked up through rl's parent, so rl must sit directly
                    // inside a LinearLayout with a view of id hit.
                    TextView tv = (TextView)((LinearLayout)rl.getParent()).findViewById(R.id.hit);
                    tv.setText(String.valueOf(point));
                }else

                {

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {

                            if (((MapActivity) context).getSound()) {
                                sp.play(soundIds[1], 1, 1, 1, 0, 1);
                            }
                        }
                    };
                    Thread ballsThread = new Thread(r);
                    ballsThread.start();

                    // Wrong touches are not shown here; AllBalls.getWrongCount sums them over all
                    // balls.
                    wrong++;
                }
                // Hit or miss, a ball in a game leaves its layout and stops counting as up. The
                // introduction's sample has no game layout and stays.
                if (rl != null)
                    rl.removeView(this);
                isUp = false;

            }

        return false;
    }


    public boolean isPositive(){
        return isGood;
    }

    /**
     * rl must already be laid out: its width and height must exceed ScreenWidth/4, or nextInt gets
     * a bound that is not positive and throws.
     */
    public void showBall(RelativeLayout rl){

        this.rl = rl;

        startTime = SystemClock.uptimeMillis();
        isUp = true;

        mapWidth = rl.getWidth();
        mapHeight = rl.getHeight();


        RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(ScreenWidth/5,ScreenWidth/5);

        Random r = new Random();

        // Margins leave a quarter of the screen width free at the right and bottom, so the ball, a
        // fifth wide, fits inside the layout.
        RLP.leftMargin = r.nextInt(mapWidth-ScreenWidth/4);
        RLP.topMargin = r.nextInt(mapHeight-ScreenWidth/4);

        // A spot within a quarter screen width of any child's left and top, in both axes, is
        // rejected and the whole placement is retried with new random margins. With a 1080 screen,
        // a child at left 300 blocks left margins from 31 to 569.
        for(int i=0 ;i<rl.getChildCount();i++){

            if(RLP.leftMargin > rl.getChildAt(i).getLeft()-ScreenWidth/4 && RLP.leftMargin < rl.getChildAt(i).getLeft() + ScreenWidth/4){

                if(RLP.topMargin > rl.getChildAt(i).getTop()-ScreenWidth/4 && RLP.topMargin < rl.getChildAt(i).getTop() + ScreenWidth/4){
                    showBall(rl);
                    return;
                }
            }
        }

        // addView throws if the ball still has a parent, so it must have been removed, as onTouch
        // does, before it is shown again.
        this.setLayoutParams(RLP);
        rl.addView(this);
       // Keyframes are spread evenly, so the ball fades in during the first 500 ms and stays
       // opaque for the rest.
       ObjectAnimator s1 = ObjectAnimator.ofFloat(this, "alpha",  0, 1,1);
        s1.setDuration(1000);
        AnimatorSet s = new AnimatorSet();
        s.play(s1);
        s.start();
    }

    /**
     * Drops the ball from just above the top edge to below the bottom, with no overlap check; it
     * counts as up until touched.
     */
    public void fallDown( RelativeLayout rl){
        this.rl = rl;

        startTime = SystemClock.uptimeMillis();
        isUp = true;

        RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(ScreenWidth/5,ScreenWidth/5);

        Random r = new Random();

        // The horizontal range uses the screen width, not the layout's.
        RLP.leftMargin = r.nextInt(ScreenWidth - ScreenWidth/4);
        RLP.topMargin = -100;

        AbstractStartGameAnimator.AnimatorTracker animatorTracker = new AbstractStartGameAnimator.AnimatorTracker();
        AnimatorSet animatorSet = new AnimatorSet();
        this.setLayoutParams(RLP);

        // With a 1920 by 1080 screen the ball moves from -90 to 2190 pixels, past the bottom edge.
        ValueAnimator va = ObjectAnimator.ofFloat(this,"translationY",-90f,ScreenHeight+ScreenWidth/4);
        ValueAnimator va1 = ObjectAnimator.ofFloat(this,"alpha",0,1,1);
        animatorSet.addListener(animatorTracker);
        // The set's duration overrides both animators, so the fall and the fade-in each take 5000
        // ms, and the ball is fully visible after 2500 ms.
        animatorSet.setDuration(5000);

        animatorSet.playTogether(va,va1);
        rl.addView(this);

        animatorSet.start();

    }
    public boolean isUp(){
        return this.isUp;
    }

    // Average reaction time in seconds, leaving out the slowest one when there are several
    public float getAvarangeTimeAfterShow(){
        // Divisor is size - 1 because the largest time is left out.
        int x = timesAfterShow.size()-1;
        long allTimes = 0;
        long theBiggest = 0;

        for (Long time : timesAfterShow) {

            allTimes+=time;
            if(time > theBiggest){
                theBiggest=time;
            }
        }
        // A single time is kept. With none, the wait since the ball was shown stands for it.
        if (x < 1) {
            return (float) (x == 0 ? allTimes : SystemClock.uptimeMillis() - startTime) / 1000;
        }
        // Example: times 400, 600 and 2000 give (3000 - 2000) / 2 / 1000 = 0.5 seconds.
        float avg = ((float)(allTimes - theBiggest) / x) / 1000;

       return avg;
    }

    public int getPoint() {
        return point;
    }
    public int getWrong() {
        return wrong;
    }
/**
 * Overwrites the hit count and shows it in the hit TextView inside rl's LinearLayout parent.
 */
public void setPoints(int p, RelativeLayout rl){
    point = p;
    TextView tv = (TextView) ((LinearLayout) rl.getParent()).findViewById(R.id.hit);
    tv.setText(String.valueOf(point));
}
    /**
     * Resource id assigned by each subclass constructor.
     */
    public int getDrawableId(){
        return drawableId;
    }

    /**
     * Places the ball like showBall, but checks the new spot against the [left, top] pairs in
     * usedBalls instead of the layout's children, then appends its own pair. The same list object
     * is returned; after a retry, the recursive call has already added the pair.
     */
    public ArrayList<int[]> showBall2(RelativeLayout rl,ArrayList<int[]> usedBalls){

        this.rl = rl;

        startTime = SystemClock.uptimeMillis();
        isUp = true;

        mapWidth = rl.getWidth();
        mapHeight = rl.getHeight();


        RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(ScreenWidth/5,ScreenWidth/5);

        Random r = new Random();

        RLP.leftMargin = r.nextInt(mapWidth-ScreenWidth/4);
        RLP.topMargin = r.nextInt(mapHeight-ScreenWidth/4);

        for(int i=0; i<usedBalls.size(); i++){

            if(RLP.leftMargin > usedBalls.get(i)[0]-ScreenWidth/4 && RLP.leftMargin < usedBalls.get(i)[0] + ScreenWidth/4){

                if(RLP.topMargin > usedBalls.get(i)[1]-ScreenWidth/4 && RLP.topMargin < usedBalls.get(i)[1] + ScreenWidth/4){
                    showBall2(rl,usedBalls);
                    return usedBalls;
                }
            }
        }

        this.setLayoutParams(RLP);
        rl.addView(this);
        ObjectAnimator s1 = ObjectAnimator.ofFloat(this, "alpha",  0, 1,1);
        s1.setDuration(1000);
        AnimatorSet s = new AnimatorSet();
        s.play(s1);
        s.start();
        int[] coord = new int[]{RLP.leftMargin,RLP.topMargin};
        usedBalls.add(coord);
        return usedBalls;
    }
    /**
     * Releases the SoundPool; sp is not recreated in this class, so call this only once the ball
     * no longer plays sounds.
     */
    public void closeSound(){
        sp.release();
    }
}
