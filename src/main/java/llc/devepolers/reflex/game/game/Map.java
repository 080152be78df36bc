/*
 * Builds the outer layout of the game screen: a full-size, blue, vertical column with a white top
 * bar and a thin black rule below it. The bar holds label and value pairs for time and hits. The
 * value views carry R.id.time and R.id.hit, the ids Game6 and Game7 look up through their play
 * area's parent. getTimeText and getTopMap expose the time value and the bar.
 */
package llc.devepolers.reflex.game.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import llc.devepolers.reflex.game.R;

public class Map extends LinearLayout{
	
	private int BLUE = Color.argb(255, 30, 144, 255);
	private int topTextSize = 35, SP = TypedValue.COMPLEX_UNIT_SP, tryb = 0;
	
	private LinearLayout top;
	private Context context;
	private int screenWidth, screenHeight;
	private TextView Timetv;
	private Typeface face;
	
	
	public Map(Context context) {
		
		super(context);
		
		this.context = context;
		
		// Construction throws a ClassCastException unless context is a MapActivity.
		tryb = ((MapActivity) context).getTryb();
		
		// The font and the screen size must be set first, because setTopText uses face and the
		// rule's height uses screenHeight.
		setFace();
		
		setWidthHeight();
		
		setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER_HORIZONTAL);

		setBackgroundColor(BLUE);
		
		setOrientation(LinearLayout.VERTICAL);
		
		
        

		
		top = new LinearLayout(context);
		top.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		top.setBackgroundColor(Color.WHITE);
		top.setId(R.id.top);		// ID: TOP
		addView(top);
		
		setTopText(top);
		

		
		
		LinearLayout topLine = new LinearLayout(context);
		// The rule is 1/80 of the screen height, e.g. 1920 px gives 24 px.
		topLine.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, screenHeight/80));
		topLine.setBackgroundColor(Color.BLACK);
		addView(topLine);
		

		
		
	}


	/**
	 * Adds four views in order: the time label, the time value starting at "0", the hit label with
	 * two leading spaces as a gap, and the hit value starting at "0".
	 */
	private void setTopText(LinearLayout top2){
		TextView tv;
        tv = new TextView(context);
        tv.setText(context.getText(R.string.time));
        tv.setTypeface(face);
        

        tv.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(SP, topTextSize);
        top2.addView(tv);
        
        // Kept in a field so getTimeText can return it.
        Timetv = new TextView(context);
        Timetv.setText("0");
        Timetv.setTypeface(face);

        Timetv.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        Timetv.setTextColor(Color.BLACK);
        Timetv.setId(R.id.time);			// ID: TIME
        Timetv.setTextSize(SP, topTextSize);
        top2.addView(Timetv);
        
        tv = new TextView(context);
        tv.setText("  " + context.getText(R.string.hit));
        tv.setTypeface(face);

        tv.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(SP, topTextSize);
        top2.addView(tv);
        
        tv = new TextView(context);
        tv.setText("0");
        tv.setTypeface(face);

        tv.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.BLACK);
        tv.setId(R.id.hit);  				// ID: HIT
        tv.setTextSize(SP, topTextSize);
        top2.addView(tv);
        
        
        
        
	}
	

	
	/**
	 * Stores the pixel size of the default display as reported by Display.getSize; the constructor
	 * uses the height for the rule.
	 */
	private void setWidthHeight(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		
	}
	
	
	private void setFace(){
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		
	}
	
	
	
	
	public TextView getTimeText(){
		return Timetv;
	}
	
	

	public LinearLayout getTopMap(){
		return top;
	}

	
}
