/*
 * Holds six ball views, one per colour subclass, each listening to its own touches, and marks one
 * at random as positive when built. Callers use it to find the positive ball and the rest, and to
 * total the wrong touches.
 */
package llc.devepolers.reflex.game.balls;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class AllBalls {

    private ArrayList<AbstractBalls> allBalls = new ArrayList<AbstractBalls>();

    public AllBalls(Context context){
        createBalls(context);
        losPositive();
    }

    private void createBalls(Context context){
        AbstractBalls ball = new BlueBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);

       ball = new GreenBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);

        ball = new OrangeBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);

        ball = new PurpleBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);

        ball = new RedBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);

        ball = new YellowBall(context);
        ball.setOnTouchListener(ball);
        allBalls.add(ball);
    }

    public ArrayList<AbstractBalls> getArrayBalls(){
        return allBalls;
    }
    public AbstractBalls[] getBalls(){
       return allBalls.toArray(new AbstractBalls[0]);
    }
    /**
     * Picks index 0 to 5 and sets it positive without clearing the others; call setAllNegative
     * first to leave exactly one positive ball.
     */
    public void losPositive(){
       int losNumb = new Random().nextInt(6);
       allBalls.get(losNumb).setPossitive();

    }

    public void setAllNegative(){
        for(AbstractBalls ball :allBalls){
            ball.setNegative();
        }
    }

    /**
     * Returns the first positive ball in list order, or null when none is positive.
     */
    public AbstractBalls getPositiveBall(){
        for(AbstractBalls ball :allBalls){
            if(ball.isPositive()){
                return ball;
            }

        }
        return null;
    }

    public ArrayList<AbstractBalls> getNegativeBallse(){
        // A copy, so removing the positive ball leaves allBalls intact.
        ArrayList<AbstractBalls> ball = new ArrayList<AbstractBalls>(allBalls);
        ball.remove(getPositiveBall());
        return ball;
    }

    public int getWrongCount(){
        int wrong=0;
        for(AbstractBalls b :allBalls){
            wrong += b.getWrong();
        }

        return wrong;

    }
}
