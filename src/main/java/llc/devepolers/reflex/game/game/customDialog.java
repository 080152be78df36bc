/*
 * Builds the end-of-round panel as a vertical LinearLayout. It holds a nickname prompt, an
 * EditText prefilled from the saved "nickname" preference, and a white row of reload, highscore
 * and exit image buttons. The constructor needs the MapActivity it is shown in: it reads the mode
 * to name the score table "Game"+tryb and later calls back into that activity. Any button click
 * first stores a row with the nickname, score and time in SqlDb. It then restarts the round with
 * the same settings, opens ScoreBoard for the mode, or just finishes the activity, closing the
 * database in each case.
 */
package llc.devepolers.reflex.game.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ll.devepolers.reflex.game.scoreboard.ScoreBoard;
import ll.devepolers.reflex.game.scoreboard.SqlDb;

import llc.devepolers.reflex.game.R;

public class customDialog extends LinearLayout implements View.OnClickListener{

	private Typeface face;
	private int BLUE = Color.argb(255, 30, 144, 255);
	Context context;
	private int SP = TypedValue.COMPLEX_UNIT_SP; 
	private int titleSize = 50; 
	private int WHITE = Color.WHITE; 
	private int itemSize = 25; 
	private int score;
	private String time;
	private int screenWidth;
	private int screenHeight;
	 String game = "";
	 public SqlDb sql;
	
	public customDialog(Context context,int score,String time) {
		super(context);
		this.context = context;
		this.score = score;
		this.time = time;
		
		// The cast requires the context to be a MapActivity; any other context throws
		// ClassCastException here.
		game = "Game"+((MapActivity) context).getTryb();
		sql = new SqlDb(context,game);
		
		// setWidthHeight must come first, because the later steps size views from screenWidth and
		// apply face, both of which it sets.
		setWidthHeight();
		setParams();
		addTextBox();
		
	}
	


	private void addTextBox() {
		
		TextView tv = new TextView(context);
		tv.setTypeface(face);
		tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(WHITE);
		tv.setTextSize(SP,itemSize );
		tv.setText(context.getResources().getString(R.string.your_nick));
		addView(tv);	
		String nickname = "";
		nickname = PreferenceManager.getDefaultSharedPreferences(context).getString("nickname", nickname);
	   
		EditText et = new EditText(context);
		et.setTextSize(SP,itemSize );
		et.setText(nickname);
		et.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		et.setId(R.id.nick);
	    addView(et);
	    
	    LinearLayout ll  = new LinearLayout(context);
	    ll.setBackgroundColor(WHITE);
	    ll.setGravity(Gravity.CENTER);
	    ll.setPadding(0, 20, 0, 20);
	    // LayoutParams here resolves to LinearLayout.LayoutParams, inherited through the enclosing
	    // class. The row is 3/4 of the screen width and each button is a square of width/7; on a
	    // 1080 px screen that gives an 810 px row and 154 px buttons.
	    ll.setLayoutParams(new LayoutParams((screenWidth*3) /4 , LayoutParams.WRAP_CONTENT));
	    
	    // add button reload
	    ImageView iv = new ImageView(context);
	    iv.setLayoutParams(new LayoutParams(screenWidth/7, screenWidth/7));
	    iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.reload_butt));
	    iv.setId(R.id.reload_butt);
	    iv.setOnClickListener(this);
	    ll.addView(iv);
	    
	    // small Layout
	    LinearLayout small = new LinearLayout(context);
	    // A fixed 15x15 pixel spacer separates neighbouring buttons.
	    small.setLayoutParams(new LayoutParams(15, 15));
	    ll.addView(small);
	    
	    //button highscore
	    ImageView iv2 = new ImageView(context);
	    iv2.setLayoutParams(new LayoutParams(screenWidth/7, screenWidth/7));
	    iv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.highscore_butt));
	    iv2.setId(R.id.hihgscore_butt);
	    iv2.setOnClickListener(this);
	    ll.addView(iv2);
	    // small Layout
	    LinearLayout small1 = new LinearLayout(context);
	    small1.setLayoutParams(new LayoutParams(15, 15));
	    ll.addView(small1);
	    
	    //button exit
	    ImageView iv3 = new ImageView(context);
	    iv3.setLayoutParams(new LayoutParams(screenWidth/7, screenWidth/7));
	    iv3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.exit_butt));
	    iv3.setId(R.id.exit_butt);
	    iv3.setOnClickListener(this);
	    ll.addView(iv3);
	    addView(ll);
		
	
	}



	private void setParams() {
		setLayoutParams(new LayoutParams((screenWidth*3) /4 , LayoutParams.WRAP_CONTENT));
		setBackgroundColor(BLUE);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void setWidthHeight() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(BLUE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// getSize reports the display size in pixels, so every width derived from it is in pixels.
		screenWidth = size.x;
		screenHeight = size.y;
		
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		
	}



	public void onClick(View v) {
		// Index 1 is the EditText only because addTextBox adds the prompt first; inserting a view
		// before it breaks this lookup.
		EditText et = (EditText) getChildAt(1);
		// The row is written before the switch, so every button, including exit, saves the score.
		sql.createRow(game, et.getText().toString(), score, time);
				
		switch (v.getId()) {
		case R.id.reload_butt:	
			Intent intent = new Intent(context,MapActivity.class);
			
			// The new round reuses this activity's sound flag and mode.
			intent.putExtra("isSound", ((MapActivity) context).getSound());
			intent.putExtra("tryb", ((MapActivity) context).getTryb());
		
			((MapActivity) context).startActivity(intent);
			((MapActivity) context).overridePendingTransition(R.anim.new_activity_start, R.anim.new_activity_end);		
			
			// The database is closed before finishing. noAd keeps the finishing activity's
			// onDestroy from requesting an interstitial while the new round starts.
			sql.closeDB();
			
			((MapActivity) context).noAd();
			
			((MapActivity) context).finish();
		
			
			break;
			
		case R.id.exit_butt:
			sql.closeDB();
			((Activity) context).finish();
			break;
			
		case R.id.hihgscore_butt:
			Intent i = new Intent(context,ScoreBoard.class);
			
			i.putExtra("tryb", ((MapActivity) context).getTryb());
		
			((MapActivity) context).startActivity(i);
			((MapActivity) context).overridePendingTransition(R.anim.new_activity_start, R.anim.new_activity_end);		
			
			sql.closeDB();
			
			((Activity) context).finish();

			
			break;
		}
	}
 
}
