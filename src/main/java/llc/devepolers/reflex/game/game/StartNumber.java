/*
 * Builds the countdown row and appends it to the layout passed in. The row is a blue, full-size
 * horizontal LinearLayout holding four invisible TextViews reading "3", "2", "1" and "Start!", at
 * indices 0 to 3. Callers fetch each label by index and make it visible themselves.
 */
package llc.devepolers.reflex.game.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StartNumber {
protected int SP = TypedValue.COMPLEX_UNIT_SP; 
protected int START_TEXT_SIZE = 70; 
private int BLUE = Color.argb(255, 30, 144, 255);
protected Typeface face;
public LinearLayout ll2;
public LinearLayout ll;
private Context context;
private View[] views = new View[4]; 

	public StartNumber(Context c,LinearLayout ll) {
	context = c;
	ll2 = ll;
	this.ll = new LinearLayout(context);
	this.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	this.ll.setGravity(Gravity.CENTER_HORIZONTAL);
	this.ll.setBackgroundColor(BLUE);
	this.ll.setOrientation(LinearLayout.HORIZONTAL);
	// The font asset is loaded before setViews, which applies it to every label.
	face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	setViews();
	}
	
	private void setViews(){
		
		TextView tv = new TextView(context);
			tv.setTypeface(face);
			tv.setTextSize(SP, START_TEXT_SIZE);
			tv.setText("3");
			tv.setVisibility(View.INVISIBLE);
		views[0] = tv;
		ll.addView(tv);
		
			TextView tv2 = new TextView(context);
			tv2.setTypeface(face);
			tv2.setTextSize(SP, START_TEXT_SIZE);
			tv2.setText("2");
			tv2.setVisibility(View.INVISIBLE);
		views[1] = tv2;
		ll.addView(tv2);
		
		TextView tv3 = new TextView(context);
			tv3.setTypeface(face);
			tv3.setTextSize(SP, START_TEXT_SIZE);
			tv3.setText("1");
			tv3.setVisibility(View.INVISIBLE);
		views[2] = tv3;
		ll.addView(tv3);
		
		TextView tv4 = new TextView(context);
			tv4.setTypeface(face);
			tv4.setTextSize(SP, START_TEXT_SIZE);
			tv4.setText("Start!");
			tv4.setVisibility(View.INVISIBLE);
		views[3] = tv4;
		ll.addView(tv4);
	
	ll2.addView(ll);
	}
	
	/**
	 * Returns the internal array itself, so a caller's writes into it change what getStartViewAt
	 * returns.
	 */
	public View[] getStartViews(){
		return views;
	}
	
	/**
	 * Valid indices are 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public View getStartViewAt(int i){
		return getStartViews()[i];
	}
	
	/**
	 * Empties the row but leaves the row itself inside the outer layout.
	 */
	public void removeAllViewFromStart(){
		ll.removeAllViews();
	}
}
